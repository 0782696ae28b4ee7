/*
 * Reads five on/off settings from the activity's preferences and turns the enabled ones into an
 * array of fixed codes 0 to 4, in ascending order.
 */
package i_it.game.utils;

import android.app.Activity;

import i_it.game.bead32.BaseActivity;

public class Methods {
    /*get settings option*/
    public static Integer[] getSettingsPrefs(Activity activity) {
        // The activity must be a BaseActivity; any other Activity makes this cast throw
        // ClassCastException.
        BaseActivity baseActivity = (BaseActivity) activity;
        boolean is_sound = baseActivity.getPreferenceBoolean(Prefs.IS_SOUND);
        boolean is_screen_on = baseActivity.getPreferenceBoolean(Prefs.IS_SCREEN_ON);
        boolean is_multi_beat = baseActivity.getPreferenceBoolean(Prefs.IS_MULTI_BEAT);
        boolean is_vibrate_my = baseActivity.getPreferenceBooleanFalse(Prefs.VIBRATE_WHEN_MY_PLAYER_KILLED);
        boolean is_vibrate_opponent = baseActivity.getPreferenceBooleanFalse(Prefs.VIBRATE_WHEN_OPPONENT_PLAYER_KILLED);
        // Codes are collected as a comma-separated string. For example, sound and own-player
        // vibration on gives "0,3,". Split drops the trailing empty string, giving ["0","3"] and
        // the result [0, 3].
        String settings_temp = "";

        if (is_sound)
            settings_temp = settings_temp + "0" + ",";

        if (is_screen_on)
            settings_temp = settings_temp + "1" + ",";

        if (is_multi_beat)
            settings_temp = settings_temp + "2" + ",";

        if (is_vibrate_my)
            settings_temp = settings_temp + "3" + ",";

        if (is_vibrate_opponent)
            settings_temp = settings_temp + "4";

        // With nothing enabled the method returns null rather than an empty array.
        if (settings_temp.length() == 0)
            return null;

        String[] strarray = settings_temp.split(",");
        Integer[] intarray = new Integer[strarray.length];
        int i1 = 0;
        for (String str : strarray) {
            intarray[i1++] = Integer.parseInt(str);
        }

        return intarray;
    }
}
