/*
 * Asks the player to choose single or two-player mode and records the choice for the caller.
 * SELECTION_MODE stays 0 until a button is pressed, becomes 1 for single player or 2 for two
 * players, and each button then dismisses the dialog. getSelectionMode returns 0 if the dialog is
 * closed any other way, such as by the back key.
 */
package i_it.game.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import i_it.game.bead32.R;

public class PlayerNumberDialog extends ParentDialog {

    private Button btnSinglePlayer, btnTwoPlayer;
    private Context context;
    public int SELECTION_MODE = 0;


    public PlayerNumberDialog(Context context) {
        super(context);
        this.context = context;
    }

    public int getSelectionMode() {
        return SELECTION_MODE;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is skipped, so the setFullScreen override below is not invoked from here.
        setContentView(R.layout.player_number_picker_dialog);
        setLayoutParameter();

        btnSinglePlayer = (Button) findViewById(R.id.btn_single_player);
        btnSinglePlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SELECTION_MODE = 1;
                dismiss();

            }
        });
        btnTwoPlayer = (Button) findViewById(R.id.btn_two_player);
        btnTwoPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SELECTION_MODE = 2;
                dismiss();

            }
        });

    }

    @Override
    public void setFullScreen() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
