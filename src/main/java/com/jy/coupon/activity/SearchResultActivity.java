/*
 * Shows coupon search results for a query passed in the intent, as a two-column grid with
 * pull-to-refresh and paging on scroll. onCreate reads the query, shows it as the title and builds
 * the list, then calls refresh() to fetch page 0. refresh() and loadMore() share the item list,
 * the footer model, the page counter and one request handle, and each cancels the other's pending
 * request before starting its own. Both observers run on the main thread, so they update mItems
 * and the adapter directly.
 */
package com.jy.coupon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jy.coupon.R;
import com.jy.coupon.decoration.CouponGridDecoration;
import com.jy.coupon.model.LoadMoreModel;
import com.jy.coupon.net.NetClient;
import com.jy.coupon.net.data.Coupon;
import com.jy.coupon.net.data.NetResult;
import com.jy.coupon.util.LogUtil;
import com.jy.coupon.viewholder.CouponGridBinder;
import com.jy.coupon.viewholder.LoadMoreBinder;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class SearchResultActivity extends AppCompatActivity
        implements CouponGridBinder.OnItemClickListener {
    private static final String TAG = "SearchResultActivity";
    /**
     * Intent extra key for the search text; the value is sent with every request and shown as the
     * toolbar title.
     */
    public static final String EXTRA_SEARCH_KEY = "search_key";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mTitleView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private MultiTypeAdapter mAdapter;
    private LoadMoreModel mLoadMoreModel;
    /**
     * Number of grid columns; the span lookup gives all of them to the last item, which is the
     * footer.
     */
    private int mSpanCount = 2;
    private Items mItems;
    /**
     * Handle of whichever request, refresh or load-more, subscribed most recently; both observers
     * overwrite it in onSubscribe, so dispose() cancels only that one.
     */
    private Disposable mDisposable;
    private String mKey;
    /**
     * True from loadMore until its observer reports back; it blocks further paging and tells
     * refresh to reset the footer.
     */
    private boolean isLoadMore;
    /**
     * Next page for loadMore. Refresh fetches page 0 and sets this to 1; each non-empty extra page
     * adds one, so after a refresh and two more pages it is 3.
     */
    private int mPageNo = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        // The key must be read before initToolbar, which shows it, and before initView, whose
        // first refresh searches for it.
        getExtra();
        initToolbar();
        initView();
    }

    private void getExtra() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        mKey = intent.getStringExtra(EXTRA_SEARCH_KEY);
    }

    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrows_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleView.setText(mKey);
    }

    private void initView() {
        mLoadMoreModel = new LoadMoreModel(false);
        mItems = new Items();
        final GridLayoutManager layoutManager = new GridLayoutManager(this, mSpanCount);
        // Only the last position spans the full row, because a non-empty list ends with the
        // load-more footer. With 5 coupons plus the footer, positions 0-4 take one column each and
        // position 5 takes both.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == mItems.size() - 1) {
                    return mSpanCount;
                }
                return 1;
            }
        });
        int itemMargin = getResources().getDimensionPixelSize(R.dimen.item_coupon_divider_width);
        CouponGridDecoration decoration = new CouponGridDecoration(mSpanCount, itemMargin);
        mAdapter = new MultiTypeAdapter();
        mAdapter.register(LoadMoreModel.class, new LoadMoreBinder());
        mAdapter.register(Coupon.class, new CouponGridBinder(this));
        mAdapter.setItems(mItems);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll can reach the end of the list; upward or zero moves are
                // ignored.
                if (dy <= 0) return;

                GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = lm.getItemCount();
                // Paging starts once the last item, the footer, is completely visible: with 6
                // items, position 5 must be fully on screen.
                int lastVisibleItem = lm.findLastCompletelyVisibleItemPosition();
                // onScrolled fires many times per gesture. isLoadMore stops a second page request
                // while one is still in flight, and no page is asked for while a refresh is.
                if (!isLoadMore && !mSwipeRefreshLayout.isRefreshing() && lastVisibleItem >= totalItemCount - 1) {
                    loadMore();
                }
            }
        });
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Loads the first page as soon as the screen is built, with the refresh spinner showing
        // meanwhile.
        refresh();
    }

    private void refresh() {
        // Cancels any pending refresh or load-more so that its response is not applied over the
        // new first page.
        dispose();
        // a disposed load-more request never resets the flag or its footer itself
        if (isLoadMore) {
            isLoadMore = false;
            mLoadMoreModel.setLoadMore(false);
            mAdapter.notifyItemChanged(mItems.size() - 1);
        }
        // While the spinner shows, the scroll check will not page; mRefreshObserver clears it on
        // result or error.
        mSwipeRefreshLayout.setRefreshing(true);
        // Page 0 is the first page. Results are delivered on the main thread so the observer can
        // touch views and mItems directly.
        NetClient.api()
                .search(mKey, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mRefreshObserver);
    }

    private void loadMore() {
        // Switches the shared footer model to its loading state and rebinds only the last row,
        // which holds it.
        mLoadMoreModel.setLoadMore(true);
        mAdapter.notifyItemChanged(mItems.size() - 1);
        isLoadMore = true;

        // No refresh is pending here: scrolling does not page while one is.
        dispose();
        NetClient.api()
                .search(mKey, mPageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mLoadMoreObserver);
    }

    /**
     * Refresh result: a non-empty page replaces the whole list and appends the footer again; an
     * empty page only shows a toast and keeps the old items and page counter. The spinner is
     * stopped on result and on error alike.
     */
    private Observer<NetResult<List<Coupon>>> mRefreshObserver = new Observer<NetResult<List<Coupon>>>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {
            mDisposable = d;
        }

        @Override
        public void onNext(@NonNull NetResult<List<Coupon>> result) {
            List<Coupon> coupons = result.getData();
            if (coupons.size() > 0) {
                mItems.clear();
                mItems.addAll(coupons);
                // The footer goes last again because clear() removed it.
                mItems.add(mLoadMoreModel);
                mAdapter.notifyDataSetChanged();
                mPageNo = 1;
            } else {
                Toast.makeText(SearchResultActivity.this, R.string.search_result_empty, Toast.LENGTH_SHORT).show();
            }

            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            LogUtil.w(TAG, e.getMessage());
            Toast.makeText(SearchResultActivity.this, R.string.load_failed, Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Load-more result: new coupons go in before the footer. The flag is cleared and the footer
     * reset on success, on an empty page and on error, so the next scroll to the end can page
     * again. An empty page does not advance mPageNo, so the same page is requested next time.
     */
    private Observer<NetResult<List<Coupon>>> mLoadMoreObserver = new Observer<NetResult<List<Coupon>>>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {
            mDisposable = d;
        }

        @Override
        public void onNext(@NonNull NetResult<List<Coupon>> result) {
            List<Coupon> coupons = result.getData();
            if (coupons.size() > 0) {
                mPageNo++;
                // Inserting at size()-1 keeps the footer last: with 10 coupons and the footer (11
                // items), 10 new ones land at index 10 onward and the footer moves to index 20.
                mItems.addAll(mItems.size() - 1, coupons);
                mAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(SearchResultActivity.this, R.string.search_result_not_more, Toast.LENGTH_SHORT).show();
            }

            isLoadMore = false;
            mLoadMoreModel.setLoadMore(false);
            mAdapter.notifyItemChanged(mItems.size() - 1);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            LogUtil.w(TAG, e.getMessage());
            Toast.makeText(SearchResultActivity.this, R.string.load_failed, Toast.LENGTH_SHORT).show();

            isLoadMore = false;
            mLoadMoreModel.setLoadMore(false);
            mAdapter.notifyItemChanged(mItems.size() - 1);
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Opens the detail screen for the tapped coupon, which is passed whole as an intent extra.
     */
    @Override
    public void onItemClick(Coupon item) {
        Intent intent = new Intent(this, CouponDetailActivity.class);
        intent.putExtra(CouponDetailActivity.EXTRA_COUPON, item);
        startActivity(intent);
    }

    /**
     * Cancels the current request unless there is none or it has already ended or been cancelled.
     */
    private void dispose() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * Each screen started from here slides in from the right; the transition call must come right
     * after the start.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_enter_right, R.anim.activity_exit_left);
    }

    /**
     * Reports resume and pause to the analytics agent for session tracking.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Closing slides the other way, mirroring startActivity.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_enter_left, R.anim.activity_exit_right);
    }

    /**
     * Cancels the pending request so its observer does not update this activity's views after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dispose();
    }
}
