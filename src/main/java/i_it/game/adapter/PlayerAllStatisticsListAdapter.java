/*
 * Supplies a statistics list in which each row shows a rank, a player name, a points value and a
 * country flag. getCount and getView read mDisplayedValues, which is set in the constructor to the
 * list passed in; the adapter has no filter. Row views are recycled through a ViewHolder kept in
 * each view's tag, so only new rows pay for view lookups and font setup.
 */
package i_it.game.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import i_it.game.bead32.R;
import i_it.game.pojo.PlayerStatistics;
import i_it.game.utils.Country;
import i_it.game.utils.FontName;

import java.util.ArrayList;

public class PlayerAllStatisticsListAdapter extends BaseAdapter {
 
    LayoutInflater inflater;
    private ArrayList<PlayerStatistics> mDisplayedValues;    
    private ArrayList<PlayerStatistics> mOriginalValues; 
    
    Typeface typeface;

    
    public PlayerAllStatisticsListAdapter(Context context, ArrayList<PlayerStatistics> items) {
        mOriginalValues = items;
        mDisplayedValues = items;
        inflater = LayoutInflater.from(context);
        // Rows here use the notification font, not the description font used by the online player
        // list.
        typeface = Typeface.createFromAsset(context.getAssets(),  FontName.NOTIFICATION_FONT);
    }
 
    @Override
    public int getCount() {
        return mDisplayedValues.size();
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
        // Lookups and typeface setup run only for a newly inflated row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_all_player_statistics, null);
            holder.rankText = (TextView) convertView.findViewById(R.id.txt_rank);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
            holder.pointsText = (TextView) convertView.findViewById(R.id.txt_points);
            holder.flagView = (ImageView) convertView.findViewById(R.id.iv_flag);
           
            holder.rankText.setTypeface(typeface);
            holder.nameText.setTypeface(typeface);
            holder.pointsText.setTypeface(typeface);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The rank comes from list order alone: position 0 shows "1" and position 4 shows "5". The
        // caller must therefore pass the list already sorted in rank order.
        holder.rankText.setText(""+(position + 1));
        holder.nameText.setText(mDisplayedValues.get(position).playerName);
        holder.pointsText.setText(mDisplayedValues.get(position).points);
        // The flag is set as the view's background, using the drawable id that Country.getFlagID
        // returns for the entry's countryCode.
        holder.flagView.setBackgroundResource(Country.getFlagID(mDisplayedValues.get(position).countryCode));
        return convertView;
    }
 
    private class ViewHolder {
    	TextView rankText,nameText,pointsText;
    	ImageView flagView;
    }
}
