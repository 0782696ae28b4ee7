/*
 * Drives a RecyclerView of notifications from the caller's list. Each row shows a title, message
 * and timestamp, and only the message uses the loaded typeface. As in the feedback list,
 * removeItem and restoreItem change the list by index and notify the matching position.
 */
package i_it.game.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import i_it.game.bead32.R;
import i_it.game.pojo.NotificationItem;
import i_it.game.utils.FontName;

import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.MyViewHolder> {
    private Context context;
    /**
     * The same list object the caller passed in, so removals and insertions here are visible to
     * the caller.
     */
    private List<NotificationItem> notificationList;
    Typeface typeface;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, message, timestamp;
        public RelativeLayout viewBackground, viewForeground;

        public MyViewHolder(View view) {
            super(view);
            // The holder looks up its views once and keeps them, so onBindViewHolder only sets
            // text.
            title = (TextView) view.findViewById(R.id.title);
            message = (TextView) view.findViewById(R.id.message);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            viewBackground = (RelativeLayout) view.findViewById(R.id.view_background);
            viewForeground = (RelativeLayout) view.findViewById(R.id.view_foreground);
        }
    }

    public NotificationListAdapter(Context context, List<NotificationItem> list) {
        this.context = context;
        notificationList = list;
        typeface = Typeface.createFromAsset(context.getAssets(), FontName.DESCRIPTION_TEXT);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the RecyclerView's layout params without
        // attaching the view, which RecyclerView does itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_notification, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NotificationItem item = notificationList.get(position);
        // The typeface is set on each bind, so every recycled holder has it; title and timestamp
        // keep their layout fonts.
        holder.message.setTypeface(typeface);
        holder.title.setText(item.getTitle());
        holder.message.setText(item.getMessage());
        holder.timestamp.setText(item.getTimestamp());
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * The list must change before the notify call, so the adapter's count already matches when
     * RecyclerView reacts.
     */
    public void removeItem(int position) {
        notificationList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
    }

    /**
     * position must be between 0 and the list size inclusive. Using the index that removeItem used
     * undoes that removal.
     */
    public void restoreItem(NotificationItem item, int position) {
        notificationList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }
}
