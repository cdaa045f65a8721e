/*
 * Shows a fixed "how to get a coupon" title and three guide images under a toolbar whose back
 * arrow closes the screen. The view fields are filled by ButterKnife in onCreate, so the toolbar
 * and title code that follows depends on that binding having run first.
 */
package com.jy.coupon.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jy.coupon.R;
import com.umeng.analytics.MobclickAgent;

/**
 * How to get a coupon: a title and three guide images. CouponGuideActivity_ViewBinding binds the
 * fields.
 */
public class CouponGuideActivity extends AppCompatActivity {
    Toolbar mToolbar;
    TextView mTitleView;
    ImageView mGuideImg1;
    ImageView mGuideImg2;
    ImageView mGuideImg3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_guide);
        // Must run before the next lines, which dereference mToolbar and mTitleView.
        ButterKnife.bind(this);

        // Blanked so the toolbar shows only mTitleView's text.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrows_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleView.setText("领券指南");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause to report this screen's visible time.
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
        // Slides the screen out to the right on every close.
        overridePendingTransition(R.anim.activity_enter_left, R.anim.activity_exit_right);
    }
}
