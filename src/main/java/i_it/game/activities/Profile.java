/*
 * Shows the player's stored profile values and edits the mobile number with its dial code.
 * onCreate fills the text views from preferences, showing the Prefs.EMPTY value as blank. It also
 * preselects the dial code row for the saved dial country, or else the registered one. The dial
 * code button opens CountryCodeDialog, which reports back through setDialCodeAndFlag. save needs a
 * dial code and a non-blank number, stores both locally, then posts the profile id and the joined
 * number to URLs.PROFILE_UPDATE.
 */
package i_it.game.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.siyamed.shapeimageview.CircularImageView;

import i_it.game.bead32.BaseActivity;
import i_it.game.bead32.R;
import i_it.game.dialogs.CountryCodeDialog;
import i_it.game.pojo.CountryCode;
import i_it.game.utils.Country;
import i_it.game.utils.FontName;
import i_it.game.utils.JSONBody;
import i_it.game.utils.Prefs;
import i_it.game.utils.URLs;

import java.util.ArrayList;
import java.util.Map;

/**
 * The signed-in player's stored profile, with a mobile number whose dial code is picked through
 * CountryCodeDialog. Saving keeps the number locally and sends it to the server.
 */
public class Profile extends BaseActivity implements View.OnClickListener {

    private Button btnDialCode;
    private EditText etMobileNo;
    /**
     * Both stay null until a row is chosen, by the match in onCreate or through the dialog; save
     * refuses to run while dialCode is null.
     */
    private String countryCode, dialCode;
    private Typeface valueTypeface;

    /**
     * requestWindowFeature only takes effect before content is set, so onCreate calls this ahead
     * of setContentView.
     */
    public void setFullScreen() {
        this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.profile);

        setAvatar((CircularImageView) findViewById(R.id.iv_profile_avatar));
        TextView txtName = (TextView) findViewById(R.id.txt_profile_name);
        txtName.setTypeface(getFont(FontName.PROFILE_PLAYER_NAME));
        txtName.setText(storedValue(Prefs.PLAYER_NAME));

        // Assigned before the showValue calls below, which read this field for each text view.
        valueTypeface = getFont(FontName.PROFILE_ITEM_VALUE);
        showValue(R.id.txt_profile_email, Prefs.EMAIL_ADDRESS);
        showValue(R.id.txt_profile_gender, Prefs.GENDER);
        showValue(R.id.txt_profile_birthday, Prefs.BIRTHDAY);
        showValue(R.id.txt_profile_country, Prefs.COUNTRY);

        btnDialCode = (Button) findViewById(R.id.btn_dial_code);
        btnDialCode.setOnClickListener(this);
        etMobileNo = (EditText) findViewById(R.id.et_mobile_no);
        etMobileNo.setText(storedValue(Prefs.MOBILE_NO));
        findViewById(R.id.btn_save_profile).setOnClickListener(this);

        // The saved dial code country comes first, then the country the server registered.
        String code = getPreference(Prefs.DIAL_COUNTRY_CODE);
        // Prefs.EMPTY stands for an unset value: if no dial country was saved and COUNTRY_CODE
        // holds "BD", the loop below picks the row whose country code is "BD".
        if (code.equals(Prefs.EMPTY))
            code = getPreference(Prefs.COUNTRY_CODE);
        // The first matching row wins; with no match nothing is set, so the button keeps its
        // layout text and save asks for a country code.
        for (CountryCode row : Country.getCountryCodeList()) {
            if (row.getCountryCode().equals(code)) {
                setDialCodeAndFlag(row.getCountryCode(), row.getDialCode(), row.getFlag());
                break;
            }
        }
    }

    /**
     * Turns the Prefs.EMPTY value into blank text so it never reaches the screen; any other value
     * is returned as stored.
     */
    private String storedValue(String key) {
        String value = getPreference(key);
        return value.equals(Prefs.EMPTY) ? "" : value;
    }

    private void showValue(int txtId, String key) {
        TextView txt = (TextView) findViewById(txtId);
        txt.setTypeface(valueTypeface);
        txt.setText(storedValue(key));
    }

    /**
     * Called by CountryCodeDialog with the chosen row.
     */
    public void setDialCodeAndFlag(String countryCode, String dialCode, Integer flag) {
        // The fields change together with the button, so save sends the country the player sees;
        // the flag drawable goes left of the text and the other sides are cleared.
        this.countryCode = countryCode;
        this.dialCode = dialCode;
        btnDialCode.setText(dialCode);
        btnDialCode.setCompoundDrawablesWithIntrinsicBounds(flag, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dial_code:
                new CountryCodeDialog(this).show();
                break;
            case R.id.btn_save_profile:
                save();
                break;
        }
    }

    /**
     * The number is stored as typed, with the dial code country beside it; the server gets the
     * dial code and number joined.
     */
    private void save() {
        // Trimming makes a whitespace-only entry count as empty.
        String mobileNo = etMobileNo.getText().toString().trim();
        if (dialCode == null) {
            toastShort("Please choose your country code");
            return;
        }
        if (mobileNo.isEmpty()) {
            toastShort("Please enter your mobile number");
            return;
        }
        // Stored before the request, so the number stays on the phone even when the server call
        // fails, as the error toast says.
        savePreference(Prefs.MOBILE_NO, mobileNo);
        savePreference(Prefs.DIAL_COUNTRY_CODE, countryCode);

        ArrayList<String> list = new ArrayList<>();
        list.add(getPreference(Prefs.PROFILE_ID));
        // Joined with no separator: dial code "+1" and number "5550100" give "+15550100"; the list
        // holds the profile id first, then this.
        list.add(dialCode + mobileNo);
        // Final so the anonymous request can return it from getParams, which Volley uses as the
        // form body of the POST.
        final Map<String, String> jsonMap = JSONBody.profileUpdateParams(list);

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.PROFILE_UPDATE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                toastShort("Profile updated");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("profile update error", error.toString());
                toastShort("Saved on this phone; the server could not be reached");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return jsonMap;
            }
        };
        requestQueue.add(stringRequest);
    }
}
