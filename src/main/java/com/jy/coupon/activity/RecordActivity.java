/*
 * Lists in a two-column grid the coupons stored locally with one save type, read once from the
 * database when the screen opens. The save type comes from the intent and selects both the title
 * and the query. Tapping a coupon opens its detail for a result; when a favourites list gets back
 * a cancelled favourite, that coupon leaves the list. A long press asks for confirmation, then
 * deletes the row from the database and from the list. Whenever the list becomes empty, the
 * loading view shows its empty state.
 */
package com.jy.coupon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jy.coupon.R;
import com.jy.coupon.decoration.CouponGridDecoration;
import com.jy.coupon.dialog.TextDialog;
import com.jy.coupon.net.data.Coupon;
import com.jy.coupon.net.data.Coupon_Table;
import com.jy.coupon.view.LoadingView;
import com.jy.coupon.viewholder.CouponGridBinder;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The coupons stored with one save type, history or favourites, newest first.
 */
public class RecordActivity extends AppCompatActivity implements CouponGridBinder.OnItemClickListener, CouponGridBinder.OnItemLongClickListener {
    /**
     * Values matched against the save_type column; callers pass one of them under EXTRA_SAVE_TYPE.
     */
    public static final int SAVE_TYPE_RECORD = 1;
    public static final int SAVE_TYPE_FAVORITE = 2;
    public static final String EXTRA_SAVE_TYPE = "save_type";
    /**
     * Lets onActivityResult tell the detail screen's answer apart from any other request.
     */
    private static final int REQUEST_DETAIL = 1;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.loadingView)
    LoadingView mLoadingView;

    /**
     * Shared by the grid layout and its decoration, so both use the same column count.
     */
    private int mSpanCount = 2;
    private int mSaveType;
    private Items mItems;
    private MultiTypeAdapter mAdapter;
    /**
     * The coupon whose detail is open, dropped from the favourites when it comes back removed.
     */
    private Coupon mOpenedCoupon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ButterKnife.bind(this);
        // A missing extra falls back to the browsing history.
        mSaveType = getIntent().getIntExtra(EXTRA_SAVE_TYPE, SAVE_TYPE_RECORD);
        initToolbar();
        initView();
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
        mTitleView.setText(mSaveType == SAVE_TYPE_FAVORITE ? "我的收藏" : "浏览记录");
    }

    private void initView() {
        mItems = new Items();
        // Sorting on create_time with ascending set to false puts the newest rows first.
        mItems.addAll(SQLite.select().from(Coupon.class)
                .where(Coupon_Table.save_type.eq(mSaveType))
                .orderBy(Coupon_Table.create_time, false)
                .queryList());
        mAdapter = new MultiTypeAdapter();
        // This activity serves as both the click and the long-click listener.
        mAdapter.register(Coupon.class, new CouponGridBinder(this, this));
        mAdapter.setItems(mItems);
        int dividerWidth = getResources().getDimensionPixelSize(R.dimen.item_coupon_divider_width);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, mSpanCount));
        // The decoration gets the span count so its spacing matches the grid's columns.
        mRecyclerView.addItemDecoration(new CouponGridDecoration(mSpanCount, dividerWidth));
        mRecyclerView.setAdapter(mAdapter);
        // Covers a save type that has no rows yet.
        showEmptyIfNeeded();
    }

    private void showEmptyIfNeeded() {
        // Only ever shows the empty view and never hides it, because items are only removed on
        // this screen.
        if (mItems.isEmpty()) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showEmptyView();
        }
    }

    private void remove(Coupon coupon) {
        mItems.remove(coupon);
        // Rebinds the whole grid, so positions after the removed card are updated as well.
        mAdapter.notifyDataSetChanged();
        showEmptyIfNeeded();
    }

    @Override
    public void onItemClick(Coupon item) {
        // Kept so onActivityResult knows which coupon the answer is about, since that answer
        // carries no coupon of its own.
        mOpenedCoupon = item;
        Intent intent = new Intent(this, CouponDetailActivity.class);
        intent.putExtra(CouponDetailActivity.EXTRA_COUPON, item);
        startActivityForResult(intent, REQUEST_DETAIL);
        overridePendingTransition(R.anim.activity_enter_right, R.anim.activity_exit_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three must hold: the answer comes from the detail request, it says the favourite was
        // cancelled, and this list shows favourites. In the history list the coupon stays.
        if (requestCode == REQUEST_DETAIL && resultCode == CouponDetailActivity.RESULT_CANCEL_FAVORITE
                && mSaveType == SAVE_TYPE_FAVORITE) {
            remove(mOpenedCoupon);
        }
    }

    /**
     * Asks before the entry is removed from the database and the list.
     */
    @Override
    public void onItemLongClick(final Coupon item) {
        final TextDialog dialog = new TextDialog(this);
        dialog.showTitle("提示")
                .setContent("确定删除这条记录吗？")
                .showButton1("取消", null)
                .showButton2("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row is deleted first, so it is also gone the next time the screen
                        // queries the database.
                        item.delete();
                        remove(item);
                        dialog.dismiss();
                    }
                })
                .show();
    }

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

    @Override
    public void finish() {
        super.finish();
        // Slides out to the right, the reverse of the right-to-left slide used when onItemClick
        // opens the detail.
        overridePendingTransition(R.anim.activity_enter_left, R.anim.activity_exit_right);
    }
}
