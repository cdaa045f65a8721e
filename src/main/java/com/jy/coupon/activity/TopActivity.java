/*
 * Shows one category item as a set of swipeable pages, with the item itself as the first page
 * followed by one page per sub-entry. onCreate reads the Item from the intent. Without it, only an
 * error view with back navigation is shown and no pager is set up. Otherwise the title comes from
 * the item, and initView pairs each page's Sub with a new fragment for SubPageAdapter and links
 * the tabs to the pager.
 */
package com.jy.coupon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jy.coupon.R;
import com.jy.coupon.adapter.SubPageAdapter;
import com.jy.coupon.fragment.HomeSubFragment;
import com.jy.coupon.net.data.Item;
import com.jy.coupon.net.data.Sub;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TopActivity extends AppCompatActivity {
    private static final String TAG = "TopActivity";
    /**
     * Intent extra key for the Parcelable Item this screen shows.
     */
    public static final String EXTRA_ITEM = "item";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mTitleView;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private Item mItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);
        ButterKnife.bind(this);
        mItem = getExtra();
        if (mItem == null) {
            showError();
            // Returning here leaves the title and pager unset, so initToolbar and initView never
            // see a null item.
            return;
        }

        initToolbar();
        initView();
    }

    private Item getExtra() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }

        return intent.getParcelableExtra(EXTRA_ITEM);
    }

    /**
     * Fallback screen: back navigation still works and the error view is made visible.
     */
    private void showError() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrows_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.error_view).setVisibility(View.VISIBLE);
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
        mTitleView.setText(mItem.getName());
    }

    private void initView() {
        // The item itself becomes the first page, copied into a Sub with the same name, image and
        // id.
        Sub first = new Sub();
        first.setName(mItem.getName());
        first.setImg_url(mItem.getImg_url());
        first.setId(mItem.getId());

        List<Sub> subs = mItem.getSub();
        if (subs == null) {
            subs = new ArrayList<>();
        }
        // Index 0 puts the item's own page before its sub-entries: an item with 3 subs gives 4
        // pages, and one without subs gives 1.
        subs.add(0, first);

        List<Pair<? extends Fragment, Sub>> fragments = new ArrayList<>(subs.size());
        for (int i = 0; i < subs.size(); i++) {
            Sub sub = subs.get(i);
            // Each page gets its own new fragment; the Sub it is paired with goes to the adapter
            // alongside it.
            HomeSubFragment fragment = new HomeSubFragment();

            fragments.add(new Pair<>(fragment, sub));
        }
        SubPageAdapter pageAdapter = new SubPageAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pageAdapter);
        // A single page needs no tab strip, so the strip is hidden instead of being linked to the
        // pager.
        if (subs.size() == 1) {
            mTabLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setupWithViewPager(mViewPager);
        }
    }

    /**
     * New screens slide in from the right, and finish slides back the other way.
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

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_enter_left, R.anim.activity_exit_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
