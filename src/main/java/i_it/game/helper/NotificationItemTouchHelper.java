/*
 * Forwards completed swipes on notification rows to a listener, while ForegroundSwipeCallback
 * slides only the row's foreground view.
 */
package i_it.game.helper;

import android.support.v7.widget.RecyclerView;

/** Swipes a notification row's foreground and hands the finished swipe to the listener. */
public class NotificationItemTouchHelper extends ForegroundSwipeCallback {

    private NotificationItemTouchHelperListener listener;

    public NotificationItemTouchHelper(int dragDirs, int swipeDirs, NotificationItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter position is read when the swipe ends and is RecyclerView.NO_POSITION if the
        // row has none.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    public interface NotificationItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
