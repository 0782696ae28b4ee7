/*
 * Shows a ChatPanel over a GameOnline activity and checks two behaviours. The send button's
 * background follows whether the text field holds text. Clearing the history while the panel shows
 * leaves no row to long-press.
 */
package i_it.game.dialogs;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import i_it.game.bead32.GameOnline;
import i_it.game.bead32.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The chat panel's send button shows send while the field holds text, templates when empty. */
@RunWith(RobolectricTestRunner.class)
public class ChatPanelSendIconTest {

    @Test
    public void sendIconFollowsTheFieldAfterPasteAndDelete() {
        // get() without setup() creates the activity object but runs none of its lifecycle
        // callbacks.
        ChatPanel panel = new ChatPanel(Robolectric.buildActivity(GameOnline.class).get());
        panel.show();
        shadowOf(getMainLooper()).idle();
        EditText field = panel.findViewById(R.id.txt_chat_send);
        ImageButton send = panel.findViewById(R.id.btn_chat_send);

        field.setText("good game");
        // getCreatedFromResId reports which drawable resource the background was loaded from.
        assertEquals(R.drawable.btn_chat_send, shadowOf(send.getBackground()).getCreatedFromResId());
        // delete(8, 9) removes the last character of the 9-character "good game", leaving "good
        // gam". The field is still non-empty, so the send icon stays.
        field.getText().delete(8, 9);
        assertEquals(R.drawable.btn_chat_send, shadowOf(send.getBackground()).getCreatedFromResId());
        // Only an empty field switches the button to the template icon.
        field.setText("");
        assertEquals(R.drawable.btn_chat_template, shadowOf(send.getBackground()).getCreatedFromResId());
    }

    @Test
    public void historyClearedWhileShowingLeavesNoRowToLongPress() {
        ChatPanel panel = new ChatPanel(Robolectric.buildActivity(GameOnline.class).get());
        panel.addMessage("Ann", "good game");
        panel.show();
        shadowOf(getMainLooper()).idle();
        ListView list = panel.findViewById(R.id.list_chat);
        assertEquals(1, list.getChildCount());

        panel.clearHistory();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Long-presses every row still shown. When the list is empty the loop does not run, and
        // the assertion below checks that case.
        for (int i = 0; i < list.getChildCount(); i++)
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
        assertEquals(0, list.getChildCount());
    }
}
