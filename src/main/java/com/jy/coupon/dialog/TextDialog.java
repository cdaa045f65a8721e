/*
 * Shows a short text message in a dialog whose title, icon and buttons all start hidden and are
 * revealed piece by piece. Each setter returns the dialog, so calls can be chained before show().
 * Both buttons dismiss the dialog by default; showButton1 keeps that unless given a listener,
 * while showButton2 always replaces it. D-pad keys are swallowed, so they cannot move focus or
 * press buttons.
 */
package com.jy.coupon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.coupon.R;

/**
 * 主要用于显示提示文本内容
 */
public class TextDialog extends Dialog {
    // dialog小图标
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_OK = 2;
    public static final int TYPE_INFO = 3;
    public static final int TYPE_QUESTION = 4;

    private RelativeLayout mTitleLayout; // the layout with title
    private LinearLayout mButtonLayout; // the layout with buttons

    private TextView mTitle_tv;
    private TextView mContent_tv;

    private Button mButton1;
    private Button mButton2;

    private ImageView mIcon_iv;

    public TextDialog(Context context) {
        super(context, R.style.custom_dialog_theme); // 指定style
        init();
    }

    /* 初始化样式,所有控件隐藏 */
    public void init() {
        // The no-title feature must be requested before setContentView; Android rejects the
        // request once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        this.setContentView(R.layout.dialog_text); // 指定view
        mTitleLayout = findViewById(R.id.text_dialog_title_layout);
        mButtonLayout = findViewById(R.id.text_dialog_button_layout);

        mTitle_tv = findViewById(R.id.text_dialog_title_tv);
        mIcon_iv = findViewById(R.id.text_dialog_icon_iv);
        mContent_tv = findViewById(R.id.text_dialog_content_tv);

        mButton1 = findViewById(R.id.text_dialog_button1);
        mButton2 = findViewById(R.id.text_dialog_button2);

        // Hiding everything here means a dialog shows only its content until the show methods are
        // called.
        mTitleLayout.setVisibility(View.GONE);
        mTitle_tv.setVisibility(View.GONE);
        mButtonLayout.setVisibility(View.GONE);
        mButton1.setVisibility(View.GONE);
        mButton2.setVisibility(View.GONE);
        mIcon_iv.setVisibility(View.GONE);

        // One shared listener that just dismisses, so a shown button closes the dialog unless a
        // caller's listener replaces it.
        ClickListener listener = new ClickListener();
        mButton1.setOnClickListener(listener);
        mButton2.setOnClickListener(listener);
    }

    public TextDialog showTitle(String titleStr) {
        // Null or empty titles are ignored and leave the title bar hidden; the resource-id
        // overload below has no such check.
        if (titleStr != null && !"".equals(titleStr)) {
            mTitle_tv.setText(titleStr);
            mTitle_tv.setVisibility(View.VISIBLE);
            mTitleLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TextDialog showTitle(int stringId) {
        mTitle_tv.setText(stringId);
        mTitle_tv.setVisibility(View.VISIBLE);
        mTitleLayout.setVisibility(View.VISIBLE);
        return this;
    }

    public TextDialog setContent(String contentStr) {
        // Null or empty text leaves whatever the layout already shows.
        if (contentStr != null && !"".equals(contentStr))
            mContent_tv.setText(contentStr);
        return this;
    }

    public TextDialog setContent(int stringId) {
        mContent_tv.setText(stringId);
        return this;
    }

    public TextDialog setContentGravity(int gravity) {
        mContent_tv.setGravity(gravity);
        return this;
    }

    public TextDialog setLayoutPadding(int left, int top, int right, int bottom) {
        RelativeLayout layout = findViewById(R.id.text_dialog_content_layout);
        layout.setPadding(left, top, right, bottom);
        return this;
    }

    public TextDialog showCustomIcon(int resId) {
        mIcon_iv.setImageResource(resId);
        mIcon_iv.setVisibility(View.VISIBLE);
        return this;
    }

    public TextDialog showHintIcon(int type) {
        mIcon_iv.setVisibility(View.VISIBLE);
        mIcon_iv.setVisibility(View.GONE);
        return this;
    }

    public TextDialog showButton1(String buttonStr, View.OnClickListener listener) {
        // The button row becomes visible with either button; the other button stays hidden until
        // it is shown.
        mButtonLayout.setVisibility(View.VISIBLE);
        if (buttonStr != null && !"".equals(buttonStr))
            mButton1.setText(buttonStr);
        // A null listener keeps the dismissing listener from init.
        if (listener != null)
            mButton1.setOnClickListener(listener);
        mButton1.setVisibility(View.VISIBLE);
        return this;
    }

    public TextDialog showButton2(String buttonStr, View.OnClickListener listener) {
        mButtonLayout.setVisibility(View.VISIBLE);
        if (buttonStr != null && !"".equals(buttonStr))
            mButton2.setText(buttonStr);
        // The listener is set even when null, which removes the dismissing listener from init and
        // leaves the button doing nothing on click.
        mButton2.setOnClickListener(listener);
        mButton2.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * dialog 不处理 d-pad（方向控制器）的事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true for the five D-pad keys consumes them before any view sees them; every
        // other key, including Back, goes through normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT

        ) return true;
        return super.dispatchKeyEvent(event);
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    }

}
