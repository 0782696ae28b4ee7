/*
 * Shows chat messages using one row layout that has two text views. The one made visible depends
 * on whether the message's sender is "Me". The typeface is loaded once and applied to whichever
 * view is shown.
 */
package i_it.game.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import i_it.game.bead32.R;
import i_it.game.pojo.Chat;
import i_it.game.utils.FontName;

import java.util.ArrayList;

public class ChatListAdapter extends ArrayAdapter<Chat> {
    Context context;
    LayoutInflater inflater;
    int layoutId, itemBackground;
    Typeface typeface;

    private class ViewHolder{
        TextView meTextView, oppTextView;
    }

    public ChatListAdapter(Context context, int layoutId, ArrayList<Chat> chat) {
        super(context, layoutId, chat);
        this.context = context;
        this.layoutId = layoutId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = Typeface.createFromAsset(context.getAssets(), FontName.DESCRIPTION_TEXT);
        itemBackground = R.drawable.bluetooth_item_selector;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Chat message = getItem(position);
        // A new row is inflated for every position and convertView is not reused, so visibility
        // set for an earlier row cannot carry over.
        convertView = inflater.inflate(layoutId, null);
        ViewHolder viewHolder = new ViewHolder();

        // The comparison is exact and case-sensitive. Any other sender value, such as "me", goes
        // to the opponent view; getWho must not return null.
        if(message.getWho().equals("Me")) {
            viewHolder.meTextView = (TextView) convertView.findViewById(R.id.txt_message_me);
            viewHolder.meTextView.setVisibility(View.VISIBLE);
            viewHolder.meTextView.setTypeface(typeface);
            viewHolder.meTextView.setText(message.getMessage());
        }
        else {
            viewHolder.oppTextView = (TextView) convertView.findViewById(R.id.txt_message_opp);
            viewHolder.oppTextView.setVisibility(View.VISIBLE);
            viewHolder.oppTextView.setTypeface(typeface);
            viewHolder.oppTextView.setText(message.getMessage());
        }

        return convertView;
    }
}
