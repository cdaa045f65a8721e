/*
 * Covers the item screens reached from the home header and the discovery tab. header waits for the
 * first home sub-page to load and returns its header view. openTop clicks a header element, checks
 * that the intent starts TopActivity with the expected Item, starts it, and checks its title. Each
 * item gets one pager page per sub; a single page hides the tab strip.
 */
package com.jy.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jy.coupon.activity.MainActivity;
import com.jy.coupon.activity.TopActivity;
import com.jy.coupon.fragment.DiscoveryFragment;
import com.jy.coupon.fragment.HomeFragment;
import com.jy.coupon.fragment.HomeSubFragment;
import com.jy.coupon.net.data.Item;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The item screens opened from the home header, and a bottom item's tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TopTest {

    /**
     * The home's header once its first page has loaded.
     */
    private static View header(MainActivity activity) throws Exception {
        // Two lookups in turn: HomeFragment in the activity's manager, then HomeSubFragment in
        // that fragment's child manager.
        HomeSubFragment first = Harness.fragment(Harness.fragment(activity.getSupportFragmentManager(), HomeFragment.class)
                .getChildFragmentManager(), HomeSubFragment.class);
        RecyclerView list = first.getView().findViewById(R.id.recyclerView);
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        // More than one item means the header has been joined by at least one loaded row.
        Harness.waitUntil(() -> items.size() > 1);
        Harness.idleFor(100);
        // The header is the view holder at adapter position 0; it is null if that row has not been
        // laid out.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Checks both the Item name carried in the intent and the title the opened screen shows.
     */
    private static TopActivity openTop(MainActivity activity, View clicked, String name) {
        clicked.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, ((Item) intent.getParcelableExtra(TopActivity.EXTRA_ITEM)).getName());
        TopActivity top = Harness.start(TopActivity.class, intent);
        assertEquals(name, Harness.text(top.getWindow().getDecorView(), R.id.title));
        return top;
    }

    @Test
    public void topIconAndBannerOpenTheirItemWithOnePagePerSub() throws Exception {
        MainActivity activity = Harness.openMain();
        View header = header(activity);
        TabLayout tops = header.findViewById(R.id.top);
        assertEquals(3, tops.getTabCount());

        // The first top icon's item has three subs, so three pages, and the tab labels follow the
        // order of the subs.
        TopActivity top = openTop(activity, tops.getTabAt(0).getCustomView(), "9块9包邮");
        TabLayout tabs = top.findViewById(R.id.tabLayout);
        assertEquals(3, ((ViewPager) top.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("9块9包邮", tabs.getTabAt(0).getText());
        assertEquals("美食", tabs.getTabAt(2).getText());

        // An item with a single sub has one page, and the tab strip is hidden.
        top = openTop(activity, tops.getTabAt(2).getCustomView(), "今日上新");
        assertEquals(1, ((ViewPager) top.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(View.GONE, top.findViewById(R.id.tabLayout).getVisibility());

        // The banner's first child is its pager; it has two pages, and the first page opens an
        // item with two subs.
        ViewPager banner = (ViewPager) ((ViewGroup) header.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        top = openTop(activity, banner.getChildAt(0), "零食节");
        assertEquals(2, ((ViewPager) top.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void bottomItemTabShowsItsItemAndNoItemShowsTheError() throws Exception {
        MainActivity activity = Harness.openMain();
        // The discovery tab shows its item's subs as three pages in its own pager.
        View discovery = Harness.fragment(activity.getSupportFragmentManager(), DiscoveryFragment.class).getView();
        assertEquals("发现", Harness.text(discovery, R.id.title));
        assertEquals(3, ((ViewPager) discovery.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("家居", ((TabLayout) discovery.findViewById(R.id.tabLayout)).getTabAt(2).getText());

        // Started with no intent, the item screen has nothing to show and displays its error view.
        TopActivity top = Harness.start(TopActivity.class, null);
        assertEquals(View.VISIBLE, top.findViewById(R.id.error_view).getVisibility());
    }
}
