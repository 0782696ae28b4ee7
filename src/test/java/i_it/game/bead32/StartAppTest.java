/*
 * Starts the app the way a launcher does and checks what its home screen holds after a fresh
 * start. It asks the package manager which activity in this package answers the main launcher
 * intent and builds that class with the same intent. It then checks the player and notification
 * views, the visible connect button and the carousel page in the first fragment. Finally, it
 * checks that startup has written default settings to the shared preferences. A summary line goes
 * to standard output.
 */
package i_it.game.bead32;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import i_it.game.fragments.MainMenuPagerFragment;
import i_it.game.ui.infinitecycleviewpager.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import i_it.game.utils.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Starts the app as a launcher does and shows what its home screen holds. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherOpensHomeScreenWithCarouselAndStoredDefaults() throws Exception {
        // Limiting the intent to the app's own package keeps activities of other installed
        // packages out of the result.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // Exactly one launcher activity is required, so the launched class is not ambiguous.
        assertEquals(1, found.size());
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name)
                .asSubclass(Activity.class);

        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(getMainLooper()).idle();

        TextView name = home.findViewById(R.id.txt_player_name);
        assertNotNull(name);
        assertNotNull(home.findViewById(R.id.txt_main_notification_count));
        assertNotNull(home.findViewById(R.id.txt_feedback_count));
        // With fresh preferences the connect button is expected to be shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_facebook_connect).getVisibility());

        // The cast fails if the launcher activity is not Bead32.
        Fragment menu = ((Bead32) home).getSupportFragmentManager().getFragments().get(0);
        assertTrue(menu instanceof MainMenuPagerFragment);
        HorizontalInfiniteCycleViewPager carousel = menu.getView().findViewById(R.id.hicvp);
        // The carousel opens on real item 1, not item 0.
        assertEquals(1, carousel.getRealItem());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        String[] keys = {Prefs.NETWORK_NAME_BANNER, Prefs.NETWORK_NAME_INTERSTITIAL, Prefs.IS_SHOW_BANNER,
                Prefs.SINGLE_GAME_PLAY_DURATION, Prefs.ONLINE_GAME_PLAY_DURATION, Prefs.ONLINE_GAME_MEDIATION_DURATION};
        // Each key only has to exist, whatever its value, so that startup is seen to have stored
        // it.
        for (String key : keys)
            assertTrue(key, prefs.contains(key));
        assertEquals("google", prefs.getString(Prefs.NETWORK_NAME_BANNER, null));
        assertEquals(60, prefs.getInt(Prefs.SINGLE_GAME_PLAY_DURATION, 0));

        // This only prints a summary and asserts nothing.
        System.out.println("Started " + launcher.getName() + ": player name field '" + name.getText()
                + "', carousel on page " + carousel.getRealItem() + ", stored settings " + prefs.getAll());
    }
}
