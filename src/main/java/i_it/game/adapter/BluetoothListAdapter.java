/*
 * Renders a list of Device objects as one of two row styles chosen by device.type. Type 0 shows
 * the name as a header, type 1 shows it as a selectable item, and any other type hides both. Each
 * call to getView inflates a fresh row and applies the typeface loaded once in the constructor.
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
import i_it.game.pojo.Device;
import i_it.game.utils.FontName;

import java.util.List;

public class BluetoothListAdapter extends ArrayAdapter<Device> {
    private Context context;
    private int layoutID, itemBackground;
    private LayoutInflater mInflater;
    private Typeface typeface;

    /**
     * Used only within a single getView call to group the three looked-up views; it is never
     * attached to the row.
     */
    private class ViewHolder {
        TextView headerView;
        TextView itemView;
        TextView footerView;
    }

    public BluetoothListAdapter(Context context, int layoutID, List<Device> objects) {
        super(context, layoutID, objects);

        this.context = context;
        this.layoutID = layoutID;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = Typeface.createFromAsset(context.getAssets(), FontName.DESCRIPTION_TEXT);
        itemBackground = R.drawable.bluetooth_item_selector;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Device device = getItem(position);
        // Inflates a new row on every call and ignores convertView. Passing a null parent means
        // the root layout params from the XML are not applied.
        convertView = mInflater.inflate(layoutID, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.headerView = (TextView) convertView.findViewById(R.id.header);
        viewHolder.itemView = (TextView) convertView.findViewById(R.id.item);
        viewHolder.footerView = (TextView) convertView.findViewById(R.id.footer);

        // For example, type 1 makes itemView selectable through the selector background and hides
        // the header and footer. In the default branch, only the footer keeps its layout
        // visibility, and its text is never set here.
        switch (device.type) {
            case 0:
                viewHolder.headerView.setTypeface(typeface);
                viewHolder.headerView.setText(device.getName());
                viewHolder.itemView.setVisibility(View.GONE);
                viewHolder.footerView.setVisibility(View.GONE);
                break;

            case 1:
                viewHolder.itemView.setTypeface(typeface);
                viewHolder.itemView.setText(device.getName());
                viewHolder.itemView.setBackgroundResource(itemBackground);
                viewHolder.headerView.setVisibility(View.GONE);
                viewHolder.footerView.setVisibility(View.GONE);
                break;

            default:
                viewHolder.headerView.setVisibility(View.GONE);
                viewHolder.itemView.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }
}
