/*
 * Renders each CountryCode as a flag image beside its name and dial code, using a typeface loaded
 * once in the constructor. Each call to getView inflates a new row.
 */
package i_it.game.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import i_it.game.bead32.R;
import i_it.game.pojo.CountryCode;
import i_it.game.utils.FontName;

import java.util.ArrayList;

public class CountryCodeAdapter extends ArrayAdapter<CountryCode> {
    Context context;
    LayoutInflater inflater;
    int layoutId, itemBackground;
    Typeface typeface;

    private class ViewHolder{
        ImageView flagView;
        TextView codeView;
    }

    public CountryCodeAdapter(Context context, int layoutId, ArrayList<CountryCode> code) {
        super(context, layoutId, code);
        this.context = context;
        this.layoutId = layoutId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = Typeface.createFromAsset(context.getAssets(), FontName.PROFILE_ITEM_VALUE);
        itemBackground = R.drawable.bluetooth_item_selector;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryCode countryCode = getItem(position);
        convertView = inflater.inflate(layoutId, null);
        ViewHolder viewHolder = new ViewHolder();

        // For example, a country named "India" with dialCode "+91" produces "India ( +91 )".
        String text = countryCode.getCountryNames() + " ( "+ countryCode.dialCode + " )";

        viewHolder.flagView = (ImageView) convertView.findViewById(R.id.img_flag);
        // getFlag must return a drawable resource id. The bitmap is decoded from resources again
        // on every call, since rows are not reused.
        viewHolder.flagView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), countryCode.getFlag()));

        viewHolder.codeView = (TextView) convertView.findViewById(R.id.txt_code);
        viewHolder.codeView.setText(text);
        // Applies the typeface loaded from FontName.PROFILE_ITEM_VALUE, unlike the other list
        // adapters here, which use FontName.DESCRIPTION_TEXT.
        viewHolder.codeView.setTypeface(typeface);

        return convertView;
    }
}
