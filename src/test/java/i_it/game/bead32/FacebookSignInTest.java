/*
 * Takes the home activity through a full Facebook sign-in in one test. Both server properties
 * point at a local HTTP server started once for the class. The SDK's FacebookActivity is built
 * from the intent the home screen starts for a result, and returnResult hands its answer back. A
 * cancelled attempt must leave the preferences and the SDK profile empty. A filled-in form must
 * then lead to the stored profile, avatar, flag and social links, and to a second launch that
 * reads the saved profile.
 */
package i_it.game.bead32;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import i_it.game.utils.Country;
import i_it.game.utils.Prefs;
import i_it.game.utils.URLs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connect on the home screen, sign in on the Facebook stand-in and register on the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest {

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the server choose a free port. The returned port builds the root URL for
        // both properties, which are set in @BeforeClass so they are in place before any home
        // activity is built.
        String root = "http://127.0.0.1:" + server.GameServer.start(0) + "/";
        System.setProperty("bead32.server", root);
        System.setProperty("bead32.graph", root);
    }

    @Test
    public void connectSignsInRegistersAndShowsTheProfile() throws Exception {
        Bead32 home = Robolectric.buildActivity(Bead32.class).setup().get();
        shadowOf(getMainLooper()).idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);

        // Not signed in: the avatar only asks to log in.
        home.findViewById(R.id.p_avatar).performClick();
        assertEquals("Press plus icon for Log in.", ShadowToast.getTextOfLatestToast());

        // A sign-in left with back changes nothing.
        home.findViewById(R.id.btn_facebook_connect).performClick();
        // The sign-in is started for a result, and its intent is used twice: to build the form
        // activity and to route the form's result back to the home screen.
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivityController<FacebookActivity> form = Robolectric.buildActivity(FacebookActivity.class, login).setup();
        // Back finishes the form with whatever cancel result it sets. returnResult checks that the
        // form finished before passing that result on.
        form.get().onBackPressed();
        returnResult(home, login, form.get());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_facebook_connect).getVisibility());
        assertFalse(prefs.contains(Prefs.PLAYER_NAME));
        assertNull(com.facebook.Profile.getCurrentProfile());

        home.findViewById(R.id.btn_facebook_connect).performClick();
        login = shadowOf(home).getNextStartedActivityForResult().intent;
        form = Robolectric.buildActivity(FacebookActivity.class, login).setup();
        // The form's fields are reached by position under the content view's first LinearLayout.
        // The first five children are the EditTexts for id, name, email, gender and birthday, in
        // that order, and the child after them is clicked to submit.
        LinearLayout fields = (LinearLayout) ((ViewGroup) form.get().findViewById(android.R.id.content)).getChildAt(0);
        String[] account = {"1000042", "Rahim Uddin", "rahim@example.com", "male", "01/02/1990"};
        for (int i = 0; i < account.length; i++)
            ((EditText) fields.getChildAt(i)).setText(account[i]);
        fields.getChildAt(account.length).performClick();
        returnResult(home, login, form.get());

        // Registration and the avatar download finish asynchronously. The loop alternates a real
        // 50 ms sleep with 250 ms of looper time until both the profile id and avatar keys exist,
        // for at most 100 rounds.
        for (int i = 0; i < 100 && !(prefs.contains(Prefs.PROFILE_ID) && prefs.contains(Prefs.AVATAR)); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertEquals("Rahim Uddin", ((TextView) home.findViewById(R.id.txt_player_name)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.btn_facebook_connect).getVisibility());
        // Only the all-digit form of the profile id is checked, since its value is not fixed by
        // the test.
        assertTrue(prefs.getString(Prefs.PROFILE_ID, "").matches("\\d+"));
        assertEquals("bd", prefs.getString(Prefs.COUNTRY_CODE, null));
        assertEquals("Bangladesh", prefs.getString(Prefs.COUNTRY, null));
        assertEquals(0, prefs.getInt(Prefs.SINGLE_PLAYER_WIN, -1));
        assertEquals("Male", prefs.getString(Prefs.GENDER, null));
        // The registration request reached the server without its email going to the log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertFalse(item.msg, item.msg.contains("rahim@example.com"));
        // The large picture from the stand-in, loaded by Picasso and saved as the avatar.
        assertEquals(200, home.getAvatar().getWidth());
        // The flag drawable is compared pixel by pixel with the resource that Country maps the
        // stored code bd to.
        Bitmap flag = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.iv_flag)).getDrawable()).getBitmap();
        assertTrue(flag.sameAs(BitmapFactory.decodeResource(home.getResources(), Country.getFlagID("bd"))));

        // Signed in: the avatar opens the profile.
        home.findViewById(R.id.p_avatar).performClick();
        assertEquals(i_it.game.activities.Profile.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The social buttons open their pages.
        home.findViewById(R.id.btn_facebook).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(URLs.FACEBOOK_ENGLISH), page.getData());
        home.findViewById(R.id.btn_twitter).performClick();
        page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(URLs.TWITTER), page.getData());

        // A later start finds the profile.
        Bead32 again = Robolectric.buildActivity(Bead32.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("Rahim Uddin", ((TextView) again.findViewById(R.id.txt_player_name)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.btn_facebook_connect).getVisibility());
    }

    /**
     * Passes the finished form's result code and intent to the home activity as the answer to the
     * login request. It then idles the looper so the result handler's UI changes can be seen.
     */
    private static void returnResult(Bead32 home, Intent login, Activity form) {
        assertTrue(form.isFinishing());
        shadowOf(home).receiveResult(login, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }
}
