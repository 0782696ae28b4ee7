/*
 * Supplies square emoticon image cells for an AbsListView such as a grid. Each cell is one sixth
 * of the screen width. The foreground is thumbIds[position], and the background is
 * Emoji.EMO[emoticonIndex], the same for every cell.
 */
package i_it.game.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import i_it.game.utils.Emoji;

public class EmoticonAdapter extends BaseAdapter {
    private Context mContext;
    private Integer[] thumbIds;
    int screenWidth, screenHeight, halfScreenWidth, sixthScreenWidth;
    int emoticonIndex = 0;

    /**
     * Sets only the context; thumbIds and the cell sizes are left at their defaults.
     */
    public EmoticonAdapter(Context c) {
        mContext = c;
    }

    public EmoticonAdapter(Context c, Integer[] ids) {
        mContext = c;
        thumbIds = ids;
        setScreenResolution();
    }

    /**
     * Reads the display metrics once per adapter, so the cell size does not follow later size
     * changes.
     */
    private void setScreenResolution(){
        Resources resources = mContext.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        halfScreenWidth = screenWidth/2;
        // For example, a 1080-pixel-wide screen gives 180, so each cell is 180 by 180 pixels.
        sixthScreenWidth = screenWidth/6;
    }

    @Override
    public int getCount() {
        return thumbIds.length;
    }
    /**
     * Returns null and 0 for every position, so the host cannot look up items or ids through the
     * adapter.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only newly created cells get layout params and a scale type; a recycled convertView
        // already has them.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(sixthScreenWidth, sixthScreenWidth));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            imageView = (ImageView) convertView;
        }

        imageView.setImageResource(thumbIds[position]);
        // The background is reapplied on every bind, so recycled cells pick up the current
        // emoticonIndex.
        imageView.setBackgroundResource(Emoji.EMO[emoticonIndex]);

        return imageView;
    }
}
