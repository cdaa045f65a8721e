/*
 * Draws a 270-degree arc in the primary colour and, while spinning is on, turns it by 10 degrees
 * on each animation frame. Every onDraw schedules the next frame itself as long as the flag is
 * set, so start and stop only set the flag and no timer is involved.
 */
package com.jy.coupon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.jy.coupon.R;

/**
 * A spinning arc, turning while it is spinning.
 */
public class ProgressWheel extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private boolean mSpinning;
    private float mAngle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // Four density-independent pixels, e.g. 12 px on a screen with density 3.
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void startSpinning() {
        mSpinning = true;
        // Starts the frame loop that onDraw keeps going afterwards.
        invalidate();
    }

    public void stopSpinning() {
        // No redraw is requested; the next onDraw finds the flag cleared and schedules no further
        // frame, so the arc stays at its last angle.
        mSpinning = false;
    }

    public boolean isSpinning() {
        return mSpinning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Pulling the bounds in by half the stroke keeps the whole stroke inside the view instead
        // of clipping it at the edges.
        float inset = mPaint.getStrokeWidth() / 2;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mBounds, mAngle, 270, false, mPaint);
        if (mSpinning) {
            // The modulo keeps the angle in 0–350, e.g. 350 + 10 wraps to 0.
            mAngle = (mAngle + 10) % 360;
            postInvalidateOnAnimation();
        }
    }
}
