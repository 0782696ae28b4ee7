/*
 * Base dialog for the game: onCreate makes the window full-screen without a title bar, and
 * setLayoutParameter gives a full-width, undimmed window with the turn animation. Subclasses
 * override onCreate without calling super, so they must call setLayoutParameter or setFullScreen
 * themselves.
 */
package i_it.game.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import i_it.game.bead32.R;

public class ParentDialog extends Dialog {

    public ParentDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen();
    }

    public void setFullScreen() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title request must come before any content is set, so subclasses call this ahead
        // of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    public void setLayoutParameter() {
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.width= WindowManager.LayoutParams.MATCH_PARENT;;
        getWindow().getAttributes().windowAnimations = R.style.YourTurnDialogAnimation;
        getWindow().setAttributes(wmlp);

        WindowManager.LayoutParams wmlp1 = getWindow().getAttributes();
        wmlp1.dimAmount = 0f;
        getWindow().setAttributes(wmlp1);
    }
}
