/*
 * Shows the end-of-game panel for a GameTwo match, optionally turned upside down, with exit and
 * replay buttons that hand control back to the host activity. The exit button and the back key
 * both dismiss and then call exitBoard; play dismisses and then calls replay.
 */
package i_it.game.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import i_it.game.bead32.GameTwo;
import i_it.game.bead32.R;

public class GameOverTwo extends ParentDialog implements View.OnClickListener {
    private Context context;
    public ImageButton btnExit, btnPlay;

    /**
     * When true, the content is rotated 180 degrees and the rotated window animation is used.
     */
    boolean rotated;

    GameTwo board;

    public GameOverTwo(Context context, boolean rotated) {
        super(context);
        // The context must be a GameTwo activity, or this cast fails.
        board = (GameTwo) context;
        this.context = context;
        this.rotated = rotated;
    }

    public void exitFromGame() {
        dismiss();
        board.exitBoard();
    }

    /**
     * Back leaves the board like the exit button.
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
        setContentView(R.layout.game_over_two);
        // The rotation goes on the root view, so it needs setContentView to have run; the parent
        // view must be a RelativeLayout or the cast fails.
        if (rotated) {
            ((RelativeLayout) findViewById(R.id.parent)).setRotation(180);
        }
        setLayoutParameter();

        btnExit = (ImageButton) findViewById(R.id.btn_exit);
        btnExit.setOnClickListener(this);
        btnPlay = (ImageButton) findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(this);
    }

    @Override
    public void setLayoutParameter() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The entry animation follows the same flag, so the turned panel animates to match.
        if(rotated){
            getWindow().getAttributes().windowAnimations = R.style.GameOverSingleRotate;
        } else {
            getWindow().getAttributes().windowAnimations = R.style.GameOverSingle;
        }
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
    }
}
