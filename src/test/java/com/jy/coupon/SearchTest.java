/*
 * Exercises searching: the search bar on the main screen, the keyword and history chips on
 * SearchActivity, and the pages that SearchResultActivity loads. Results are checked through the
 * adapter's items, the footer's LoadMoreModel and toasts, and Harness.waitUntil bridges the
 * asynchronous loads. The last test sends a request without a word to show that an answer with a
 * status other than 200 reaches the screen as an error toast.
 */
package com.jy.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jy.coupon.activity.MainActivity;
import com.jy.coupon.activity.SearchActivity;
import com.jy.coupon.activity.SearchResultActivity;
import com.jy.coupon.model.LoadMoreModel;
import com.jy.coupon.net.data.Coupon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The search screen, its history and the results; and the envelope check's error path as a
 * screen takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Collects the text of each child of the given group, in display order; every child must be a
     * TextView.
     */
    private static List<String> words(SearchActivity search, int id) {
        List<String> words = new ArrayList<>();
        ViewGroup view = search.findViewById(id);
        for (int i = 0; i < view.getChildCount(); i++) {
            words.add(((TextView) view.getChildAt(i)).getText().toString());
        }
        return words;
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call checks one
     * search. If nothing was started, the call fails with a NullPointerException.
     */
    private static String searched(SearchActivity search) {
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(SearchResultActivity.EXTRA_SEARCH_KEY);
    }

    /**
     * The key may be null, and the last test passes null.
     */
    private static SearchResultActivity openResults(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        return Harness.start(SearchResultActivity.class, intent.putExtra(SearchResultActivity.EXTRA_SEARCH_KEY, key));
    }

    @Test
    public void searchBarOpensTheKeywordsAndASearchIsKeptFirstInTheHistory() throws Exception {
        MainActivity main = Harness.openMain();
        main.findViewById(R.id.ll_search).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        SearchActivity search = Harness.start(SearchActivity.class, opened);
        assertEquals(Arrays.asList("连衣裙", "坚果", "耳机"), words(search, R.id.keywordsView));
        assertEquals(Arrays.asList(), words(search, R.id.historyView));

        search.findViewById(R.id.searchAction).performClick();
        // With an empty box, the search only shows a toast and starts no results screen.
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        Harness.idleFor(0); // ButterKnife takes one click a frame

        ((EditText) search.findViewById(R.id.searchEdit)).setText(" 耳机 ");
        search.findViewById(R.id.searchAction).performClick();
        assertEquals("耳机", searched(search));
        ((ViewGroup) search.findViewById(R.id.keywordsView)).getChildAt(1).performClick();
        assertEquals("坚果", searched(search));

        // A fresh screen lists the history newest first: the keyword tapped last, then the one
        // typed before it.
        search = Harness.start(SearchActivity.class, opened);
        assertEquals(Arrays.asList("坚果", "耳机"), words(search, R.id.historyView));
        ((ViewGroup) search.findViewById(R.id.historyView)).getChildAt(1).performClick();
        assertEquals("耳机", searched(search));
        assertEquals(Arrays.asList("耳机", "坚果"), words(search, R.id.historyView));
    }

    @Test
    public void resultsShowTheMatchesThenSayWhenThereIsNoMoreOrNone() throws Exception {
        SearchResultActivity results = openResults("连衣裙");
        assertEquals("连衣裙", Harness.text(results.getWindow().getDecorView(), R.id.title));
        RecyclerView list = results.findViewById(R.id.recyclerView);
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        // Two coupons plus the load-more footer make three items.
        Harness.waitUntil(() -> items.size() == 3);
        assertEquals("碎花连衣裙", ((Coupon) items.get(0)).getTitle());
        assertEquals("连衣裙 夏季新款", ((Coupon) items.get(1)).getTitle());

        LoadMoreModel footer = (LoadMoreModel) items.get(2);
        list.setItemAnimator(null); // the footer's view is then rebound in place
        // Scrolling past the end marks the footer as loading before any answer comes back.
        list.scrollBy(0, 100000);
        assertTrue(footer.isLoadMore());
        // a layout pass now, before the answer can arrive
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View footerView = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, footerView.findViewById(R.id.progress).getVisibility());
        // The next page is empty, so a toast says there is no more, no item is added, and the
        // rebound footer hides its progress again.
        Harness.waitUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, items.size());
        assertEquals(View.GONE, footerView.findViewById(R.id.progress).getVisibility());

        // A word with no matches gives the no-coupon toast instead of a list.
        openResults("没有这个词");
        Harness.waitUntil(() -> "没有找到相关的优惠券".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPullAndPagingLeaveEachOtherWorking() throws Exception {
        SearchResultActivity results = openResults("连衣裙");
        SwipeRefreshLayout swipe = results.findViewById(R.id.swipeRefreshLayout);
        RecyclerView list = results.findViewById(R.id.recyclerView);
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        Harness.waitUntil(() -> items.size() == 3);

        // the end of the list reached while a pull is pending asks for no page
        Harness.pull(swipe);
        list.scrollBy(0, 100000);
        Harness.waitUntil(() -> !swipe.isRefreshing());
        assertEquals(3, items.size());

        // a pull while a page is pending leaves paging working
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        Harness.pull(swipe);
        Harness.waitUntil(() -> !swipe.isRefreshing());
        // Clearing the toasts makes the wait below match only a toast shown from here on, not one
        // left from the earlier pages.
        ShadowToast.reset();
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        Harness.waitUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));

        // after a failed pull the next page is still the one after the list shown
        Harness.withServerStopped(() -> {
            Harness.pull(swipe);
            Harness.waitUntil(() -> !swipe.isRefreshing());
            return null;
        });
        ShadowToast.reset();
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        // The wait accepts any toast, and the assert then requires the no-more text. A page asked
        // for from the wrong offset, or a failure, would show here as a failed assert rather than
        // a timeout.
        Harness.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(3, items.size());
    }

    @Test
    public void aNon200AnswerTakesTheErrorPath() throws Exception {
        // without a word the request has no q, which the server refuses with status 400
        openResults(null);
        Harness.waitUntil(() -> "加载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
