/*
 * Binds the guide screen's toolbar, title and three guide images to the activity's fields by view
 * ID, and clears them again on unbind. findRequiredViewAsType fails when a view is missing or has
 * another type, and names the field in its message. The one-argument constructor searches from the
 * window's decor view.
 */
package com.jy.coupon.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jy.coupon.R;

public class CouponGuideActivity_ViewBinding implements Unbinder {
  private CouponGuideActivity target;

  @UiThread
  public CouponGuideActivity_ViewBinding(CouponGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponGuideActivity_ViewBinding(CouponGuideActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mGuideImg1 = Utils.findRequiredViewAsType(source, R.id.guideImg1, "field 'mGuideImg1'", ImageView.class);
    target.mGuideImg2 = Utils.findRequiredViewAsType(source, R.id.guideImg2, "field 'mGuideImg2'", ImageView.class);
    target.mGuideImg3 = Utils.findRequiredViewAsType(source, R.id.guideImg3, "field 'mGuideImg3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponGuideActivity target = this.target;
    // Unbinding works only once. The target is cleared before the fields, so a second call throws
    // instead of touching a detached activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitleView = null;
    target.mGuideImg1 = null;
    target.mGuideImg2 = null;
    target.mGuideImg3 = null;
  }
}
