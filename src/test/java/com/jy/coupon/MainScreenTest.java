/*
 * Drives the main screen under Robolectric: the application class and database at start, the three
 * bottom tabs with their labels, icon tints and fragments, the error and retry path when the first
 * load fails, and the two-press back exit. Each test opens its own MainActivity through Harness
 * and reads the result straight from the views, the pager, the fragment manager and Robolectric's
 * toast shadow.
 */
package com.jy.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.jy.coupon.activity.MainActivity;
import com.jy.coupon.fragment.DiscoveryFragment;
import com.jy.coupon.fragment.HomeFragment;
import com.jy.coupon.fragment.UserFragment;
import com.jy.coupon.net.data.Coupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start and the main screen's bottom tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Returns the icon inside a tab's custom view. A tab without a custom view, or a position past
     * the last tab, ends in a NullPointerException rather than a failed assertion.
     */
    private static ImageView icon(TabLayout tabs, int position) {
        return tabs.getTabAt(position).getCustomView().findViewById(R.id.tabIcon);
    }

    @Test
    public void appStartsWithItsDatabaseAndTheMainScreenBuildsHomeBottomAndUserTabs() throws Exception {
        // Two checks run before any screen opens: the application is App, and a bare Coupon can be
        // saved, which proves the database is ready.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(new Coupon().save());

        MainActivity activity = Harness.openMain();
        TabLayout tabs = activity.findViewById(R.id.bottomNavigation);
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", Harness.text(tabs.getTabAt(0).getCustomView(), R.id.tabText));
        assertEquals("发现", Harness.text(tabs.getTabAt(1).getCustomView(), R.id.tabText));
        assertEquals("我的", Harness.text(tabs.getTabAt(2).getCustomView(), R.id.tabText));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // These calls are made only for the lookups Harness.fragment performs; the fragments they
        // return are not used.
        Harness.fragment(activity.getSupportFragmentManager(), HomeFragment.class);
        Harness.fragment(activity.getSupportFragmentManager(), DiscoveryFragment.class);
        Harness.fragment(activity.getSupportFragmentManager(), UserFragment.class);

        // The selected tab's icon carries a colour filter and the others carry none. Selecting tab
        // 2 must move the pager to page 2 and move the filter from icon 0 to icon 2.
        assertNotNull(icon(tabs, 0).getColorFilter());
        assertNull(icon(tabs, 2).getColorFilter());
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        assertNull(icon(tabs, 0).getColorFilter());
        assertNotNull(icon(tabs, 2).getColorFilter());
    }

    @Test
    public void failedIndexShowsTheErrorStateAndATapLoadsAgain() throws Exception {
        // A one-element array lets the lambda assign the activity, because a lambda can only
        // capture effectively final locals; the activity is then used after the block returns.
        final MainActivity[] activity = new MainActivity[1];
        Harness.withServerStopped(() -> {
            activity[0] = Harness.start(MainActivity.class, null);
            // Inside the block the wait holds until the loading text shows the failure message.
            Harness.waitUntil(() -> Harness.text(activity[0].getWindow().getDecorView(), R.id.loading_info_text).equals("获取内容失败，点击重试"));
            return null;
        });
        // Once the block has returned, a tap on the loading view must hide it and leave the three
        // tabs built, showing that the retry loaded the index.
        View loadingView = activity[0].findViewById(R.id.loadingView);
        loadingView.performClick();
        Harness.waitUntil(() -> loadingView.getVisibility() == View.GONE);
        assertEquals(3, ((TabLayout) activity[0].findViewById(R.id.bottomNavigation)).getTabCount());
    }

    @Test
    public void backOnceToastsAndTwiceLeaves() throws Exception {
        MainActivity activity = Harness.openMain();
        // The first back press only shows the toast and leaves the activity running. The second
        // press, made straight after, finishes it.
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
