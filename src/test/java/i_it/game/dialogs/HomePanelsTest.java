/*
 * Robolectric tests that drive the Bead32 home screen against a local GameServer and check what
 * the feedback and notification buttons open. startHome puts the server's loopback address in a
 * system property, seeds a feedback count of 2 and then builds the activity. The first test covers
 * the name-and-email dialog, then the feedback panel: sending, reloading, swiping and clearing
 * messages, with checks on both the adapter and the Database tables. The second delivers push
 * intents to the app's messaging service, then checks badges, system notifications, stored rows
 * and what the server received. Every helper idles the main looper after acting, so posted work
 * has run before the next assertion.
 */
package i_it.game.dialogs;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import i_it.game.bead32.Bead32;
import i_it.game.bead32.R;
import i_it.game.database.Database;
import i_it.game.database.DatabaseHelper;
import i_it.game.utils.Prefs;
import server.GameServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feedback and notification panels opened from the home screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomePanelsTest {

    private Bead32 home;

    @Before
    public void startHome() {
        // Set before the activity is built, so it is already in place for anything the activity
        // does during setup.
        System.setProperty("bead32.server", "http://127.0.0.1:" + GameServer.start(0) + "/");
        // commit() writes synchronously, so the count of 2 is stored before the activity reads its
        // preferences and the badge starts out visible.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putInt(Prefs.FEEDBACK_COUNT, 2).commit();
        // setup() takes the activity through create, start and resume; the idle that follows runs
        // whatever those steps posted.
        home = Robolectric.buildActivity(Bead32.class).setup().get();
        idle();
    }

    @Test
    public void feedbackAsksNameAndEmailThenSendsKeepsAndDeletesMessages() throws Exception {
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_feedback_count).getVisibility());
        Dialog ask = tap(R.id.btn_feedback);
        assertTrue(ask instanceof NameEmailDialog);
        EditText name = ask.findViewById(R.id.txt_name);
        EditText email = ask.findViewById(R.id.txt_email);
        TextView error = ask.findViewById(R.id.txt_error);

        // The save is tried twice with bad input: first with no name, which gives "Enter Name",
        // then with an address lacking a dotted domain, which gives "Enter valid Email.".
        email.setText("rafi@example.com");
        ask.findViewById(R.id.btn_save).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Enter Name", error.getText().toString());
        name.setText("Rafi");
        email.setText("rafi@example");
        ask.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter valid Email.", error.getText().toString());
        // Neither rejected save may store anything, so both preferences still hold Prefs.EMPTY.
        assertEquals(Prefs.EMPTY, home.getPreference(Prefs.PLAYER_NAME));
        assertEquals(Prefs.EMPTY, home.getPreference(Prefs.EMAIL_ADDRESS));

        email.setText("rafi@example.com");
        ask.findViewById(R.id.btn_save).performClick();
        // Without this idle, the dialog's dismissal and the panel that follows would still be
        // waiting on the looper.
        idle();
        assertFalse(ask.isShowing());
        assertEquals("Rafi", home.getPreference(Prefs.PLAYER_NAME));
        assertEquals("rafi@example.com", home.getPreference(Prefs.EMAIL_ADDRESS));
        // A successful save hides the badge and resets the seeded count from 2 to 0.
        assertEquals(View.GONE, home.findViewById(R.id.txt_feedback_count).getVisibility());
        assertEquals(0, home.getPreferenceIntZero(Prefs.FEEDBACK_COUNT));

        // The save itself opens the feedback panel, so it is taken as the latest dialog rather
        // than from another tap.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof FeedbackDialog);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.txt_empty).getVisibility());
        send(panel, "Nice game");
        send(panel, "Add a hard level");
        assertEquals("", ((EditText) panel.findViewById(R.id.txt_feedback_send)).getText().toString());
        List<Map<String, String>> posted = GameServer.feedback();
        // Posts reach GameServer on another thread, so this polls up to 100 times, 50 ms apart
        // (about 5 s), idling the looper so callbacks can run, and stops once two posts are seen;
        // on a timeout the assertions below fail.
        for (int i = 0; i < 100 && posted.size() < 2; i++) {
            Thread.sleep(50);
            idle();
            posted = GameServer.feedback();
        }
        assertEquals("Nice game", posted.get(0).get("feedback"));
        assertEquals("Rafi", posted.get(0).get("player_name"));
        assertEquals("rafi@example.com", posted.get(0).get("email"));
        // The first message gets reply_id "1"; the push test uses this field to aim a reply at its
        // message.
        assertEquals("1", posted.get(0).get("reply_id"));
        // No log line, at any level, may contain the player's email address.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertFalse(item.msg, item.msg.contains("rafi@example.com"));

        // Reopening rebuilds the list from storage, so the two rows prove that the messages were
        // kept, in the order sent.
        panel.dismiss();
        panel = tap(R.id.btn_feedback);
        assertTrue(panel instanceof FeedbackDialog);
        RecyclerView list = panel.findViewById(R.id.recycler_view);
        assertEquals(View.GONE, panel.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Nice game", rowText(list, 0, R.id.txt_feedback));
        assertEquals("Add a hard level", rowText(list, 1, R.id.txt_feedback));

        // The swipe must remove the row from both the adapter and the database, which a fresh
        // Database instance confirms.
        swipe(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Add a hard level", rowText(list, 0, R.id.txt_feedback));
        assertEquals(1, new Database(home).selectAllFeedback().size());

        // Clear-all empties the list and the table and brings back the empty-state text.
        clearAll(panel);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(0, new Database(home).selectAllFeedback().size());
    }

    @Test
    public void pushMessagesReachTheBadgesAndPanelsAndTheTokenTheServer() throws Exception {
        // These are stored directly instead of through the dialog; profile id "7" is the key the
        // server files the token under.
        home.savePreference(Prefs.PLAYER_NAME, "Rafi");
        home.savePreference(Prefs.EMAIL_ADDRESS, "rafi@example.com");
        home.savePreference(Prefs.PROFILE_ID, "7");
        // The token must reach the preferences at once and the server within about 5 s; the poll
        // does not idle the looper.
        push(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"));
        assertEquals("token-1", home.getPreference(Prefs.FIREBASE_REGISTRATION_TOKEN));
        for (int i = 0; i < 100 && GameServer.registrationToken("7") == null; i++)
            Thread.sleep(50);
        assertEquals("token-1", GameServer.registrationToken("7"));

        Dialog panel = tap(R.id.btn_feedback);
        // GameServer's feedback list can still hold posts from an earlier test, so index "before"
        // is the first post made here.
        int before = GameServer.feedback().size();
        send(panel, "Nice game");
        for (int i = 0; i < 100 && GameServer.feedback().size() == before; i++)
            Thread.sleep(50);
        Map<String, String> posted = GameServer.feedback().get(before);
        // Feedback sent after a token arrives carries that token.
        assertEquals("token-1", posted.get("registration_token"));
        panel.dismiss();

        // Three pushes: an update with link, image and type; a plain message; and a "reply" aimed
        // at the post above through its reply_id.
        push(new Intent().putExtra("title", "Update").putExtra("message", "Version 2 is out")
                .putExtra("url_title", "Open").putExtra("url", "http://127.0.0.1/v2")
                .putExtra("image_url", "http://127.0.0.1/v2.png").putExtra("notification_type", "update"));
        push(new Intent().putExtra("title", "Tournament").putExtra("message", "Starts Friday"));
        push(new Intent().putExtra("type", "reply").putExtra("message", "Coming soon")
                .putExtra("reply_id", posted.get("reply_id")));
        // The two non-reply pushes count on the notification badge; the reply counts on the
        // feedback badge.
        assertEquals("2", ((TextView) home.findViewById(R.id.txt_main_notification_count)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.txt_feedback_count)).getText().toString());
        // Only two system notifications are posted, so the reply push shows none.
        assertEquals(2, shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        panel = tap(R.id.btn_main_notification);
        assertTrue(panel instanceof NotificationDialog);
        RecyclerView list = panel.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows run newest first, so the later push, "Tournament", is row 0.
        assertEquals("Tournament", rowText(list, 0, R.id.title));
        assertEquals("Starts Friday", rowText(list, 0, R.id.message));
        assertEquals("Update", rowText(list, 1, R.id.title));
        assertEquals("Version 2 is out", rowText(list, 1, R.id.message));
        // Columns the list doesn't show are read from tbl_notifications and joined with "|", so
        // one assertion covers all four.
        Cursor row = new DatabaseHelper(home).getReadableDatabase().rawQuery("select url_title, url,"
                + " image_url, notification_type from tbl_notifications where title=?", new String[]{"Update"});
        assertTrue(row.moveToFirst());
        assertEquals("Open|http://127.0.0.1/v2|http://127.0.0.1/v2.png|update", row.getString(0)
                + "|" + row.getString(1) + "|" + row.getString(2) + "|" + row.getString(3));
        row.close();

        // Swiping row 0 removes "Tournament" and leaves "Update".
        swipe(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Update", rowText(list, 0, R.id.title));
        clearAll(panel);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(0, new Database(home).selectAllNotification().size());
        panel.dismiss();

        // The reply appears in the feedback panel as its own row, after the message it answers.
        list = tap(R.id.btn_feedback).findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Nice game", rowText(list, 0, R.id.txt_feedback));
        assertEquals("Coming soon", rowText(list, 1, R.id.txt_reply));
    }

    /** Delivers to the service that the manifest gives the push service's messages. */
    @SuppressWarnings("unchecked")
    private void push(Intent intent) throws Exception {
        // Finds the service that the manifest registers for the MESSAGING_EVENT action in this
        // package; if none is declared, service is null.
        ResolveInfo service = home.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(home.getPackageName()), 0);
        // The class name is set so that the test intent is delivered to the resolved service.
        intent.setClassName(home, service.serviceInfo.name);
        // Runs one full start: create, one start command with flags 0 and start id 1, then
        // destroy. The cast from Class.forName is unchecked, which is why the warning is
        // suppressed.
        Robolectric.buildService((Class<? extends Service>) Class.forName(service.serviceInfo.name), intent)
                .create().startCommand(0, 1).destroy();
        idle();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Returns the most recently shown dialog, so a click that shows no dialog yields whichever
     * dialog came before.
     */
    private Dialog tap(int button) {
        home.findViewById(button).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void send(Dialog panel, String message) {
        ((EditText) panel.findViewById(R.id.txt_feedback_send)).setText(message);
        panel.findViewById(R.id.btn_feedback_send).performClick();
        idle();
    }

    /**
     * Clear-all asks first: the tap opens a MaterialDialog, and only its positive button deletes.
     */
    private static void clearAll(Dialog panel) {
        panel.findViewById(R.id.txt_clear_all).performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // Only rows currently laid out have a view holder; any other position gives null here.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Ends a left swipe as ItemTouchHelper does: the first helper attached to the list gets it. */
    private static void swipe(RecyclerView list, int position) {
        try {
            // ItemTouchHelper keeps its callback in the private mCallback field, so it is read by
            // reflection.
            Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
            callback.setAccessible(true);
            // The loop has no bound: the list must have an ItemTouchHelper among its item
            // decorations.
            for (int i = 0; ; i++) {
                if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                    ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i)))
                            .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
                    break;
                }
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, which fails the test.
            throw new AssertionError(e);
        }
        // Runs whatever the swipe callback posted, such as adapter updates, before the caller
        // checks the list.
        idle();
    }
}
