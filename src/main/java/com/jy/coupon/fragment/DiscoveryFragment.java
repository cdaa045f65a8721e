/*
 * Shows one category Item, taken from the ARGUMENT_ITEM argument, as a titled screen of swipeable
 * pages. The item itself becomes the first page and each of its Subs a further page, each page a
 * HomeSubFragment fed through SubPageAdapter. Without the argument the layout is inflated but left
 * unfilled.
 */
package com.jy.coupon.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jy.coupon.R;
import com.jy.coupon.adapter.SubPageAdapter;
import com.jy.coupon.net.data.Item;
import com.jy.coupon.net.data.Sub;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends Fragment {
    public static final String ARGUMENT_ITEM = "item";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.title)
    TextView mTitleView;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private Item mItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);

        // Views must be bound before initView, which writes to them.
        ButterKnife.bind(this, view);
        initView();

        return view;
    }

    private void initView() {
        // A missing Bundle or Item stops setup, leaving the toolbar, tabs and pager empty.
        if (!initArguments()) return;

        initToolbar();
        initPage();
    }

    private boolean initArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) return false;

        mItem = bundle.getParcelable(ARGUMENT_ITEM);
        return mItem != null;
    }

    private void initToolbar() {
        // The toolbar's own title is blanked, so only the custom title view shows the item name.
        mToolbar.setTitle("");
        mTitleView.setText(mItem.getName());
    }

    private void initPage() {
        // 当前Item本身作为第一个分类页
        Sub firstSub = new Sub();
        // The Item is copied into a Sub with its name, image and id, so it can be shown like any
        // sub-category.
        firstSub.setName(mItem.getName());
        firstSub.setImg_url(mItem.getImg_url());
        firstSub.setId(mItem.getId());

        List<Sub> subs = new ArrayList<>();
        subs.add(firstSub);
        // A null sub list still leaves one page.
        if (mItem.getSub() != null) subs.addAll(mItem.getSub());

        List<Pair<? extends Fragment, Sub>> fragments = new ArrayList<>(subs.size());
        for (int i = 0; i < subs.size(); i++) {
            Sub sub = subs.get(i);
            // Each page gets a new fragment; SubPageAdapter attaches the Sub as its argument.
            HomeSubFragment fragment = new HomeSubFragment();
            fragments.add(new Pair<Fragment, Sub>(fragment, sub));
        }

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        SubPageAdapter pageAdapter = new SubPageAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pageAdapter);
        // With only the item's own page there is nothing to switch to, so the tab strip is hidden;
        // otherwise the tabs take their titles from the pager.
        if (subs.size() == 1) {
            mTabLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setupWithViewPager(mViewPager);
        }
    }
}
