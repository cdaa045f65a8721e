/*
 * Detail screen for one coupon passed in the launching Intent. It records the visit in the local
 * database, loads the coupon URL in a WebView, and offers a favorite toggle and a copy-link button
 * in the toolbar. One Coupon object is shared by every step. Its save type is switched to the
 * favorite type right after the visit is recorded, so the later exists, save and delete calls act
 * with that type. When the external shopping app is installed, login redirects and the copy button
 * hand the URL to that app through its own URL scheme.
 */
package com.jy.coupon.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jy.coupon.R;
import com.jy.coupon.net.data.Coupon;
import com.jy.coupon.util.PackageUtil;
import com.umeng.analytics.MobclickAgent;

public class CouponDetailActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Intent extra key; the value must be a Parcelable Coupon, or the screen shows only the error
     * view.
     */
    public static final String EXTRA_COUPON = "coupon";
    /**
     * Result code set in finish() when the coupon no longer exists with the favorite save type.
     */
    public static final int RESULT_CANCEL_FAVORITE = 1001;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.web_view_progressbar)
    ProgressBar mProgressBar;

    @BindView(R.id.web_view)
    WebView mWebView;

    private Coupon mCoupon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        ButterKnife.bind(this);
        // With no coupon, the toolbar checkbox and WebView are never set up, so later code must
        // not assume they were.
        mCoupon = getExtra();
        if (mCoupon == null) {
            showError();
            return;
        }
        initToolbar();
        initView();
    }

    private Coupon getExtra() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        mCoupon = intent.getParcelableExtra(EXTRA_COUPON);
        if (mCoupon == null) {
            return null;
        }
        // The same object is first saved as a history record with the current time. It is then
        // switched to the favorite type, so it is only stored as a favorite when the checkbox
        // saves it.
        mCoupon.setSave_type(RecordActivity.SAVE_TYPE_RECORD);
        mCoupon.setCreate_time(System.currentTimeMillis());
        // A matching record row is not saved twice. In that case the new create_time is kept only
        // in memory.
        if (!mCoupon.exists()) {
            mCoupon.save();
        }
        mCoupon.setSave_type(RecordActivity.SAVE_TYPE_FAVORITE);
        return mCoupon;
    }

    private void showError() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.error_view).setVisibility(View.VISIBLE);
    }

    private void initToolbar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The checked state is set before the listener is attached, so the initial state does not
        // trigger a save or a toast.
        CheckBox cbFavorite = mToolbar.findViewById(R.id.action_favorite);
        if (mCoupon.exists()) {
            cbFavorite.setChecked(true);
        }
        cbFavorite.setOnCheckedChangeListener(this);
        mToolbar.findViewById(R.id.action_copy_url).setOnClickListener(this);
    }

    private void initView() {
        mWebView = findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        // Mixed-content mode exists only from API 21. Below that, the call is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            // API 21+ form of the hook; the String overload below handles older versions. The load
            // is intercepted only when the page opened from the coupon URL redirects to the login
            // page and the external app could be started. Otherwise false lets the WebView load
            // the URL itself.
            @TargetApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return mCoupon.getUrl().equals(view.getOriginalUrl())
                        && request.getUrl().toString().contains("https://login.m.taobao.com/login")
                        && enterTaobao();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return mCoupon.getUrl().equals(view.getOriginalUrl())
                        && url.contains("https://login.m.taobao.com/login")
                        && enterTaobao();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only a failed host lookup shows the error view. Other errors leave the page as
                // the WebView shows it.
                if (errorCode == ERROR_HOST_LOOKUP) {// net error
                    findViewById(R.id.error_view).setVisibility(View.VISIBLE);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }
        });
        mWebView.loadUrl(mCoupon.getUrl());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.action_favorite) {
            // Checking saves the coupon with the favorite type and a fresh timestamp, and the
            // toast reflects whether save() succeeded. Unchecking deletes it.
            if (isChecked) {
                mCoupon.setCreate_time(System.currentTimeMillis());
                if (mCoupon.save()) {
                    Toast.makeText(CouponDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CouponDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                mCoupon.delete();
                Toast.makeText(CouponDetailActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_copy_url) {
            copyUrl();
        }
    }

    private void showShare() {
    }

    /**
     * After copying, it also tries to open the external app. If that app is not installed, only
     * the copy happens.
     */
    private void copyUrl() {
        ClipData clip = ClipData.newPlainText("Label", mCoupon.getUrl());
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(CouponDetailActivity.this, "已复制领券链接", Toast.LENGTH_SHORT).show();
        enterTaobao();
    }

    private boolean enterTaobao() {
        int index = mCoupon.getUrl().indexOf(":");
        if (PackageUtil.isInstall(this, "com.taobao.taobao") && index > 0) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("taobao" + mCoupon.getUrl().substring(index)));
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_enter_right, R.anim.activity_exit_left);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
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
    public void finish() {
        // mCoupon is null on the error path. The result is set only when the favorite row is gone,
        // for example after the user unchecked the favorite box.
        if (mCoupon != null && !mCoupon.exists()) {
            setResult(RESULT_CANCEL_FAVORITE);
        }
        super.finish();
        overridePendingTransition(R.anim.activity_enter_left, R.anim.activity_exit_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading about:blank before destroy() stops the current page before the WebView is
        // released.
        if (mWebView != null) {
            mWebView.loadUrl("about:blank");
            mWebView.destroy();
        }
    }
}
