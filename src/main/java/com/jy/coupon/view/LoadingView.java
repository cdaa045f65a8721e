/*
 * Placeholder overlay for loading screens with three states, waiting, error and empty, built from
 * one icon, one text and a ProgressWheel. Each public show method sets the text, either the
 * default, a resource or a given string, and then a private helper sets the icon, the wheel and
 * whether the view takes clicks. Only the error and empty states are clickable, and a click is
 * passed to the LoadingView.OnClickListener so the caller can retry. hide removes the overlay at
 * once, and fadeHide removes it after a 200 ms fade.
 */
package com.jy.coupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.coupon.R;

/**
 * 加载活动指示器
 *
 */
public class LoadingView extends RelativeLayout implements View.OnClickListener {
	/**
	 * Holds the nested LoadingView.OnClickListener, not View.OnClickListener; the two only share a
	 * name.
	 */
	private OnClickListener mListener;
	private ImageView mIcon;
	private TextView mTextView;
	private ProgressWheel mProgressWheel;

	private String mLoadWaitStr = "加载中，请稍候";
    private String mLoadFailStr = "获取内容失败，点击重试";
    private String mLoadEmptyStr = "没有数据";

	private Animation mHideAnimation;

	public LoadingView(Context context) {
		super(context);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_loading, this, false);
        // Centres the inflated content at wrap-content size inside this RelativeLayout, whatever
        // size the parent gives it.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(v, lp);

        mIcon = findViewById(R.id.loading_info_icon);
        mTextView = findViewById(R.id.loading_info_text);
        mProgressWheel = findViewById(R.id.loading_info_progress);

        //默认的隐藏动画
        mHideAnimation = new AlphaAnimation(1, 0);
        mHideAnimation.setDuration(200);
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without this the view would return to full opacity when the animation ends,
                // because the alpha change is not kept after the last frame.
                hide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The argument is a View.OnClickListener, so this resolves to View's own setter, which
        // also makes the view clickable; the one-argument overload below takes the nested
        // interface instead.
        setOnClickListener(this);
    }

    /**
     * 加载等待时候调用
     */
    public void showWaitView() {
		mTextView.setText(mLoadWaitStr);
		showWait();
	}

    /**
     * 指定文字 显示等待加载动画
     * 
     * @see LoadingView#showWaitView()
     */
    public void showWaitView(int resId) {
        mTextView.setText(resId);
        showWait();
    }

    /**
     * 指定文字 显示等待加载动画
     * 
     * @see LoadingView#showWaitView()
     */
    public void showWaitView(String tip) {
        mTextView.setText(tip);
        showWait();
    }
    
    private void showWait() {
        // Not clickable while waiting, so taps during loading do not fire a retry.
        setClickable(false);
        mIcon.setImageResource(R.drawable.ic_loading_view_loading);
        showProgressWheel();
    }

    /**
     * 加载失败的时候调用<br>
     * 该视图响应点击事件，客户端可以设置 OnClickListener 以便用户点击该视图时作出响应
     */
    public void showErrorView() {
        mTextView.setText(mLoadFailStr);
        showError();
    }

    /**
     * 指定 文字 显示错误视图
     * 
     * @see LoadingView#showErrorView()
     */
    public void showErrorView(int resId) {
        mTextView.setText(resId);
        showError();
    }

    /**
     * 指定 文字 显示错误视图
     * 
     * @see LoadingView#showErrorView()
     */
    public void showErrorView(String tip) {
        mTextView.setText(tip);
        showError();
    }

    private void showError() {
        // Clickable here so that a tap on the error state reaches onClick and then the caller's
        // listener.
        setClickable(true);
        mIcon.setImageResource(R.drawable.ic_loading_view_error);
        hideProgressWheel();
    }

    /**
     * 加载结束未显示任何数据的时候调用
     */
    public void showEmptyView() {
        mTextView.setText(mLoadEmptyStr);
        showEmpty();
    }

    /**
     * 指定 文字 显示EmptyView
     * 
     * @see LoadingView#showEmptyView()
     */
    public void showEmptyView(int resId) {
        mTextView.setText(resId);
        showEmpty();
    }

    /**
     * 指定 文字 显示EmptyView
     * 
     * @see LoadingView#showEmptyView()
     */
    public void showEmptyView(String tip) {
        mTextView.setText(tip);
        showEmpty();
    }
    
    private void showEmpty() {
        setClickable(true);
        mIcon.setImageResource(R.drawable.ic_loading_view_empty);
        hideProgressWheel();
    }

    /**
     * 内容区域被点击事件
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onLoadingViewClick(v);
        }
    }

    /**
     * Overloads rather than overrides View.setOnClickListener, because the parameter is the nested
     * interface; it only stores the listener that onClick forwards to.
     */
    public void setOnClickListener(OnClickListener l) {
        mListener = l;
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public void setImage(int resId) {
        mIcon.setImageResource(resId);
    }

    private void showProgressWheel() {
        // Both checks skip the call when the wheel already spins or is already visible.
        if (!mProgressWheel.isSpinning()) {
            mProgressWheel.startSpinning();
        }

        if (mProgressWheel.getVisibility() != VISIBLE) {
            mProgressWheel.setVisibility(VISIBLE);
        }
    }

    private void hideProgressWheel() {
        if (mProgressWheel.isSpinning()) {
            mProgressWheel.stopSpinning();
        }

        if (mProgressWheel.getVisibility() != GONE) {
            mProgressWheel.setVisibility(GONE);
        }
    }

	public void hide() {
		// The wheel is stopped and hidden even when the view was already gone.
		if(getVisibility() != GONE) {
			setVisibility(GONE);
		}
        hideProgressWheel();
	}

    /**
     * 淡化隐藏View
     */
    public void fadeHide() {
        // The view stays visible during the 200 ms fade, and the listener hides it only when the
        // fade ends.
        startAnimation(mHideAnimation);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops a running fade when the view leaves the window.
		mHideAnimation.cancel();
	}

    /**
     * 单击事件接口
     */
	public interface OnClickListener {
		public void onLoadingViewClick(View view);
	}
}
