/*
 * Forwards completed swipes on feedback rows to a listener, while ForegroundSwipeCallback slides
 * only the row's foreground view.
 */
package i_it.game.helper;

import android.support.v7.widget.RecyclerView;

/** Swipes a feedback row's foreground and hands the finished swipe to the listener. */
public class FeedbackItemTouchHelper extends ForegroundSwipeCallback {

    private FeedbackItemTouchHelperListener listener;

    public FeedbackItemTouchHelper(int dragDirs, int swipeDirs, FeedbackItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter position is read when the swipe ends and is RecyclerView.NO_POSITION if the
        // row has none.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    public interface FeedbackItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
