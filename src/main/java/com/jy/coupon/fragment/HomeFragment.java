/*
 * Builds the home screen from an IndexPage passed as the ARGUMENT_INDEX_PAGE argument. Its keyword
 * list rotates through the search bar on a timer, and its index item's Subs become tab pages of
 * HomeSubFragment, the first also carrying the banner and top header data. Clicks from a
 * CategoryAdapter switch pages and ask the CategoryListener to close the category view, while the
 * view-all button asks it to open one at the current tab. The keyword timer is disposed in
 * onDestroyView.
 */
package com.jy.coupon.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jy.coupon.R;
import com.jy.coupon.activity.CouponGuideActivity;
import com.jy.coupon.activity.SearchActivity;
import com.jy.coupon.adapter.CategoryAdapter;
import com.jy.coupon.adapter.SubPageAdapter;
import com.jy.coupon.model.HomeHeaderModel;
import com.jy.coupon.net.data.IndexPage;
import com.jy.coupon.net.data.Item;
import com.jy.coupon.net.data.Sub;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends Fragment implements CategoryAdapter.OnItemClickListener {
    public static final String ARGUMENT_INDEX_PAGE = "index_page";

    private IndexPage mIndexPage;
    /**
     * Hot search words; when null or empty, the search bar does not rotate.
     */
    private ArrayList<String> mKeyWords;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.textSwitcher)
    TextSwitcher mTextSwitcher;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private static final int INTERVAL_HOT_WORD = 5;
    /**
     * Next keyword to show; it wraps to 0 when it reaches the list size.
     */
    private int mKeyWordsIndex = 0;
    /**
     * Handle on the keyword timer, kept so onDestroyView can stop it; it stays null when there are
     * fewer than two keywords.
     */
    private Disposable mDisposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        ButterKnife.bind(this, view);
        initView();

        return view;
    }

    private void initView() {
        // Without a usable IndexPage, neither the keyword bar nor the pages are set up.
        if (!initArguments()) return;

        initToolbar();
        initPage();
    }

    private boolean initArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) return false;

        mIndexPage = bundle.getParcelable(ARGUMENT_INDEX_PAGE);
        if (mIndexPage == null) return false;

        mKeyWords = mIndexPage.getKeywords();
        // Reset here so a recreated view starts again from the first keyword.
        mKeyWordsIndex = 0;
        return true;
    }

    private void initToolbar() {
        if (mKeyWords == null || mKeyWords.size() == 0) return;

        // 轮播热词
        mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // TextSwitcher calls the factory for each of its two child views, so both get the
                // same look.
                TextView textView = new TextView(getActivity());
                textView.setTextColor(Color.WHITE);
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(lp);

                return textView;
            }
        });

        // A single keyword is shown once with no timer, since there is nothing to rotate.
        if (mKeyWords.size() == 1) {
            mTextSwitcher.setText(getString(R.string.search_prefix, mKeyWords.get(0)));
        } else {
            // interval emits at once and then every 5 seconds on a background scheduler; observeOn
            // moves each tick to the main thread, where the view may be touched.
            mDisposable = Observable.interval(0, INTERVAL_HOT_WORD, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Wrap before reading: with 3 keywords the indices go 0, 1, 2, then
                            // back to 0.
                            if (mKeyWordsIndex == mKeyWords.size()) {
                                mKeyWordsIndex = 0;
                            }
                            mTextSwitcher.setText(getString(R.string.search_prefix, mKeyWords.get(mKeyWordsIndex)));
                            mKeyWordsIndex++;
                        }
                    });
        }
    }

    private void initPage() {
        Item item = mIndexPage.getIndex();
        List<Sub> subList = item.getSub();
        if (subList == null) subList = new ArrayList<>();

        List<Pair<? extends Fragment, Sub>> fragments = new ArrayList<>(subList.size());
        for (int i = 0; i < subList.size(); i++) {
            Sub sub = subList.get(i);

            HomeSubFragment fragment = new HomeSubFragment();
            // Only the first page carries the header; the field is set directly on the instance
            // that SubPageAdapter will hand to the pager.
            if (i == 0) {
                fragment.mHomeHeaderModel = new HomeHeaderModel(mIndexPage.getBanner(), mIndexPage.getTop());
            }
            fragments.add(new Pair<Fragment, Sub>(fragment, sub));
        }

        SubPageAdapter pageAdapter = new SubPageAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pageAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @OnClick(R.id.view_all)
    void showAllCategory() {
        if (mCategoryListener != null) {
            // The selected tab index lets the category view mark the current page; TabLayout gives
            // -1 when no tab is selected.
            mCategoryListener.showCategory(mTabLayout.getSelectedTabPosition());
        }
    }

    @OnClick(R.id.ll_search)
    void enterSearch() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        // The hot words go to the search screen; the list is null when no IndexPage argument was
        // given.
        intent.putStringArrayListExtra(SearchActivity.EXTRA_KEYWORDS, mKeyWords);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.img_guide)
    void enterGuide() {
        Intent intent = new Intent(getActivity(), CouponGuideActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void onItemClick(int pos) {
        // pos is used directly as the page index, so the category list is assumed to be in the
        // same order as the pages.
        if (mCategoryListener != null) {
            mCategoryListener.hideCategory();
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(pos);
        }
    }

    /**
     * Host that opens and closes the category view; every call to it is skipped while it is null.
     */
    private CategoryListener mCategoryListener;

    public void setCategoryListener(CategoryListener categoryListener) {
        mCategoryListener = categoryListener;
    }

    public interface CategoryListener {
        void showCategory(int index);

        void hideCategory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the keyword timer so it no longer changes a destroyed view; a later onCreateView
        // starts a new one.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
