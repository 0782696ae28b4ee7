/*
 * Shows a full-screen help page on starting an online match, either by being matched with an
 * automatically chosen player or by sending and accepting an invitation. The flow matches the
 * Bluetooth help page: onCreate sets the window features, inflates help_online, hides the language
 * toggle and shows the English text. Each description method writes the other language's code onto
 * the shared toggle for the click handler to read.
 */
package i_it.game.help;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import i_it.game.bead32.R;
import i_it.game.utils.FontName;

public class HelpOnline extends Activity {

	/**
	 * Holds "BN" after English is shown and "EN" after Bangla; the click handler branches on this
	 * text.
	 */
	TextView languageButton;

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Must come before setContentView, because requestWindowFeature is only accepted before
		// content is set.
		setFullScreen();
		setContentView(R.layout.help_online);
		languageButton = (TextView) findViewById(R.id.language);
		languageButton.setVisibility(View.GONE);
		languageButton.setTypeface(Typeface.createFromAsset(getAssets(),
				FontName.TITLE_FONT));

		languageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// "EN" is written only by setBanglaDescription, so this branch returns to English;
				// any other text leads to Bangla.
				if (languageButton.getText().equals("EN")) {
					setEnglishDescription();
				} else {
					setBanglaDescription();
				}
			}
		});
		setEnglishDescription();
	}

	/**
	 * Rewrites only the title, in a Bangla font, and the first four help views, each paired with
	 * description by index.
	 */
	public void setBanglaDescription() {
		Integer[] textViewIds = { R.id.help_text1, R.id.help_text2,
				R.id.help_text3, R.id.help_text4 };
		String[] description = {};

		TextView textView = (TextView) findViewById(R.id.title);
		textView.setText("\u0996\u09c7\u09b2\u09be\u09b0 \u09a8\u09bf\u09df\u09ae");
		textView.setTypeface(Typeface.createFromAsset(getAssets(),
				FontName.FONT_BANGLA));

		Typeface face = Typeface.createFromAsset(getAssets(),
				FontName.DESCRIPTION_TEXT);
		for (int n = 0; n < textViewIds.length; n++) {
			TextView helpTextView = (TextView) findViewById(textViewIds[n]);
			helpTextView.setText(description[n]);
			helpTextView.setTypeface(face);
		}
		languageButton.setText("EN");
	}

	public void setEnglishDescription() {
		// Six title views matched by index to the six titles: the page title, the two ways to
		// connect as section heads, the inviter and invitee roles, and a closing line.
		Integer[] titlesView = { R.id.title, R.id.connect_player,
				R.id.invite_player, R.id.player_1, R.id.player_2, R.id.goodbuy
		};

		// Eleven ids, skipping help_text9, take the eleven strings in order: the intro, two
		// Connect Player steps, five inviter steps and three invitee steps.
		Integer[] textViewIds = { R.id.help_text1, R.id.help_text2,
				R.id.help_text3, R.id.help_text4, R.id.help_text5,
				R.id.help_text6, R.id.help_text7, R.id.help_text8,
				R.id.help_text10, R.id.help_text11, R.id.help_text12
		};

		String[] titles = { "How to connect", "Connect Player",
				"Invite Player", "Inviter:", "Invitee:", "Happy gaming" };

		String[] description = {
				"To connect between two device, Please do as follows:",
				"1. Go to 'ONLINE PLAYER'.",
				"2. Select 'CONNECT PLAYER' option and wait a bit. Within a short period of time an opponent player will be elected automatically for you and then the game will begin.",
				"1. Go to 'ONLINE PLAYER'.",
				"2. Select 'INVITE PLAYER'.",
				"3. Choose opponent player ID from the list and press 'PLAY' button.",
				"4. If you do not find opponent players gamer ID in the list, then to find out his gamer ID, Please press on the Search icon and write on it.",
				"5. After selecting your desired opponent, an invitation will be sent to him. If he is interested in playing with you then the game will start within a short time.",
				"1. Go to 'ONLINE PLAYER'.",
				"2. You do not have to do anything. Just stay here.",
				"3. When you will receive an invitation from your opponent, it will be shown at the top of the screen. If you are interested in playing with him then press 'ACCEPT' button on the invitation dialog and wait a moment until the game board open." };

		// Each typeface is loaded once from assets and reused for every view in its loop.
		Typeface face = Typeface.createFromAsset(getAssets(),
				FontName.TITLE_FONT);
		for (int n = 0; n < titlesView.length; n++) {
			TextView textView = (TextView) findViewById(titlesView[n]);
			textView.setText(titles[n]);
			textView.setTypeface(face);
		}
		Typeface descriptionFace = Typeface.createFromAsset(getAssets(),
				FontName.DESCRIPTION_TEXT);
		for (int n = 0; n < textViewIds.length; n++) {
			TextView helpTextView = (TextView) findViewById(textViewIds[n]);
			helpTextView.setText(description[n]);
			helpTextView.setTypeface(descriptionFace);
		}
		// Points the toggle at Bangla for the next click.
		languageButton.setText("BN");
	}

	public void setFullScreen() {
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

	}

}
