package i_it.game.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Dialogs and sign-in recovery for the Google Play Games screens.
 */
public class BaseGameUtils {

    /**
     * Shows a dialog with the text and an OK button, and returns it.
     */
    public static Dialog makeSimpleDialog(Activity activity, String text) {
        // Shown before it is returned; OK only closes it, as the button has no listener.
        Dialog dialog = new AlertDialog.Builder(activity).setMessage(text)
                .setNeutralButton(android.R.string.ok, null).create();
        dialog.show();
        return dialog;
    }

    /**
     * Starts the failure's resolution for result and returns true. Without a resolution it shows
     * the fallback message and returns false. If the resolution can no longer be sent, the client
     * connects again to get a fresh result.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
                                                   ConnectionResult result, int requestCode,
                                                   String fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                // The outcome arrives in activity's onActivityResult under requestCode.
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // Returns false while the reconnect runs; its result comes through the client's
                // callbacks.
                client.connect();
                return false;
            }
        }
        makeSimpleDialog(activity, fallbackErrorMessage);
        return false;
    }

    /**
     * Shows the error description after a Play Games screen returned resultCode for requestCode.
     */
    public static void showActivityResultError(Activity activity, int requestCode, int resultCode,
                                               int errorDescription) {
        // errorDescription is a string resource id; the same dialog shows whatever the codes are.
        makeSimpleDialog(activity, activity.getString(errorDescription));
    }
}
