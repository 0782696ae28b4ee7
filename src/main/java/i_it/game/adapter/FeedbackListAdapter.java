/*
 * Drives a RecyclerView of feedback messages and replies, held in the list passed to the
 * constructor. Each bound row shows one of two text views depending on the item's type. removeItem
 * and restoreItem change that same list and notify the view by position, so a removed item can be
 * put back at the index it came from.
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
import i_it.game.pojo.FeedbackItem;
import i_it.game.utils.FontName;

import java.util.List;

public class FeedbackListAdapter extends RecyclerView.Adapter<FeedbackListAdapter.MyViewHolder> {
    private Context context;
    /**
     * Keeps the caller's list reference, so removeItem and restoreItem change the caller's list
     * too.
     */
    private List<FeedbackItem> feedbackList;
    Typeface typeface;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtReply, txtFeedback, timestamp;
        public RelativeLayout viewBackground, viewForeground;

        public MyViewHolder(View view) {
            super(view);
            txtFeedback = (TextView) view.findViewById(R.id.txt_feedback);
            txtReply = (TextView) view.findViewById(R.id.txt_reply);
            viewBackground = (RelativeLayout) view.findViewById(R.id.view_background);
            viewForeground = (RelativeLayout) view.findViewById(R.id.view_foreground);
        }
    }

    public FeedbackListAdapter(Context context, List<FeedbackItem> list) {
        this.context = context;
        feedbackList = list;
        typeface = Typeface.createFromAsset(context.getAssets(), FontName.DESCRIPTION_TEXT);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the RecyclerView's layout params without
        // attaching the view, which RecyclerView does itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feedback, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FeedbackItem item = feedbackList.get(position);

        // Rows are recycled, so each branch sets both visibilities. A type other than "feedback"
        // or "reply" changes nothing, and its row keeps whatever the previous bind left.
        if(item.getType().equals("feedback")){
            holder.txtFeedback.setTypeface(typeface);
            holder.txtFeedback.setVisibility(View.VISIBLE);
            holder.txtReply.setVisibility(View.GONE);
            holder.txtFeedback.setText(item.getMessage());
        } else if(item.getType().equals("reply")){
            holder.txtReply.setTypeface(typeface);
            holder.txtFeedback.setVisibility(View.GONE);
            holder.txtReply.setVisibility(View.VISIBLE);
            holder.txtReply.setText(item.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return feedbackList.size();
    }

    /**
     * The list must change before the notify call, so the adapter's count already matches when
     * RecyclerView reacts.
     */
    public void removeItem(int position) {
        feedbackList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
    }

    /**
     * position must be between 0 and the list size inclusive. Passing the index that removeItem
     * used puts the item back in the same place.
     */
    public void restoreItem(FeedbackItem item, int position) {
        feedbackList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }
}
