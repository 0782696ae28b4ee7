/*
 * Shows the end-of-game panel for a GameSingle match, choosing the score text and image from the
 * outcome string. Its exit and replay buttons hand control back to the host activity. The exit
 * button and the back key both dismiss and then call exitBoard; play dismisses and then calls
 * replay.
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
import android.widget.TextView;

import i_it.game.bead32.GameSingle;
import i_it.game.bead32.R;

@SuppressWarnings("FieldCanBeLocal")
public class GameOverSingle extends ParentDialog implements View.OnClickListener {
    private Context context;

    public ImageButton btnExit, btnPlay;
    public ImageView ivWinLoseDrawn;
    public TextView txtScore;
    String outcome;

    GameSingle board;

    public GameOverSingle(Context context, String outcome) {
        super(context);
        // The context must be a GameSingle activity, or this cast fails.
        board = (GameSingle) context;
        this.context = context;
        this.outcome = outcome;
    }

    public void exitFromGame() {
        dismiss();
        board.exitBoard();
    }

    /**
     * Back leaves the board like the exit button, rather than only closing the dialog.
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
                dismiss();
                board.replay();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_over_single);
        setLayoutParameter();

        txtScore = (TextView) findViewById(R.id.txt_score);
        ivWinLoseDrawn = (ImageView) findViewById(R.id.iv_win_lose_drawn);

        btnExit = (ImageButton) findViewById(R.id.btn_exit);
        btnExit.setOnClickListener(this);
        btnPlay = (ImageButton) findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(this);

        // Three cases: "lose" and "drawn" each set a fixed 32-point message and their own image,
        // and any other value keeps the text and image from the layout. outcome must not be null
        // here.
        if (outcome.equals("lose")) {
            txtScore.setText("You Have Lost 32 Points.");
            ivWinLoseDrawn.setImageResource(R.drawable.ic_you_lose);
        } else if (outcome.equals("drawn")) {
            txtScore.setText("You Have Got 32 Points.");
            ivWinLoseDrawn.setImageResource(R.drawable.ic_drawn_single);
        }
    }

    @Override
    public void setLayoutParameter() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().getAttributes().windowAnimations = R.style.GameOverSingle;
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
    }
}
