/*
 * Wraps one Snackbar and forwards builder calls to it, returning itself so that calls chain. The
 * icon calls change the snackbar's own message TextView, found by the design library's id. show
 * sets the view's layout gravity to top when the parent params are of the coordinator or frame
 * kind, then shows it. The callback wrapper passes listeners this object rather than the inner
 * Snackbar.
 */
package i_it.game.ui.tsnackbar;

import android.graphics.drawable.Drawable;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A snackbar shown at the top of the screen. The design library's Snackbar does the work; this
 * moves its view to the top and can put an icon left of its text.
 */
public class TSnackbar {
    /**
     * Re-exported so callers need not import Snackbar.
     */
    public static final int LENGTH_INDEFINITE = Snackbar.LENGTH_INDEFINITE;
    public static final int LENGTH_LONG = Snackbar.LENGTH_LONG;

    /**
     * Holds all the state; this class keeps none of its own.
     */
    private final Snackbar snackbar;

    private TSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        // Snackbar.make uses the given view to find a parent to attach to.
        return new TSnackbar(Snackbar.make(view, text, duration));
    }

    public TSnackbar setAction(CharSequence text, View.OnClickListener listener) {
        snackbar.setAction(text, listener);
        return this;
    }

    public TSnackbar setActionTextColor(int color) {
        snackbar.setActionTextColor(color);
        return this;
    }

    public TSnackbar setCallback(final Callback callback) {
        snackbar.setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                // Listeners receive this wrapper, and the event values are Snackbar's own, so they
                // compare with Callback.DISMISS_EVENT_SWIPE.
                callback.onDismissed(TSnackbar.this, event);
            }
        });
        return this;
    }

    /**
     * Puts the drawable, sizeDp square, left of the message.
     */
    public TSnackbar setIconLeft(int drawableRes, float sizeDp) {
        TextView text = getTextView();
        Drawable icon = ContextCompat.getDrawable(text.getContext(), drawableRes);
        // Converts dp to pixels: at density 2.0 a 24 dp icon becomes 48 px, and the int cast drops
        // any fraction.
        int size = (int) (sizeDp * text.getResources().getDisplayMetrics().density);
        // setCompoundDrawables draws at these bounds, so they must be set before the call.
        icon.setBounds(0, 0, size, size);
        // Clears any drawables on the other three sides.
        text.setCompoundDrawables(icon, null, null, null);
        return this;
    }

    public TSnackbar setIconPadding(int padding) {
        getTextView().setCompoundDrawablePadding(padding);
        return this;
    }

    public View getView() {
        return snackbar.getView();
    }

    public void show() {
        View view = snackbar.getView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Any other layout params type keeps its gravity, so the bar stays where that parent
        // places it.
        if (params instanceof CoordinatorLayout.LayoutParams)
            ((CoordinatorLayout.LayoutParams) params).gravity = Gravity.TOP;
        else if (params instanceof FrameLayout.LayoutParams)
            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
        // Reassigning the params makes the view apply the changed gravity.
        view.setLayoutParams(params);
        snackbar.show();
    }

    public void dismiss() {
        snackbar.dismiss();
    }

    private TextView getTextView() {
        return (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
    }

    public static abstract class Callback {
        /**
         * The same value Snackbar reports, so it can be compared with the event passed to
         * onDismissed.
         */
        public static final int DISMISS_EVENT_SWIPE = BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_SWIPE;

        /**
         * Empty by default, so a subclass overrides only what it needs.
         */
        public void onDismissed(TSnackbar snackbar, int event) {
        }
    }
}
