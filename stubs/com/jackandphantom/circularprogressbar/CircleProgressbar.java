// Stand-in for the CircularProgressbar library's CircleProgressbar: a background ring and a foreground arc for a progress of 0..100, set directly, by animation or by touch; widths are in dp.
package com.jackandphantom.circularprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CircleProgressbar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float progress;
    private boolean clockwise = true;
    private boolean touchEnabled;
    private ValueAnimator animator;

    public CircleProgressbar(Context context) {
        super(context);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStyle(Paint.Style.STROKE);
    }

    public void enabledTouch(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setBackgroundProgressColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setBackgroundProgressWidth(int width) {
        backgroundPaint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setForegroundProgressColor(int color) {
        foregroundPaint.setColor(color);
        invalidate();
    }

    public void setForegroundProgressWidth(int width) {
        foregroundPaint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
        invalidate();
    }

    public void setRoundedCorner(boolean rounded) {
        foregroundPaint.setStrokeCap(rounded ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    public void setProgress(float progress) {
        if (animator != null)
            animator.cancel();
        showProgress(progress);
    }

    public void setProgressWithAnimation(float progress, int duration) {
        if (animator != null)
            animator.cancel();
        animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                showProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void showProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = Math.max(backgroundPaint.getStrokeWidth(), foregroundPaint.getStrokeWidth()) / 2;
        float size = Math.min(getWidth(), getHeight());
        ring.set(inset, inset, size - inset, size - inset);
        canvas.drawOval(ring, backgroundPaint);
        float sweep = 360 * progress / 100;
        canvas.drawArc(ring, -90, clockwise ? sweep : -sweep, false, foregroundPaint);
    }

    // With touch enabled, a touch on the ring sets the progress to the touched angle (from the top).
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled)
            return super.onTouchEvent(event);
        float size = Math.min(getWidth(), getHeight());
        double angle = Math.toDegrees(Math.atan2(event.getX() - size / 2, size / 2 - event.getY()));
        if (!clockwise)
            angle = -angle;
        setProgress((float) ((angle + 360) % 360 * 100 / 360));
        return true;
    }
}
