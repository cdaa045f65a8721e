/*
 * Checks the user tab: each row starts its screen with the right extras, the guide and about
 * screens fill their views, and the clear-cache row empties Glide's disk cache and shows the size
 * that is left. openUserTab selects the third bottom tab and returns the UserFragment's view.
 * opened taps a row and returns the intent it started, after checking which activity the intent
 * targets.
 */
package com.jy.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.jy.coupon.activity.AboutActivity;
import com.jy.coupon.activity.CouponGuideActivity;
import com.jy.coupon.activity.MainActivity;
import com.jy.coupon.activity.RecordActivity;
import com.jy.coupon.fragment.UserFragment;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The user tab, and the guide and about screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    private static View openUserTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.bottomNavigation)).getTabAt(2).select();
        return Harness.fragment(main.getSupportFragmentManager(), UserFragment.class).getView();
    }

    /**
     * Taking the intent from the queue lets the next call check only its own row.
     */
    private static Intent opened(MainActivity main, View user, int row, Class<?> screen) {
        user.findViewById(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void rowsOpenHistoryFavouritesGuideAndAbout() throws Exception {
        MainActivity main = Harness.openMain();
        View user = openUserTab(main);
        assertEquals("我的", Harness.text(user, R.id.title));
        // The default of -1 makes a missing save_type extra fail the assert instead of matching.
        assertEquals(RecordActivity.SAVE_TYPE_RECORD,
                opened(main, user, R.id.item_record, RecordActivity.class).getIntExtra("save_type", -1));
        assertEquals(RecordActivity.SAVE_TYPE_FAVORITE,
                opened(main, user, R.id.item_favorite, RecordActivity.class).getIntExtra("save_type", -1));

        CouponGuideActivity guide = Harness.start(CouponGuideActivity.class,
                opened(main, user, R.id.item_coupon_guide, CouponGuideActivity.class));
        assertEquals("领券指南", Harness.text(guide.getWindow().getDecorView(), R.id.title));
        // Each of the three guide images must have been given a drawable.
        for (int image : new int[]{R.id.guideImg1, R.id.guideImg2, R.id.guideImg3}) {
            assertNotNull(((ImageView) guide.findViewById(image)).getDrawable());
        }

        AboutActivity about = Harness.start(AboutActivity.class, opened(main, user, R.id.item_about, AboutActivity.class));
        assertEquals("优惠券 1.0package1", Harness.text(about.getWindow().getDecorView(), R.id.version));
    }

    @Test
    public void clearCacheEmptiesGlidesDiskCacheAndShowsTheSizeLeft() throws Exception {
        // Glide keeps its disk cache in static singletons, and each test has its own folders
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        // tearDown is not public, so it is opened through reflection and invoked with a null
        // receiver because it is static.
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Field wrapper = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        wrapper.setAccessible(true);
        // Clearing the static wrapper makes Glide build a new disk cache wrapper for this test's
        // folder instead of reusing an earlier one.
        wrapper.set(null, null);

        MainActivity main = Harness.openMain();
        File cached = new File(Config.IMG_CACHE_DIR, "cached");
        cached.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            // 1024 * 1024 * 3 / 2 + 1 is 1572865 bytes, one byte over 1.5 MiB, and the size label
            // reads it as 1.5M.
            file.setLength(1024 * 1024 * 3 / 2 + 1);
        }
        // a pager may mark its page shown before the page's view is made
        UserFragment early = new UserFragment();
        // The visible hint is set before the fragment is added; commitNow then adds it at once, so
        // the size must be filled even though the hint arrived before the view existed.
        early.setUserVisibleHint(true);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, early).commitNow();
        assertEquals("1.5M", Harness.text(early.getView(), R.id.item_clear_cache_size));

        View user = openUserTab(main);
        assertEquals("1.5M", Harness.text(user, R.id.item_clear_cache_size));

        user.findViewById(R.id.item_clear_cache).performClick();
        // Clearing runs asynchronously, so the test waits for the label to read 0.0M and then
        // checks that the file is gone.
        Harness.waitUntil(() -> Harness.text(user, R.id.item_clear_cache_size).equals("0.0M"));
        assertFalse(cached.exists());
    }
}
