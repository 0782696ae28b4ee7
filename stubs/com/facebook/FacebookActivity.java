// Stand-in for the Facebook SDK's sign-in screen: a plain form for the account (id, name, email, gender, birthday) returned in the result; checks nothing with Facebook.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class FacebookActivity extends Activity {

    public static final int REQUEST_CODE = 64206;

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_GENDER = "gender";
    public static final String EXTRA_BIRTHDAY = "birthday";

    public static final String[] EXTRAS = {EXTRA_ID, EXTRA_NAME, EXTRA_EMAIL, EXTRA_GENDER, EXTRA_BIRTHDAY};

    private final EditText[] fields = new EditText[EXTRAS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < EXTRAS.length; i++) {
            fields[i] = new EditText(this);
            fields[i].setHint(EXTRAS[i]);
            fields[i].setSingleLine(true);
            layout.addView(fields[i]);
        }
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        layout.addView(signIn);
        setContentView(layout);
    }

    // Id and name are required; back leaves with RESULT_CANCELED.
    private void signIn() {
        Intent data = new Intent();
        for (int i = 0; i < EXTRAS.length; i++) {
            String value = fields[i].getText().toString().trim();
            if (i < 2 && TextUtils.isEmpty(value)) {
                fields[i].setError("Required");
                return;
            }
            data.putExtra(EXTRAS[i], value);
        }
        // Unlike the SDK's screen, which signs in through Facebook, this returns the typed values
        // as string extras, and optional fields left blank come back as empty strings.
        setResult(RESULT_OK, data);
        finish();
    }
}
