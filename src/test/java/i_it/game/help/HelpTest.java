/*
 * Robolectric tests for the help screen and two standalone dialogs. The first test turns the home
 * carousel to real page 4, clicks the page titled "Rules", and builds Help from the intent the
 * click tried to start. It then checks that the language toggle switches all five texts to Bengali
 * and back to the same English. The second test shows AboutMe and PlayerNumberDialog on a bare
 * Activity and checks how each closes and what selection mode PlayerNumberDialog reports.
 */
package i_it.game.help;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import i_it.game.bead32.Bead32;
import i_it.game.bead32.R;
import i_it.game.dialogs.AboutMe;
import i_it.game.dialogs.PlayerNumberDialog;
import i_it.game.ui.infinitecycleviewpager.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules screen from the home carousel, and the two dialogs nothing opens yet. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void rulesPageOpensHelpAndLanguageToggles() {
        Bead32 home = Robolectric.buildActivity(Bead32.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The carousel lives in the view of the home screen's first support fragment.
        HorizontalInfiniteCycleViewPager carousel = home.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.hicvp);
        // The pager is infinite, so the position set is mapped to a real item; getRealItem must
        // give 4 again.
        carousel.setCurrentItem(4);
        shadowOf(getMainLooper()).idle();
        assertEquals(4, carousel.getRealItem());
        // The pager holds several page views, so the rules page is found by its title, not by its
        // index.
        rulesPage(carousel).performClick();

        // Robolectric only records the intent, so Help is built here from that same intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Help.class.getName(), started.getComponent().getClassName());
        Help help = Robolectric.buildActivity(Help.class, started).setup().get();
        TextView toggle = help.findViewById(R.id.language);
        // Kept so that the text after toggling back can be compared with it.
        String english = text(help, R.id.help_text1);
        assertEquals("Games Rules", text(help, R.id.title));
        assertFalse(bangla(english));

        // The toggle's label names the other language: "EN" while Bengali is shown and "BN" while
        // English is shown.
        toggle.performClick();
        assertEquals("EN", toggle.getText().toString());
        // Each of the five texts must contain Bengali after the switch.
        for (int id : new int[]{R.id.title, R.id.help_text1, R.id.help_text2, R.id.help_text3, R.id.help_text4})
            assertTrue(bangla(text(help, id)));

        toggle.performClick();
        assertEquals("BN", toggle.getText().toString());
        // Switching back must restore exactly the original English.
        assertEquals(english, text(help, R.id.help_text1));
        assertEquals("Games Rules", text(help, R.id.title));
    }

    @Test
    public void dialogsShowTheirLayoutsAndReturnTheirButtons() {
        // A bare Activity is enough to host both dialogs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AboutMe aboutMe = new AboutMe(activity);
        aboutMe.show();
        aboutMe.findViewById(R.id.btnOk_view_info_dialog).performClick();
        assertFalse(aboutMe.isShowing());

        PlayerNumberDialog picker = new PlayerNumberDialog(activity);
        picker.show();
        // Cancelling without a choice leaves the selection mode at 0.
        picker.cancel();
        assertEquals(0, picker.getSelectionMode());
        picker.show();
        // The same dialog is shown again; the two-player button both closes it and sets the mode
        // to 2.
        picker.findViewById(R.id.btn_two_player).performClick();
        assertFalse(picker.isShowing());
        assertEquals(2, picker.getSelectionMode());
    }

    /** The carousel's current page: the child whose title is that of real page 4. */
    private static View rulesPage(ViewGroup carousel) {
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View page = carousel.getChildAt(i);
            if (((TextView) page.findViewById(R.id.txt_game_mode)).getText().toString().equals("Rules"))
                return page;
        }
        // Reached only if no laid-out child carries the "Rules" title.
        throw new AssertionError("no rules page");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean bangla(String text) {
        // True if any one code point lies in the Unicode Bengali block, so mixed text counts as
        // Bengali.
        return text.codePoints().anyMatch(c -> Character.UnicodeBlock.of(c) == Character.UnicodeBlock.BENGALI);
    }
}
