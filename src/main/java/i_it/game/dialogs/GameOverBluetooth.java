/*
 * Shows the end-of-game panel for a GameBluetooth match, with an exit button and a replay button,
 * and uses a lose image when outcome is "lose". The exit button and the back key both close the
 * dialog and then call exitBoard. Play closes it and calls replay, so the host activity decides
 * what happens next.
 */
package i_it.game.dialogs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import i_it.game.bead32.GameBluetooth;
import i_it.game.bead32.R;

@SuppressWarnings("FieldCanBeLocal")
public class GameOverBluetooth extends ParentDialog implements View.OnClickListener {
    private Context context;
    public ImageButton btnExit, btnPlay;
    public ImageView ivWinLose;
    String outcome;

    GameBluetooth board;

    public GameOverBluetooth(Context context, String outcome) {
        super(context);
        // The context must be a GameBluetooth activity, or this cast fails.
        board = (GameBluetooth) context;
        this.context = context;
        this.outcome = outcome;
    }

    public void exitFromGame() {
        dismiss();
        board.exitBoard();
    }

    /**
     * Back does not just dismiss; it leaves the board the same way the exit button does.
     */
    @Override
    public void onBackPressed() {
        exitFromGame();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit:
                exitFromGame();
                break;
            case R.id.btn_play:
                // Dismissed before replay so the dialog is gone when the board restarts.
                dismiss();
                board.replay();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_over_two);
        setLayoutParameter();

        ivWinLose = (ImageView) findViewById(R.id.iv_win_lose);

        btnExit = (ImageButton) findViewById(R.id.btn_exit);
        btnExit.setOnClickListener(this);
        btnPlay = (ImageButton) findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(this);

        // outcome must not be null; any value other than "lose" keeps the image set in the layout.
        if (outcome.equals("lose")) {
            ivWinLose.setImageResource(R.drawable.ic_you_lose);
        }
    }

    @Override
    public void setLayoutParameter() {
        // Applies the GameOverSingle animation, a transparent window background and a 0.5 dim
        // behind the dialog.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().getAttributes().windowAnimations = R.style.GameOverSingle;
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
    }
}
