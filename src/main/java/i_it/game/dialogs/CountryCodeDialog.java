/*
 * Lets the user pick a country from a list so the Profile activity can store its dial code and
 * flag. The context must be the Profile activity, because the constructor casts it and the click
 * handler calls back into it. The list comes from Country.getCountryCodeList once, at
 * construction, and is shared with the adapter, so a tapped position indexes the same entry the
 * row shows. Picking a row hands its country code, dial code and flag to Profile and closes the
 * dialog.
 */
package i_it.game.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import i_it.game.activities.Profile;
import i_it.game.adapter.CountryCodeAdapter;
import i_it.game.bead32.R;
import i_it.game.pojo.CountryCode;
import i_it.game.utils.Country;

import java.util.ArrayList;

public class CountryCodeDialog extends Dialog {

	private ListView list;
	private CountryCodeAdapter listadapter;
	private ArrayList<CountryCode> listCountry;
	
	Profile profileActivity;
	private Context context;

	public CountryCodeDialog(Context context) {
		super(context);
		this.context = context;
		profileActivity = (Profile) context;
		
		listCountry = Country.getCountryCodeList();
		listadapter = new CountryCodeAdapter(context, R.layout.item_country_code, listCountry);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.country_code_dialog);
		setLayoutParameter();
		super.onCreate(savedInstanceState);

		list = (ListView) findViewById(R.id.list_code);
		list.setOnItemClickListener(new ListItemClick());
		list.setAdapter(listadapter);
	}

	public void setFullScreen() {
		// set the full screen dialog window
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void setLayoutParameter() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		getWindow().getAttributes().windowAnimations = R.style.ChatPanelAnimation;

		// to control the background contrast
		WindowManager.LayoutParams wlmp = getWindow().getAttributes();
		wlmp.dimAmount = 0.0f;
		getWindow().setAttributes(wlmp);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public class ListItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			String dialCode = listCountry.get(position).getDialCode();
			Integer flag = listCountry.get(position).getFlag();
			String countryCode = listCountry.get(position).getCountryCode();
			
			// The arguments go in a different order from the reads above: country code first, then
			// dial code, then flag.
			profileActivity.setDialCodeAndFlag(countryCode, dialCode, flag);
			dismiss();
		}
	}
}
