package i_it.game.ui.infinitecycleviewpager.infinitecycleviewpager;

import android.view.View;

/**
 * Called for each page around its transform; position is relative to the centre, 0 for the
 * settled page.
 */
public interface OnInfiniteCyclePageTransformListener {
    /**
     * Runs before the pager sets its scale, so any scale set here is overwritten.
     */
    void onPreTransform(View page, float position);

    /**
     * Runs after the scale is set, so changes here are final.
     */
    void onPostTransform(View page, float position);
}
