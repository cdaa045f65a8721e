/*
 * Shows a fixed title and the app's name with its version under a toolbar whose back arrow closes
 * the screen. ButterKnife fills the three fields in onCreate before any of them is used, and
 * closing slides the screen out to the right.
 */
package com.jy.coupon.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jy.coupon.BuildConfig;
import com.jy.coupon.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.version)
    TextView mVersionView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);

        // The toolbar's own title is blanked so that only mTitleView's text appears as the
        // heading.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrows_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleView.setText("关于");
        // Joins the app name and the build's version name with one space, e.g. a name "X" and
        // version "1.2" give "X 1.2".
        mVersionView.setText(getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent can measure the time spent on this screen.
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
        // Runs after every close, by the back arrow or by the system, so the exit always slides
        // out to the right.
        overridePendingTransition(R.anim.activity_enter_left, R.anim.activity_exit_right);
    }
}
