/*
 * Animates progress changes over 300 ms in a straight line instead of jumping to the new value.
 * The first setProgress call builds the shared ValueAnimator and sets the value directly. Each
 * later call restarts that animator, running from the progress now shown to the new target. Every
 * animation frame writes through to the plain ProgressBar setter.
 */
package i_it.game.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

/**
 * A ProgressBar that animates from its current progress to a new one.
 */
public class AnimatingProgressBar extends ProgressBar {
    /**
     * Length of each change in milliseconds.
     */
    private static final long ANIMATION_DURATION = 300;
    /**
     * Null only until the first setProgress call, then reused for every change.
     */
    private ValueAnimator animator;

    public AnimatingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // ProgressBar's constructor sets the progress before this object is ready; that call is
        // applied at once.
        if (animator == null) {
            // This start value is replaced by setIntValues before each later start.
            animator = ValueAnimator.ofInt(progress);
            animator.setDuration(ANIMATION_DURATION);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Calls the superclass setter directly, because going through this class's
                    // setProgress would cancel and restart the animator on every frame.
                    AnimatingProgressBar.super.setProgress((Integer) animation.getAnimatedValue());
                }
            });
            super.setProgress(progress);
            return;
        }
        // Cancelling first makes a change that arrives mid-run start from the value on screen. For
        // example, a bar at 40 during a 0→80 run that is sent to 20 animates from 40 to 20.
        animator.cancel();
        animator.setIntValues(getProgress(), progress);
        animator.start();
    }
}
