/*
 * Lists the fixed template strings from ChatMessage.MESSAGE. The count and the row text come from
 * that array, not from the adapter's own item list.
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
import i_it.game.utils.ChatMessage;
import i_it.game.utils.FontName;

public class ChatMessageTemplateAdapter extends ArrayAdapter {
    Context context;
    LayoutInflater inflater;
    String[] messages;
    int layoutId, itemBackground;
    Typeface typeface;

    private class ViewHolder{
        TextView messageView;
    }

    public ChatMessageTemplateAdapter(Context context, int layoutId){
        // The base adapter is given no items, so getCount below supplies the size and getView
        // indexes messages directly.
        super(context, layoutId);
        this.context = context;
        this.layoutId = layoutId;
        // Holds the same array reference as ChatMessage.MESSAGE, so row count and text follow that
        // array.
        messages = ChatMessage.MESSAGE;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = Typeface.createFromAsset(context.getAssets(), FontName.DESCRIPTION_TEXT);
        itemBackground = R.drawable.bluetooth_item_selector;
    }

    @Override
    public int getCount(){
        return messages.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row for each position and ignores convertView.
        convertView = inflater.inflate(layoutId, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.messageView = (TextView) convertView.findViewById(R.id.txt_message);
        viewHolder.messageView.setTypeface(typeface);
        viewHolder.messageView.setText(messages[position]);

        return convertView;
    }
}
