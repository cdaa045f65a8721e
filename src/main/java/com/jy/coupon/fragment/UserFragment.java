/*
 * Shows the user menu rows and the size of the image cache folder. Row taps go through onClick,
 * which opens the record, favorite, guide or about screen, or clears the Glide disk cache on the
 * io scheduler and then refreshes the size label on the main thread. The label is also refreshed
 * whenever the page becomes visible, through onCreateView or setUserVisibleHint, whichever runs
 * once the view exists. mDisposable holds the pending cache clear, which a new clear or
 * onDestroyView cancels.
 */
package com.jy.coupon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jy.coupon.Config;
import com.jy.coupon.R;
import com.jy.coupon.activity.AboutActivity;
import com.jy.coupon.activity.CouponGuideActivity;
import com.jy.coupon.activity.RecordActivity;
import com.jy.coupon.util.FileUtil;
import com.jy.coupon.util.LogUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 我的Fragment
 */
public class UserFragment extends Fragment implements View.OnClickListener{
    public static final String TAG = "UserFragment";

    @BindView(R.id.title)
    TextView mTitleView;

    @BindView(R.id.item_clear_cache_size)
    TextView mCacheSizeText;

    /**
     * Subscription of the latest cache clear; each clearCache call replaces it.
     */
    private Disposable mDisposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        ButterKnife.bind(this, view);
        initView(view);
        // The pager may have marked this page visible before its view was made.
        if (getUserVisibleHint()) {
            showCacheSize();
        }
        return view;
    }

    private void initView(View rootView) {
        mTitleView.setText("我的");
        rootView.findViewById(R.id.item_record).setOnClickListener(this);
        rootView.findViewById(R.id.item_favorite).setOnClickListener(this);
        rootView.findViewById(R.id.item_coupon_guide).setOnClickListener(this);
        rootView.findViewById(R.id.item_clear_cache).setOnClickListener(this);
        rootView.findViewById(R.id.item_about).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id; each of the five rows registered in initView maps to one
        // action, and any other id does nothing.
        int id = view.getId();
        switch (id) {
            case R.id.item_clear_cache:
                clearCache();
                break;
            case R.id.item_about:
                enterAbout();
                break;
            case R.id.item_coupon_guide:
                enterCouponGuide();
                break;
            case R.id.item_favorite:
                enterUserFavorite();
                break;
            case R.id.item_record:
                enterUserRecord();
                break;
        }
    }

    /**
     * Record and favorite open the same RecordActivity and differ only in the save-type extra.
     */
    private void enterUserRecord() {
        Intent intent = new Intent(getActivity(), RecordActivity.class);
        intent.putExtra(RecordActivity.EXTRA_SAVE_TYPE, RecordActivity.SAVE_TYPE_RECORD);
        getActivity().startActivity(intent);
    }

    private void enterUserFavorite() {
        Intent intent = new Intent(getActivity(), RecordActivity.class);
        intent.putExtra(RecordActivity.EXTRA_SAVE_TYPE, RecordActivity.SAVE_TYPE_FAVORITE);
        getActivity().startActivity(intent);
    }

    private void enterCouponGuide() {
        Intent intent = new Intent(getActivity(), CouponGuideActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Glide's disk cache clear must run off the main thread, so it runs on the io scheduler; on
     * completion the label is refreshed on the main thread, while a failure is only logged and the
     * old size stays shown.
     */
    private void clearCache() {
        // An earlier clear that is still pending is disposed first, so only the latest clear
        // refreshes the label.
        dispose();
        mDisposable = Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(@NonNull CompletableEmitter e) throws Exception {
                Glide.get(getActivity()).clearDiskCache();
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                showCacheSize();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.w(TAG, throwable.getMessage());
            }
        });
    }

    private void showCacheSize() {
        // Computes the folder size on the calling thread and shows it with an M suffix.
        File file = new File(Config.IMG_CACHE_DIR);
        String dirSize = FileUtil.getDirSize(file, 2, 1) + "M";
        mCacheSizeText.setText(dirSize);
    }

    private void enterAbout() {
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mCacheSizeText is null until onCreateView binds the views, so in that case the refresh
        // is left to onCreateView.
        if (isVisibleToUser && mCacheSizeText != null) {
            showCacheSize();
        }
    }

    /**
     * Does nothing when no clear has started, or when the last one has already ended or been
     * disposed.
     */
    private void dispose() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the clear stops its completion callback from writing to the label after the
        // view is destroyed.
        dispose();
    }
}
