/*
 * Supplies a list of online players, each row showing a name and a country in a custom font, and
 * supports filtering by name prefix. The constructor stores the given list as both the original
 * and the displayed list. The filter builds its result in performFiltering from mOriginalValues,
 * then publishResults replaces mDisplayedValues and tells the list to redraw. getCount and getView
 * read only mDisplayedValues, so the rows shown always follow the most recently published filter
 * result.
 */
package i_it.game.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import i_it.game.bead32.R;
import i_it.game.pojo.OnlinePlayer;
import i_it.game.utils.FontName;

import java.util.ArrayList;

public class OnlinePlayerListAdapter extends BaseAdapter implements Filterable {
 
    LayoutInflater inflater;
    private ArrayList<OnlinePlayer> mDisplayedValues;    
    private ArrayList<OnlinePlayer> mOriginalValues; 
    
    Typeface typeface;

    
    public OnlinePlayerListAdapter(Context context, ArrayList<OnlinePlayer> items) {
        // Both fields point to the same list object at first, so an empty filter hands back the
        // caller's own list rather than a copy.
        mOriginalValues = items;
        mDisplayedValues = items;
        inflater = LayoutInflater.from(context);
        // The font is loaded from assets once per adapter and shared by every row, rather than
        // being loaded again for each view.
        typeface = Typeface.createFromAsset(context.getAssets(),  FontName.DESCRIPTION_TEXT);
    }
 
    @Override
    public int getCount() {
        return mDisplayedValues.size();
    }
 
    @Override
    public Filter getFilter() {
        return new Filter() {
 
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,FilterResults results) {
 
                // Only the displayed reference is swapped; mOriginalValues is kept, so a later,
                // shorter or empty constraint can widen the list again.
                mDisplayedValues = (ArrayList<OnlinePlayer>) results.values; 
                notifyDataSetChanged();
            }
 
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
 
                FilterResults results = new FilterResults(); 
                ArrayList<OnlinePlayer> FilteredArrList = new ArrayList<OnlinePlayer>(); 
 
                // Rebuilds the unfiltered source from the displayed list when no original is held,
                // so the filter always has a full list to scan.
                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<OnlinePlayer>(mDisplayedValues); 
                }
                // A null or empty constraint returns the whole original list, so clearing the
                // search box restores every player.
                if (constraint == null || constraint.length() == 0) {
 
                    results.count = mOriginalValues.size();
                    results.values = mOriginalValues;
                } else {
                    // Both the constraint and each name are lowercased and matched with
                    // startsWith, so the match ignores case but must begin at the start of the
                    // name: "al" matches "Alice" and "ALBERT" but not "Sal".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        String data = mOriginalValues.get(i).name;
                        if (data.toLowerCase().startsWith(constraint.toString())) {
                            // Each match is added as a new OnlinePlayer built from its name,
                            // playerID and country, so a filtered list holds new objects rather
                            // than the original entries.
                            FilteredArrList.add(new OnlinePlayer(
                            		mOriginalValues.get(i).name,
                            		mOriginalValues.get(i).playerID, 
                            		mOriginalValues.get(i).country
                            		));
                        }
                    }
                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
    }
 
    @Override
    public Object getItem(int position) {
        return position;
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so views are looked up and
        // fonts set only when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_online_player, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
            // The country text goes into the view with id txt_points.
            holder.countryText = (TextView) convertView.findViewById(R.id.txt_points);
           
            holder.nameText.setTypeface(typeface);
            holder.countryText.setTypeface(typeface);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position indexes the displayed list, so after filtering row 0 is the first matching
        // player, not the first player overall.
        holder.nameText.setText(mDisplayedValues.get(position).name);
        holder.countryText.setText(mDisplayedValues.get(position).country);
        return convertView;
    }
 
    private class ViewHolder {
    	TextView nameText,countryText;
    }
}
