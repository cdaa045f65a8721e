/*
 * Overlay that lists Sub categories in a RecyclerView and slides that panel in and out with two
 * value animators. show marks the current item and runs the show animation, which makes the view
 * visible and fades it in while the panel drops into place. hide, or a click on the overlay
 * itself, runs the shorter hide animation, which ends with the view gone. Item clicks go straight
 * to the listener the caller sets on the CategoryAdapter.
 */
package com.jy.coupon.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jy.coupon.R;
import com.jy.coupon.adapter.CategoryAdapter;
import com.jy.coupon.net.data.Sub;

import java.util.List;

public class CategoryView extends FrameLayout implements View.OnClickListener {
    private View mContainerView;
    private CategoryAdapter mAdapter;
    private ValueAnimator mShowAnim;
    private ValueAnimator mHideAnim;
    private int mShowAnimDuration = 250;
    private int mHideAnimDuration = 150;


    public CategoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CategoryView(@NonNull Context context) {
        this(context, null);
    }

    private void init(Context context) {
        // Inflated with attachToRoot false and then added by hand, so the panel is this layout's
        // direct child and can be translated on its own.
        mContainerView = LayoutInflater.from(context).inflate(R.layout.view_category, this, false);
        addView(mContainerView);
        setOnClickListener(this);
        // The lookup goes through this layout, so R.layout.view_category must contain
        // R.id.recyclerView or the next call fails.
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new CategoryAdapter(context);
        recyclerView.setAdapter(mAdapter);

        mShowAnim = ValueAnimator.ofFloat(0, 1.0f).setDuration(mShowAnimDuration);
        mShowAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                CategoryView.this.setAlpha(v);
                // Offset runs from -0.8 of the panel height up to 0; with a 400 px panel, v = 0.5
                // gives -0.8 * 0.5 * 400 = -160 px.
                mContainerView.setTranslationY(-0.8f * (1.0f - v) * mContainerView.getHeight());
            }
        });
        mShowAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is reset before the view turns visible, so the first frame does not flash
                // at full opacity.
                CategoryView.this.setAlpha(0);
                CategoryView.this.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mHideAnim = ValueAnimator.ofFloat(1.0f, 0).setDuration(mHideAnimDuration);
        mHideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                CategoryView.this.setAlpha(v);
                // While fading, the panel rises only to -0.5 of its height, for example -200 px
                // for a 400 px panel at the last frame.
                mContainerView.setTranslationY(-0.5f * (1.0f - v) * mContainerView.getHeight());
            }
        });
        mHideAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view turns GONE only at the end so the fade stays on screen, and once gone
                // it stops taking touches.
                CategoryView.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setSubs(List<Sub> subs) {
        mAdapter.setSubs(subs);
    }

    public void show(int current) {
        mAdapter.setSelected(current);
        // A hide still running would end after this and leave the view gone.
        mHideAnim.cancel();
        mShowAnim.start();
    }

    public void hide() {
        mHideAnim.start();
    }

    public void setItemClickListener(CategoryAdapter.OnItemClickListener itemClickListener) {
        mAdapter.setItemClickListener(itemClickListener);
    }


    @Override
    public void onClick(View view) {
        // Clicks that reach the overlay itself, and are not consumed by a child, close it.
        hide();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both animators are stopped on detach and their update listeners dropped, so no frame
        // updates reach this view afterwards.
        mShowAnim.cancel();
        mShowAnim.removeAllUpdateListeners();
        mHideAnim.cancel();
        mHideAnim.removeAllUpdateListeners();
    }
}
