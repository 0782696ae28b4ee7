/*
 * Collects the player's name and email, prefilled from stored preferences, and once both pass the
 * checks saves them through Bead32 and opens the feedback panel. The name field becomes read-only
 * once a name has been saved, so later visits can only change the email. Errors appear in a text
 * view that is made visible on the first failed save and then keeps showing the newest message.
 */
package i_it.game.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import i_it.game.bead32.Bead32;
import i_it.game.bead32.R;
import i_it.game.utils.FontName;
import i_it.game.utils.Prefs;
import i_it.game.utils.Utils;

public class NameEmailDialog extends ParentDialog {
    private Context context;
    /**
     * The context cast to Bead32; it reads and writes the preferences and opens the feedback
     * panel, so the dialog must be built from a Bead32 activity.
     */
    private Bead32 main;
    private Typeface typeface;

    private TextView txtSave, txtError;
    private EditText txtName, txtEmail;

    public NameEmailDialog(Context context) {
        super(context);
        main = (Bead32) context;
        this.context = context;
        // The title font is loaded once here and applied to the title and save texts in onCreate.
        typeface = Typeface.createFromAsset(context.getAssets(), FontName.TITLE_FONT);
    }

    /**
     * Needs the fields already found, so onCreate calls it after the lookups. A saved name
     * disables the name field and moves focus to the email; a saved email is only filled in.
     */
    private void setInfo() {
        String playerName = main.getPreference(Prefs.PLAYER_NAME);
        if (!playerName.equals(Prefs.EMPTY)) {
            txtName.setEnabled(false);
            txtName.setText(playerName);

            txtEmail.requestFocus();
        }

        String emailString = main.getPreference(Prefs.EMAIL_ADDRESS);
        if (!emailString.equals(Prefs.EMPTY)) {
            txtEmail.setText(emailString);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_name_email);

        setLayoutParameter();

        ((TextView) findViewById(R.id.txt_title)).setTypeface(typeface);

        txtSave = (TextView) findViewById(R.id.btn_save);
        txtSave.setTypeface(typeface);

        txtName = (EditText) findViewById(R.id.txt_name);
        txtEmail = (EditText) findViewById(R.id.txt_email);
        txtError = (TextView) findViewById(R.id.txt_error);

        setInfo();

        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = txtName.getText().toString();
                String email = txtEmail.getText().toString();

                if (TextUtils.isEmpty(name) && TextUtils.isEmpty(email)) {
                    txtError.setText("Enter Name and Email.");
                } else if (TextUtils.isEmpty(name)) {
                    txtError.setText("Enter Name");
                } else if (TextUtils.isEmpty(email)) {
                    txtError.setText("Enter Email");
                } else if (!Utils.isEmailValid(email)) {
                    txtError.setText("Enter valid Email.");
                } else {
                    // save credential
                    main.savePreference(Prefs.PLAYER_NAME, name);
                    // Both values are written each time, including the unchanged name when its
                    // field was locked.
                    main.savePreference(Prefs.EMAIL_ADDRESS, email);

                    // open feedback panel
                    dismiss();
                    main.showFeedbackPanel();

                    // Returning here skips making the error view visible, since the dialog has
                    // already been dismissed.
                    return;
                }

                txtError.setVisibility(View.VISIBLE);
            }
        });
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
