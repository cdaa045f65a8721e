/*
 * Main screen: shows a loading view, fetches the index page from the server, and then builds a
 * bottom tab bar and a ViewPager. The pages are a home page, one page per bottom item in the
 * response, and a user page. Tabs and pages are created in two parallel lists in the same order,
 * so tab i drives page i. The home fragment and the CategoryView are linked through this activity:
 * the fragment asks the activity to show or hide the category view, and the category view reports
 * item clicks to the fragment. Back presses close the category view first, then need a double
 * press to exit.
 */
package com.jy.coupon.activity;

import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jy.coupon.R;
import com.jy.coupon.fragment.DiscoveryFragment;
import com.jy.coupon.fragment.HomeFragment;
import com.jy.coupon.fragment.UserFragment;
import com.jy.coupon.net.NetClient;
import com.jy.coupon.net.data.IndexPage;
import com.jy.coupon.net.data.Item;
import com.jy.coupon.net.data.NetResult;
import com.jy.coupon.net.data.Sub;
import com.jy.coupon.util.LogUtil;
import com.jy.coupon.view.CategoryView;
import com.jy.coupon.view.LoadingView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends AppCompatActivity implements LoadingView.OnClickListener, HomeFragment.CategoryListener {
    private static final String TAG = "MainActivity";

    @BindView(R.id.bottomNavigation)
    TabLayout mBottomNavigation;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.categoryView)
    CategoryView mCategoryView;

    @BindView(R.id.loadingView)
    LoadingView mLoadingView;

    /**
     * True when the activity was recreated from saved state. PageAdapter then relinks the restored
     * HomeFragment, which the framework brings back without going through newHomePair.
     */
    private boolean isSaveInstance;
    private Disposable mDisposable;
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long mLastClickBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (savedInstanceState != null) {
            isSaveInstance = savedInstanceState.getBoolean("isSaveInstance", false);
        }
        initView();
        loadData();
    }

    private void initView() {
        ButterKnife.bind(this);
        mLoadingView.setOnClickListener(this);
        // The check is strictly greater than LOLLIPOP, so the elevation and the rectangular
        // outline that casts its shadow apply only from API 22.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            float elevation = getResources().getDimension(R.dimen.default_translation_z);
            mBottomNavigation.setTranslationZ(elevation);
            mBottomNavigation.setOutlineProvider(new ViewOutlineProvider() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRect(0, 0, view.getWidth(), view.getHeight());
                }
            });
        }
        // Placeholder home and user tabs shown while loading. initPage removes them and builds the
        // real set.
        mBottomNavigation.addTab(newHomeTab());
        mBottomNavigation.addTab(newUserTab());
    }

    /**
     * Each call (the first load and every retry from the loading view) subscribes again. The
     * request runs on the IO scheduler and results arrive on the main thread, and mDisposable
     * holds the latest subscription.
     */
    private void loadData() {
        mLoadingView.showWaitView();
        NetClient.api().index().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(mObserver);
    }

    private Observer<NetResult<IndexPage>> mObserver = new Observer<NetResult<IndexPage>>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {
            mDisposable = d;
        }

        @Override
        public void onNext(@NonNull NetResult<IndexPage> netResult) {
            initPage(netResult.getData());
            mLoadingView.fadeHide();
        }

        @Override
        public void onError(@NonNull Throwable e) {
            LogUtil.w(TAG, e.getMessage());
            // The error view's click comes back through onLoadingViewClick, which retries
            // loadData.
            mLoadingView.showErrorView();
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * The index item itself becomes the first sub-category. For example, index "All" with subs [A,
     * B] gives the category view [All, A, B].
     */
    private void initPage(IndexPage indexPage) {
        Item index = indexPage.getIndex();
        Sub firstSub = new Sub();
        firstSub.setName(index.getName());
        firstSub.setImg_url(index.getImg_url());
        firstSub.setId(index.getId());

        List<Sub> subCategories = index.getSub();
        if (subCategories == null) {
            subCategories = new ArrayList<>();
        }
        subCategories.add(0, firstSub);
        mCategoryView.setSubs(subCategories);

        // Tabs and fragments are filled in the same order (home, each bottom item, user). With two
        // bottom items, that gives four pages.
        List<TabLayout.Tab> tabs = new ArrayList<>();
        List<Pair<? extends Fragment, Bundle>> fragments = new ArrayList<>();
        tabs.add(newHomeTab());
        fragments.add(newHomePair(indexPage));

        List<Item> discoveries = indexPage.getBottom();
        Iterator<Item> itr = discoveries.iterator();
        while (itr.hasNext()) {
            Item discovery = itr.next();
            tabs.add(newDiscoveryTab(discovery));
            fragments.add(newDiscoveryPair(discovery));
        }

        tabs.add(newUserTab());
        fragments.add(newUserPair());

        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager(), fragments);
        // A limit of size minus one keeps every page alive; with four pages the limit is 3.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.setAdapter(pageAdapter);

        // setupWithViewPager links tab and page selection, but it fills the bar with its own tabs.
        // Those tabs, and the placeholder tabs, are removed and replaced with the custom-view tabs
        // in page order.
        mBottomNavigation.setupWithViewPager(mViewPager, false);
        mBottomNavigation.removeAllTabs();
        Iterator<TabLayout.Tab> iterator = tabs.iterator();
        while(iterator.hasNext()) {
            mBottomNavigation.addTab(iterator.next());
        }
        // The listener is added after the tabs, and TabLayout selects the first tab added to an
        // empty bar. select() on tab 0 then arrives as a reselect, which is why reselect also
        // applies the tint.
        mBottomNavigation.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab here was built with a custom view holding tabIcon, so getCustomView()
                // is not null.
                ImageView img = tab.getCustomView().findViewById(R.id.tabIcon);
                img.setColorFilter(getResources().getColor(R.color.colorPrimary));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ImageView img = tab.getCustomView().findViewById(R.id.tabIcon);
                img.clearColorFilter();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                ImageView img = tab.getCustomView().findViewById(R.id.tabIcon);
                img.setColorFilter(getResources().getColor(R.color.colorPrimary));
            }
        });
        tabs.get(0).select();
    }

    private TabLayout.Tab newHomeTab() {
        View tabContent = LayoutInflater.from(this).inflate(R.layout.item_main_bottom_tab, mBottomNavigation, false);
        TextView tabText = tabContent.findViewById(R.id.tabText);
        tabText.setText(R.string.title_home);
        ImageView tabIcon = tabContent.findViewById(R.id.tabIcon);
        tabIcon.setImageResource(R.drawable.ic_page_main_act_menu_home);
        return mBottomNavigation.newTab().setCustomView(tabContent);
    }

    /**
     * Links both directions between HomeFragment and the activity's CategoryView, and passes the
     * index page as the fragment's argument.
     */
    private Pair<? extends Fragment, Bundle> newHomePair(IndexPage indexPage) {
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setCategoryListener(this);
        mCategoryView.setItemClickListener(homeFragment);
        Bundle homeBundle = new Bundle();
        homeBundle.putParcelable(HomeFragment.ARGUMENT_INDEX_PAGE, indexPage);
        return new Pair<>(homeFragment, homeBundle);
    }

    private TabLayout.Tab newDiscoveryTab(Item item) {
        View tabContent = LayoutInflater.from(this).inflate(R.layout.item_main_bottom_tab, mBottomNavigation, false);
        TextView tabText = tabContent.findViewById(R.id.tabText);
        tabText.setText(item.getName());
        ImageView tabIcon = tabContent.findViewById(R.id.tabIcon);
        // Glide loads the server icon and falls back to the local discover drawable when the load
        // fails.
        Glide.with(this).load(item.getImg_url()).error(R.drawable.selector_page_main_act_menu_discover).into(tabIcon);
        return mBottomNavigation.newTab().setCustomView(tabContent);
    }

    private Pair<Fragment, Bundle> newDiscoveryPair(Item item) {
        Fragment discoveryFragment = new DiscoveryFragment();
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putParcelable(DiscoveryFragment.ARGUMENT_ITEM, item);
        return new Pair<>(discoveryFragment, fragmentArgs);
    }

    private TabLayout.Tab newUserTab() {
        View tabContent = LayoutInflater.from(this).inflate(R.layout.item_main_bottom_tab, mBottomNavigation, false);
        TextView tabText = tabContent.findViewById(R.id.tabText);
        tabText.setText(R.string.title_user);
        ImageView tabIcon = tabContent.findViewById(R.id.tabIcon);
        tabIcon.setImageResource(R.drawable.ic_page_main_act_menu_user);
        return mBottomNavigation.newTab().setCustomView(tabContent);
    }

    private Pair<Fragment, Bundle> newUserPair() {
        Fragment userFragment = new UserFragment();
        Bundle fragmentArgs = new Bundle();
        return new Pair<>(userFragment, fragmentArgs);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isSaveInstance", true);
    }

    @Override
    public void onLoadingViewClick(View view) {
        loadData();
    }

    @Override
    public void showCategory(int parentId) {
        mCategoryView.show(parentId);
    }

    @Override
    public void hideCategory() {
        mCategoryView.hide();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_enter_right, R.anim.activity_exit_left);
    }

    @Override
    public void onBackPressed() {
        // when the category view is shown, hide it first
        if (mCategoryView.getVisibility() == View.VISIBLE) {
            mCategoryView.hide();
            return;
        }

        // double press to exit
        long currentTime = System.currentTimeMillis();
        long interval = Math.abs(currentTime - mLastClickBackTime);
        // A first press, or one at least 2000 ms after the last toast, only shows the toast. For
        // example, presses at 10000 and 11500 (interval 1500) exit, while 10000 then 12500
        // (interval 2500) shows the toast again. abs() keeps a clock change from producing a
        // negative interval.
        if (mLastClickBackTime == 0 || interval >= 2000) {
            Toast.makeText(this, R.string.home_back_toast, Toast.LENGTH_SHORT).show();
            mLastClickBackTime = currentTime;
        } else {
            super.onBackPressed();
        }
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
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the request stops the observer from touching views after the activity is gone.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    private class PageAdapter extends FragmentPagerAdapter {
        List<Pair<? extends Fragment, Bundle>> fragments;

        private PageAdapter(FragmentManager fm, List<Pair<? extends Fragment, Bundle>> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        /**
         * Arguments are attached only when the pager first asks for a page. Fragments restored by
         * the FragmentManager keep their saved arguments instead.
         */
        @Override
        public Fragment getItem(int i) {
            Pair<? extends Fragment, Bundle> pair = fragments.get(i);
            Fragment fragment = pair.first;
            fragment.setArguments(pair.second);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation, the super call returns the restored fragment rather than calling
            // getItem. So the restored HomeFragment must be linked again to this activity and the
            // CategoryView.
            Fragment item = (Fragment) super.instantiateItem(container, position);
            if (isSaveInstance && item instanceof HomeFragment) {
                HomeFragment homeFragment = (HomeFragment) item;
                homeFragment.setCategoryListener(MainActivity.this);
                mCategoryView.setItemClickListener(homeFragment);
            }
            return item;
        }
    }
}
