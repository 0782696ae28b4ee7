/*
 * Shows the local player's profile and two blocks of records, single-player and online, read from
 * stored preferences rather than the network. onCreate sets the window flags and theme, inflates
 * the layout, and fills in the name, avatar and country. It then loads three typefaces into
 * fields, styles the headers and titles, and writes each value row. The typefaces must be loaded
 * before prepare and the record methods run, because those methods read the fields. The two record
 * blocks are handled separately, so a failure in one still lets the other fill.
 */
package i_it.game.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.github.siyamed.shapeimageview.CircularImageView;

import i_it.game.bead32.BaseActivity;
import i_it.game.bead32.R;
import i_it.game.utils.FontName;
import i_it.game.utils.Prefs;
import i_it.game.utils.Utils;

public class StatisticsMain extends BaseActivity {

    /**
     * Loaded once in onCreate and reused; headers, item titles and values each use their own face.
     */
    Typeface headerTypeface, titleTypeface, valueTypeface;

    public void setFullScreen() {
        this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.statistics_slide_in, R.anim.fadeout);
        // The window flags and the no-title request must come before setContentView, as must
        // setTheme, so that the layout inflates with that theme.
        setFullScreen();
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.statistics_main);
        setPlayerName();
        setAvatar();
        setCountry();
        headerTypeface = getFont(FontName.MENU_FONT);
        titleTypeface = getFont(FontName.PROFILE_ITEM_TITLE);
        valueTypeface = getFont(FontName.PROFILE_ITEM_VALUE);
        prepare();
        showSinglePlayRecords();
        showOnlinePlayRecords();
    }

    /**
     * Only the first item column gets the title face. The second and third columns are styled as
     * values when prepareTextView fills them.
     */
    private void prepare() {
        prepareHeader(R.id.txt_header_1);
        prepareHeader(R.id.txt_header_2);
        prepareHeader(R.id.txt_header_3);
        prepareTitle(R.id.txt_item_1_points);
        prepareTitle(R.id.txt_item_1_win);
        prepareTitle(R.id.txt_item_1_lose);
        prepareTitle(R.id.txt_item_1_duration);
        prepareTitle(R.id.txt_item_1_hit);
        prepareTitle(R.id.txt_item_1_bead_obtained);
        prepareTitle(R.id.txt_item_1_bead_lost);
        prepareTitle(R.id.txt_item_1_first_played);

    }

    private void prepareHeader(Integer txtId) {
        TextView txt = (TextView) findViewById(txtId);
        txt.setTypeface(headerTypeface);
    }

    /**
     * Returns the view so that a caller could adjust it further; the callers here ignore it.
     */
    private TextView prepareTextView(Integer id, String text) {
        TextView txt = (TextView) findViewById(id);
        txt.setTypeface(valueTypeface);
        txt.setText(text);
        return txt;
    }

    private void prepareTitle(Integer txtId) {
        TextView txt = (TextView) findViewById(txtId);
        txt.setTypeface(titleTypeface);
    }

    private void setAvatar() {
        CircularImageView avatar = (CircularImageView) findViewById(R.id.iv_profile_avatar);
        setAvatar(avatar);
    }

    private void setPlayerName() {
        TextView txt = (TextView) findViewById(R.id.txt_profile_name);
        txt.setTypeface(getFont(FontName.PROFILE_PLAYER_NAME));
        // Requires the launching intent to carry extras. The name comes from there, not from
        // preferences.
        txt.setText(getIntent().getExtras().getString("player_name"));
    }

    private void setCountry() {
        TextView txt = (TextView) findViewById(R.id.txt_country);
        txt.setTypeface(getFont(FontName.TITLE_FONT));
        String country = getPreference(Prefs.COUNTRY);
        if (country != Prefs.EMPTY) {
            txt.setText(country);
        }
    }

    private void showSinglePlayRecords() {
        String registerDate = getPreference(Prefs.SINGLE_PLAYER_REGISTER_DATE);
        // An exception on any row stops the rest of this block, leaves the earlier rows filled,
        // and shows a long toast. showOnlinePlayRecords still runs afterwards.
        try {
            prepareTextView(
                    R.id.txt_item_2_points, getPreferenceIntZero(Prefs.SINGLE_PLAYER_TOTAL_POINTS) + "");
            prepareTextView(
                    R.id.txt_item_2_win, getPreferenceIntZero(Prefs.SINGLE_PLAYER_WIN) + "");
            prepareTextView(
                    R.id.txt_item_2_lose, getPreferenceIntZero(Prefs.SINGLE_PLAYER_LOSE) + "");
            String timeStr = Utils.secondToTimeFormat(getPreferenceIntZero(Prefs.SINGLE_PLAYER_DURATION));
            prepareTextView(R.id.txt_item_2_duration, timeStr + "");
            prepareTextView(
                    R.id.txt_item_2_hit, getPreferenceIntZero(Prefs.SINGLE_PLAYER_HIT_COUNTER) + "");
            prepareTextView(
                    R.id.txt_item_2_bead_obtained, getPreferenceIntZero(Prefs.SINGLE_PLAYER_BEAD_OBTAINED) + "");
            prepareTextView(
                    R.id.txt_item_2_bead_lost, getPreferenceIntZero(Prefs.SINGLE_PLAYER_BEAD_LOST) + "");
            // A stored value of "empty" is shown as "..." instead of a date.
            prepareTextView(
                    R.id.txt_item_2_first_played, registerDate.equals("empty") ? "..." : registerDate);
        } catch (Exception e) {
            Toast.makeText(this, "Couldn't loaded. Please clear your cache!", Toast.LENGTH_LONG).show();
        }
    }

    private void showOnlinePlayRecords() {
        String registerDate = getPreference(Prefs.ONLINE_PLAYER_REGISTER_DATE);
        // Same rows as the single-player block, read from the online keys into the third column.
        try {
            prepareTextView(
                    R.id.txt_item_3_points, getPreferenceIntZero(Prefs.ONLINE_PLAYER_TOTAL_POINTS) + "");
            prepareTextView(
                    R.id.txt_item_3_win, getPreferenceIntZero(Prefs.ONLINE_PLAYER_WIN) + "");
            prepareTextView(
                    R.id.txt_item_3_lose, getPreferenceIntZero(Prefs.ONLINE_PLAYER_LOSE) + "");
            String timeStr = Utils.secondToTimeFormat(getPreferenceIntZero(Prefs.ONLINE_PLAYER_DURATION));
            prepareTextView(R.id.txt_item_3_duration, timeStr + "");
            prepareTextView(
                    R.id.txt_item_3_hit, getPreferenceIntZero(Prefs.ONLINE_PLAYER_HIT_COUNTER) + "");
            prepareTextView(
                    R.id.txt_item_3_bead_obtained, getPreferenceIntZero(Prefs.ONLINE_PLAYER_BEAD_OBTAINED) + "");
            prepareTextView(
                    R.id.txt_item_3_bead_lost, getPreferenceIntZero(Prefs.ONLINE_PLAYER_BEAD_LOST) + "");
            prepareTextView(
                    R.id.txt_item_3_first_played, registerDate.equals("empty") ? "..." : registerDate);
        } catch (Exception e) {
            Toast.makeText(this, "Couldn't loaded. Please clear your cache!", Toast.LENGTH_LONG).show();
        }
    }


}
