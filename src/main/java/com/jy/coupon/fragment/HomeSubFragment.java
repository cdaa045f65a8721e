/*
 * Shows one category's coupons in a two-column pull-to-refresh grid that loads more pages as the
 * user scrolls down. The category id comes from the Sub argument, and an optional header model,
 * kept across saved state, takes position 0 when present. refresh() asks for page 0 and rebuilds
 * mItems. loadMore() asks for mPageNo and inserts the results ahead of the footer, so after a
 * successful refresh mItems holds the header (if any), then coupons, then one LoadMoreModel last.
 * Both requests share mDisposable, so starting either one, or destroying the view, cancels
 * whichever request is still pending.
 */
package com.jy.coupon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jy.coupon.R;
import com.jy.coupon.activity.CouponDetailActivity;
import com.jy.coupon.activity.TopActivity;
import com.jy.coupon.decoration.CouponGridDecoration;
import com.jy.coupon.model.HomeHeaderModel;
import com.jy.coupon.model.LoadMoreModel;
import com.jy.coupon.net.NetClient;
import com.jy.coupon.net.data.Coupon;
import com.jy.coupon.net.data.Item;
import com.jy.coupon.net.data.NetResult;
import com.jy.coupon.net.data.Sub;
import com.jy.coupon.util.LogUtil;
import com.jy.coupon.viewholder.CouponGridBinder;
import com.jy.coupon.viewholder.HomeHeaderBinder;
import com.jy.coupon.viewholder.LoadMoreBinder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 首页Fragment
 */
public class HomeSubFragment extends Fragment implements CouponGridBinder.OnItemClickListener, HomeHeaderBinder.OnItemClickListener {
    public static final String ARGUMENT_SUB = "sub";
    /**
     * Key under which the header model is written in onSaveInstanceState and read back in
     * onCreate.
     */
    public static final String ARGUMENT_HEADER = "header";

    public static final String TAG = "HomeSubFragment";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private MultiTypeAdapter mAdapter;
    private Items mItems;
    /**
     * Subscription of the latest request, refresh or load-more; each observer's onSubscribe
     * overwrites it, and dispose() cancels it.
     */
    private Disposable mDisposable;

    // 网格列数
    private int mSpanCount = 2;

    /**
     * Category id sent with every page request; it stays null when no Sub argument is given.
     */
    private String mId;

    // 当前页码
    private int mPageNo = 0;

    // 是否正在加载更多
    private boolean isLoadMore;

    // header数据
    HomeHeaderModel mHomeHeaderModel;

