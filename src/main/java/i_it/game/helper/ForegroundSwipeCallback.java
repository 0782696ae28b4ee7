/*
 * Base swipe callback for the feedback and notification lists. Selection, drawing and clearing are
 * all applied to the row's view_foreground child instead of the whole row. Only that view slides,
 * and whatever lies behind it stays in place. Subclasses supply onSwiped.
 */
package i_it.game.helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import i_it.game.bead32.R;

/**
 * Swipes only the row's foreground view (view_foreground), so its background shows underneath;
 * the feedback and notification helpers hand finished swipes to their listeners.
 */
abstract class ForegroundSwipeCallback extends ItemTouchHelper.SimpleCallback {

    ForegroundSwipeCallback(int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Reports any drag as done without touching the adapter.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The holder is null when the selection ends.
        if (viewHolder != null) {
            getDefaultUIUtil().onSelected(foreground(viewHolder));
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        getDefaultUIUtil().onDraw(c, recyclerView, foreground(viewHolder), dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        getDefaultUIUtil().clearView(foreground(viewHolder));
    }

    private View foreground(RecyclerView.ViewHolder viewHolder) {
        // Row layouts used with these helpers need a child with id view_foreground.
        return viewHolder.itemView.findViewById(R.id.view_foreground);
    }
}
