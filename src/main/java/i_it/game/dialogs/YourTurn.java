/*
 * Shows a turn message with a title and body text, optionally turned upside down for the player
 * across the device. The isRotate flag, set in the constructor, both rotates the root layout by
 * 180 degrees and selects the rotated window animation. setTitle and setContent only work after
 * onCreate has found the text views; called earlier they hit null fields.
 */
package i_it.game.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import i_it.game.bead32.R;

public class YourTurn extends ParentDialog {

    private Context context;
    public TextView txtContent, txtTitle;
    public boolean isRotate;

    public YourTurn(Context context) {
        super(context);
        this.context = context;
    }

    public YourTurn(Context context, boolean isRotate) {
        super(context);
        this.context = context;
        this.isRotate = isRotate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.your_turn);
        if (isRotate)
            ((LinearLayout) findViewById(R.id.parent)).setRotation(180.0f);
        setLayoutParameter();

        txtTitle = (TextView) findViewById(com.facebook.ads.R.id.title);
        txtContent = (TextView) findViewById(R.id.content);
    }

    /**
     * Overloads Dialog.setTitle, so a String argument lands here and writes to the layout's own
     * title view.
     */
    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    public void setContent(String content) {
        txtContent.setText(content);
    }

    @Override
    public void setLayoutParameter() {
        // Unlike ParentDialog, width is not set, so the window keeps the size given by its layout
        // and theme.
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        if (isRotate) {
            getWindow().getAttributes().windowAnimations = R.style.YourTurnDialogAnimationRotate;
        } else {
            getWindow().getAttributes().windowAnimations = R.style.YourTurnDialogAnimation;
        }
        getWindow().setAttributes(wmlp);

        WindowManager.LayoutParams wmlp1 = getWindow().getAttributes();
        wmlp1.dimAmount = 0f;
        getWindow().setAttributes(wmlp1);
    }
}
