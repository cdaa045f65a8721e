/*
 * Robolectric tests of the home screen against the harness server and its sample data. They cover
 * the rotating search keywords under a replaced Rx clock, the category panel opened from "view
 * all", the home list's header, cards, paging and failure toast, the interplay of a
 * pull-to-refresh with paging, and the header binder being rebound with new data. Each test opens
 * the main screen through Harness, so the server is up before the client is built, and waits for
 * answers by running the main looper.
 */
package com.jy.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.jy.coupon.activity.AboutActivity;
import com.jy.coupon.activity.MainActivity;
import com.jy.coupon.fragment.HomeFragment;
import com.jy.coupon.fragment.HomeSubFragment;
import com.jy.coupon.model.HomeHeaderModel;
import com.jy.coupon.model.LoadMoreModel;
import com.jy.coupon.net.data.Coupon;
import com.jy.coupon.net.data.Item;
import com.jy.coupon.viewholder.HomeHeaderBinder;
import com.jy.coupon.view.VerticalImageSpan;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen and its coupon lists.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static View home(MainActivity activity) {
        return Harness.fragment(activity.getSupportFragmentManager(), HomeFragment.class).getView();
    }

    private static HomeSubFragment firstPage(MainActivity activity) {
        return Harness.fragment(Harness.fragment(activity.getSupportFragmentManager(), HomeFragment.class)
                .getChildFragmentManager(), HomeSubFragment.class);
    }

    /**
     * The word last set: Robolectric's ViewAnimator shadow keeps its own current child, so the
     * switcher's two views are read as one.
     */
    private static String keyword(TextSwitcher switcher) {
        // Concatenating both children gives the word whichever child holds it, as long as the
        // other child is still empty.
        return "" + ((TextView) switcher.getChildAt(0)).getText() + ((TextView) switcher.getChildAt(1)).getText();
    }

    @Test
    public void keywordsRotateInTheSearchBar() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler timer now runs on this clock, so time passes only when the
        // test moves it forward.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            TextSwitcher switcher = home(Harness.openMain()).findViewById(R.id.textSwitcher);
            // Runs the actions due at time zero, which sets the first keyword.
            clock.triggerActions();
            // Runs the main-thread work the rotation posts.
            Harness.idleFor(0);
            assertEquals("搜索：连衣裙", keyword(switcher));
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            Harness.idleFor(0);
            assertEquals("搜索：坚果", keyword(switcher));
            // Ten more seconds, fifteen in total, and the rotation has come back to the first
            // word.
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            Harness.idleFor(0);
            assertEquals("搜索：连衣裙", keyword(switcher));
        } finally {
            // Restores the default schedulers even if an assertion fails, so later tests do not
            // run on this clock.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void viewAllMarksTheCurrentTabAndAPickedCategoryMovesThere() throws Exception {
        MainActivity activity = Harness.openMain();
        View home = home(activity);
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        ViewPager pager = home.findViewById(R.id.viewPager);
        View category = activity.findViewById(R.id.categoryView);
        assertEquals(5, tabs.getTabCount());
        assertEquals("精选", tabs.getTabAt(0).getText());
        assertEquals("数码", tabs.getTabAt(4).getText());

        // Selecting tab 2 before opening the panel is what lets the panel mark row 2.
        tabs.getTabAt(2).select();
        home.findViewById(R.id.view_all).performClick();
        // 500 ms lets the panel's show and hide animations finish before visibility is checked.
        Harness.idleFor(500);
        assertEquals(View.VISIBLE, category.getVisibility());
        RecyclerView list = category.findViewById(R.id.recyclerView);
        int selected = ContextCompat.getColor(activity, R.color.colorSelected);
        // Row 2 gets the selected colour, and row 1 next to it does not.
        assertEquals(selected, ((TextView) list.getChildAt(2).findViewById(R.id.text)).getCurrentTextColor());
        assertTrue(selected != ((TextView) list.getChildAt(1).findViewById(R.id.text)).getCurrentTextColor());

        // Picking row 3 should move the pager to page 3 and close the panel.
        list.getChildAt(3).performClick();
        Harness.idleFor(500);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.GONE, category.getVisibility());

        home.findViewById(R.id.view_all).performClick();
        Harness.idleFor(500);
        // Back while the panel is open only closes it, and no toast appears.
        activity.onBackPressed();
        Harness.idleFor(500);
        assertEquals(View.GONE, category.getVisibility());
        assertTrue(ShadowToast.shownToastCount() == 0);

        home.findViewById(R.id.view_all).performClick();
        Harness.idleFor(500);
        // Tapping the panel itself, outside any row, also closes it.
        category.performClick();
        Harness.idleFor(500);
        assertEquals(View.GONE, category.getVisibility());
    }

    @Test
    public void homeListShowsHeaderAndCouponsPagesOnAndToastsWhenALoadFails() throws Exception {
        HomeSubFragment first = firstPage(Harness.openMain());
        RecyclerView list = first.getView().findViewById(R.id.recyclerView);
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        // The header, the first page's ten coupons and the footer make 12 items.
        Harness.waitUntil(() -> items.size() == 12);
        assertTrue(items.get(0) instanceof HomeHeaderModel);
        assertTrue(items.get(11) instanceof LoadMoreModel);

        // the first coupon is free of shipping on Tmall, the second is not, on Taobao
        Harness.idleFor(100);
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        Spanned title = (Spanned) ((TextView) card.findViewById(R.id.title)).getText();
        // Exactly one image span covers the title's first character, the "#" placeholder followed
        // by a space.
        assertEquals(1, title.getSpans(0, 1, VerticalImageSpan.class).length);
        assertEquals("# 碎花连衣裙", title.toString());
        assertEquals("天猫价 ¥ 36.00", Harness.text(card, R.id.rawPrice));
        assertEquals("销量 37", Harness.text(card, R.id.monthSales));
        assertEquals("立减 ¥ 10", Harness.text(card, R.id.couponPrice));
        // The price after the coupon, 36.00 − 10 = 26.00.
        assertEquals("26.00", Harness.text(card, R.id.gapPrice));
        card = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("雪纺衬衫", Harness.text(card, R.id.title));
        assertEquals("淘宝价 ¥ 43.00", Harness.text(card, R.id.rawPrice));

        // An offset far past the content scrolls to the end and asks for the next page.
        list.scrollBy(0, 100000);
        // Nine more coupons arrive, and the footer moves to index 20: 1 header + 19 coupons + 1
        // footer.
        Harness.waitUntil(() -> items.size() == 21);
        assertTrue(items.get(20) instanceof LoadMoreModel);
        assertEquals("移动电源", ((Coupon) items.get(19)).getTitle());

        Harness.withServerStopped(() -> {
            // With the server down, the next page request fails and the failure toast appears.
            list.scrollBy(0, 100000);
            Harness.waitUntil(() -> "加载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            return null;
        });
    }

    @Test
    public void aPullAndPagingLeaveEachOtherWorking() throws Exception {
        View first = firstPage(Harness.openMain()).getView();
        SwipeRefreshLayout swipe = first.findViewById(R.id.swipeRefreshLayout);
        RecyclerView list = first.findViewById(R.id.recyclerView);
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        Harness.waitUntil(() -> items.size() == 12);

        // the end of the list reached while a pull is pending asks for no page
        Harness.pull(swipe);
        list.scrollBy(0, 100000);
        Harness.waitUntil(() -> !swipe.isRefreshing());
        // Still 12: the refresh brought back the first page and no second page was added.
        assertEquals(12, items.size());

        // after a failed pull the next page is still the one after the list shown
        Harness.withServerStopped(() -> {
            Harness.pull(swipe);
            Harness.waitUntil(() -> !swipe.isRefreshing());
            return null;
        });
        // Scrolling back up and down reaches the end again, which requests a page once more.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        Harness.waitUntil(() -> items.size() > 12);
        // Index 19 holds the same coupon as after the first paging in the previous test, so the
        // page asked for was the second one.
        assertEquals("移动电源", ((Coupon) items.get(19)).getTitle());
    }

    @Test
    public void aHeaderBoundAgainWithBannersAndTopsShowsThem() {
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // Tests the binder alone, outside the home screen, by feeding it header models directly.
        adapter.register(HomeHeaderModel.class, new HomeHeaderBinder(null));
        Items items = new Items();
        items.add(new HomeHeaderModel(new ArrayList<Item>(), new ArrayList<Item>()));
        adapter.setItems(items);
        // The About screen is started only to give the parent a themed activity context.
        FrameLayout parent = new FrameLayout(Harness.start(AboutActivity.class, null));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.banner).getVisibility());
        // Empty banner and top lists hide both sections.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.top).getVisibility());

        Item item = new Item();
        item.setName("零食节");
        items.set(0, new HomeHeaderModel(Collections.singletonList(item), Collections.singletonList(item)));
        // Rebinding the same holder with one entry in each list must show both sections again, so
        // a hidden state is not left over from the earlier bind.
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.banner).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.top).getVisibility());
    }
}