    /**
     * Mirrors the pager's visibility hint so that failed loads show a toast only on the page the
     * user is looking at.
     */
    private boolean isUserVisible;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Restores the header saved earlier; initView later checks it to choose between the header
        // and plain layouts.
        if (savedInstanceState != null) {
            mHomeHeaderModel = savedInstanceState.getParcelable(ARGUMENT_HEADER);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ARGUMENT_HEADER, mHomeHeaderModel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_home, container, false);
        ButterKnife.bind(this, view);
        initArguments();
        initView();
        return view;
    }

    /**
     * Copies the Sub's id into mId and returns false, leaving mId unchanged, when the arguments or
     * the Sub are missing; the caller ignores the result.
     */
    private boolean initArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return false;
        }
        Sub sub = args.getParcelable(ARGUMENT_SUB);
        if (sub == null) {
            return false;
        }
        mId = sub.getId();
        return true;
    }

    private void initView() {
        mAdapter = new MultiTypeAdapter();
        mItems = new Items();
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), mSpanCount);
        int dividerWidth = getResources().getDimensionPixelSize(R.dimen.item_coupon_divider_width);
        CouponGridDecoration decoration = new CouponGridDecoration(mSpanCount, dividerWidth);

        // With a header, its binder is registered, position 0 spans the full width, and the
        // decoration offset of 1 is set; none of this happens without a header.
        if (mHomeHeaderModel != null) {
            mAdapter.register(HomeHeaderModel.class, new HomeHeaderBinder(this));
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return mSpanCount;
                    }
                    // The footer is the last entry, so with a header and 4 coupons mItems has 6
                    // entries: positions 0 and 5 span both columns, and 1 to 4 take one column
                    // each.
                    if (position == mItems.size() - 1) {
                        return mSpanCount;
                    }
                    return 1;
                }
            });
            decoration.setOffset(1);
        } else {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Without a header only the trailing footer spans the full width, so coupons
                    // start at position 0.
                    if (position == mItems.size() - 1) {
                        return mSpanCount;
                    }
                    return 1;
                }
            });
        }
        // Coupons and the footer are registered in both layouts; only the header binder depends on
        // mHomeHeaderModel.
        mAdapter.register(LoadMoreModel.class, new LoadMoreBinder());
        mAdapter.register(Coupon.class, new CouponGridBinder(this));
        mAdapter.setItems(mItems);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolls upward or with no vertical movement are ignored, because only moving
                // down can bring the footer into view.
                if (dy <= 0) {
                    return;
                }
                // The cast holds because initView installs a GridLayoutManager on this
                // RecyclerView.
                GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = lm.getItemCount();
                int visibleItemPosition = lm.findLastCompletelyVisibleItemPosition();
                // Fires once the footer (last index) is fully visible; isLoadMore blocks repeat
                // requests while one is pending, and a pending refresh blocks them too.
                if (!isLoadMore && !mSwipeRefreshLayout.isRefreshing() && (visibleItemPosition >= totalItemCount - 1)) {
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
        // Each new view starts with a page-0 load, because initView recreates mItems empty.
        refresh();
    }

    /**
     * Handles page-0 results by rebuilding the whole list; the same instance is subscribed again
     * on every refresh.
     */
    private Observer<NetResult<List<Coupon>>> mRefreshObserver = new Observer<NetResult<List<Coupon>>>() {

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            // Stored so that the next request or onDestroyView can cancel this one.
            mDisposable = d;
        }

        @Override
        public void onNext(@NonNull NetResult<List<Coupon>> netResult) {
            // Clearing first keeps the order header, coupons, footer, even when earlier pages had
            // been appended.
            mItems.clear();
            if (mHomeHeaderModel != null) {
                mItems.add(mHomeHeaderModel);
            }
            mItems.addAll(netResult.getData());
            mItems.add(new LoadMoreModel(true));
            mAdapter.notifyDataSetChanged();
            mSwipeRefreshLayout.setRefreshing(false);
            // Set only on success, so after refreshing page 0 the next loadMore asks for page 1;
            // on error mPageNo keeps the next page of the list still shown.
            mPageNo = 1;
        }

        @Override
        public void onError(@NonNull Throwable e) {
            LogUtil.w(TAG, e.getMessage());
            // The list and mPageNo stay as they were, so the coupons already shown remain.
            if (isUserVisible) {
                Toast.makeText(getActivity(), R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Handles later pages: each success advances mPageNo and grows the list in place.
     */
    private Observer<NetResult<List<Coupon>>> mLoadMoreObserver = new Observer<NetResult<List<Coupon>>>() {

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            mDisposable = d;
        }

        @Override
        public void onNext(@NonNull NetResult<List<Coupon>> netResult) {
            // Example: after a refresh mPageNo is 1, loadMore requests page 1, and this success
            // makes it 2 for the next call.
            mPageNo++;
            // Inserting at size minus one puts the new coupons ahead of the footer; with 6 entries
            // they go in at index 5, and the footer moves to the end.
            mItems.addAll(mItems.size()-1, netResult.getData());
            mAdapter.notifyDataSetChanged();
            // Clearing the flag lets the scroll listener request the next page.
            isLoadMore = false;
        }

        @Override
        public void onError(@NonNull Throwable e) {
            LogUtil.w(TAG, e.getMessage());
            if (isUserVisible) {
                Toast.makeText(getActivity(), R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
            // mPageNo is left unchanged, so the next scroll to the footer retries the same page.
            isLoadMore = false;
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Cancels any pending request and shows the spinner before asking for page 0; mRefreshObserver
     * then rebuilds the list.
     */
    private void refresh() {
        dispose();
        // a disposed load-more request never resets the flag itself
        isLoadMore = false;
        mSwipeRefreshLayout.setRefreshing(true);
        // The request runs on the io scheduler and results arrive on the main thread, where the
        // observers change mItems and the views.
        NetClient.api().list(mId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mRefreshObserver);
    }

    private void loadMore() {
        // The flag stays set until mLoadMoreObserver reports success or error, or until refresh()
        // clears it.
        isLoadMore = true;
        // No refresh is pending here: scrolling does not page while one is.
        dispose();
        // Asks for the page that mPageNo holds; the observer advances it only on success.
        NetClient.api().list(mId, mPageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mLoadMoreObserver);
    }

    @Override
    public void onItemClick(Coupon item) {
        // Opens the detail screen with the tapped coupon passed as an extra.
        Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
        intent.putExtra(CouponDetailActivity.EXTRA_COUPON, item);
        getActivity().startActivity(intent);
    }

    @Override
    public void onTopClick(Item item) {
        // Opens TopActivity with the Item tapped in the header.
        Intent intent = new Intent(getActivity(), TopActivity.class);
        intent.putExtra(TopActivity.EXTRA_ITEM, item);
        getActivity().startActivity(intent);
    }

    /**
     * Does nothing when no request has started, or when the last one has already ended or been
     * disposed.
     */
    private void dispose() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps the observers from touching mItems, the adapter or the refresh
        // layout after the view is gone.
        dispose();
    }

}
