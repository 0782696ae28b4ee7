/*
 * Shows a full-screen help page on connecting two devices over Bluetooth by filling TextViews of
 * the help_bluetooth layout with text and fonts named in FontName. onCreate sets the window
 * features before setContentView, wires a language toggle and then shows the English text. The two
 * description methods share the languageButton field: each writes the other language's code onto
 * it, and the click handler reads that code to choose which method runs next. Each method pairs an
 * array of view ids with an array of strings by index, so both arrays must keep the same length
 * and order.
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

public class HelpBluetooth extends Activity
{
	/**
	 * The toggle view is shared by onCreate, the click handler and both description methods; its
	 * text holds the language the next click switches to, "BN" or "EN".
	 */
	TextView languageButton;
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// Window flags and the no-title feature must be set before setContentView inflates the
		// layout, because requestWindowFeature is rejected once content has been set.
		setFullScreen();
		setContentView(R.layout.help_bluetooth);
		languageButton = (TextView)findViewById(R.id.language);
		// The toggle is hidden from the start, so the English page set at the end of onCreate is
		// what the user sees while the view stays gone.
		languageButton.setVisibility(View.GONE);
		languageButton.setTypeface(Typeface.createFromAsset(getAssets(), FontName.TITLE_FONT));
		languageButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Only setBanglaDescription sets the text to "EN", so a click while the Bangla
				// page shows returns to English; any other text, including "BN", switches to
				// Bangla.
				if(languageButton.getText().equals("EN"))
				{
					setEnglishDescription();
				}else
				{
					setBanglaDescription();
				}
			}
		});
		// English is the default page, and this call also sets the toggle to "BN" so the first
		// click asks for Bangla.
		setEnglishDescription();
	}
	
	/**
	 * Rewrites only the title and the first four help views; the section titles and help_text5
	 * onward keep whatever text they last had.
	 */
	public void setBanglaDescription()
	{
		// description[n] goes into the view textViewIds[n], so both arrays hold four entries in
		// matching order.
		Integer[] textViewIds ={R.id.help_text1, R.id.help_text2, R.id.help_text3, R.id.help_text4};
		String[] description = {
		"\u09aa\u09cd\u09b0\u09a5\u09ae\u09c7 \u0995\u09cb\u09a8 \u09aa\u09cd\u09b2\u09c7\u09df\u09be\u09b0 \u0996\u09c7\u09b2\u09ac\u09c7 \u09a4\u09be \u0996\u09c7\u09b2\u09be\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7\u0987 \u09a8\u09bf\u09b0\u09cd\u09a7\u09be\u09b0\u09bf\u09a4 \u09b9\u09df\u0964 \u09af\u09a6\u09bf \u09b6\u09c1\u09b0\u09c1\u09b0 \u0996\u09c7\u09b2\u09cb\u09df\u09be\u09dc \u09ab\u09cb\u09a8 \u09b9\u09df \u09a4\u09ac\u09c7 \u09b8\u09cd\u09ac\u09af\u09bc\u0982\u0995\u09cd\u09b0\u09bf\u09af\u09bc\u09ad\u09be\u09ac\u09c7 \u0996\u09c7\u09b2\u09be\u09b0 \u099a\u09be\u09b2 \u09b6\u09c1\u09b0\u09c1 \u09b9\u09df\u09c7 \u09af\u09be\u09ac\u09c7\u0964 \u0986\u09b0 \u09af\u09a6\u09bf \u09b6\u09c1\u09b0\u09c1\u09b0 \u0996\u09c7\u09b2\u09cb\u09df\u09be\u09dc \u09b9\u09bf\u09b8\u09c7\u09ac\u09c7 \u0986\u09aa\u09a8\u09bf \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09bf\u09a4 \u09b9\u09a8 \u09a4\u09ac\u09c7 \u0986\u09aa\u09a8\u09be\u0995\u09c7 \u099a\u09be\u09b2 \u09b6\u09c1\u09b0\u09c1 \u0995\u09b0\u09a4\u09c7 \u09b9\u09ac\u09c7\u0964 \u099a\u09be\u09b2 \u09a6\u09c7\u0993\u09df\u09be\u09b0 \u099c\u09a8\u09cd\u09af \u0986\u09aa\u09a8\u09be\u09b0 \u0997\u09c1\u099f\u09bf \u09a5\u09c7\u0995\u09c7 \u098f\u0995 \u0998\u09b0 \u09af\u09c7\u0995\u09cb\u09a8 \u09aa\u09be\u09b0\u09cd\u09b6\u09cd\u09ac\u09c7 \u09af\u09c7\u0996\u09be\u09a8\u09c7 \u09ab\u09be\u0995\u09be \u099c\u09be\u09df\u0997\u09be \u0986\u099b\u09c7 \u09b8\u09c7\u0996\u09be\u09a8\u09c7 \u099a\u09be\u09b2 \u09a6\u09bf\u09a4\u09c7 \u09aa\u09be\u09b0\u09ac\u09c7\u09a8\u0964",
		"\u09aa\u09cd\u09b0\u09a5\u09ae\u09c7 \u0986\u09aa\u09a8\u09be\u09b0 \u0997\u09c1\u099f\u09bf\u0997\u09c1\u09b2\u09cb \u09a5\u09c7\u0995\u09c7 \u098f\u0995\u099f\u09bf \u0997\u09c1\u099f\u09bf \u099f\u09be\u099a \u0995\u09b0\u09c7 \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09a8 \u0995\u09b0\u09c1\u09a8\u0964 \u09a4\u09be\u09b0\u09aa\u09b0 \u09a4\u09be \u09a5\u09c7\u0995\u09c7 \u098f\u0995 \u0998\u09b0 \u09af\u09c7\u0995\u09cb\u09a8\u09cb \u09aa\u09be\u09b0\u09cd\u09b6\u09cd\u09ac\u09c7 \u09af\u09c7\u0996\u09be\u09a8\u09c7 \u09ab\u09be\u0995\u09be \u099c\u09be\u09df\u0997\u09be \u0986\u099b\u09c7 \u09b8\u09c7\u0997\u09c1\u09b2\u09bf \u09a5\u09c7\u0995\u09c7 \u098f\u0995\u099f\u09bf \u099c\u09be\u09df\u0997\u09be \u099f\u09be\u099a \u0995\u09b0\u09c7 \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09a8 \u0995\u09b0\u09b2\u09c7 \u0986\u09aa\u09a8\u09be\u09b0 \u099a\u09be\u09b2 \u09b9\u09df\u09c7 \u09af\u09be\u09ac\u09c7\u0964",
		"\u0995\u09cb\u09a8\u09cb \u0997\u09c1\u099f\u09bf\u0995\u09c7 \u0996\u09be\u0993\u09df\u09be\u09b0 \u099c\u09a8\u09cd\u09af \u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09cb\u099c\u09be \u09b2\u09be\u0987\u09a8 \u09ac\u09b0\u09be\u09ac\u09b0 \u099f\u09aa\u0995\u09c7 \u09af\u09c7\u09a4\u09c7 \u09b9\u09ac\u09c7\u0964 \u09a7\u09b0\u09c7\u09a8 \u09b8\u09cb\u099c\u09be \u09b2\u09be\u0987\u09a8 \u09ac\u09b0\u09be\u09ac\u09b0 \u09a4\u09bf\u09a8\u099f\u09bf \u099b\u09c7\u09a6 \u09ac\u09bf\u09a8\u09cd\u09a6\u09c1 \u0986\u099b\u09c7\u0964 \u098f\u0987 \u09a4\u09bf\u09a8\u099f\u09bf \u09ac\u09bf\u09a8\u09cd\u09a6\u09c1\u09b0 \u09aa\u09cd\u09b0\u09a5\u09ae\u099f\u09bf\u09a4\u09c7 \u0986\u09aa\u09a8\u09be\u09b0 \u0997\u09c1\u099f\u09bf \u09a6\u09cd\u09ac\u09bf\u09a4\u09c0\u09df\u099f\u09bf\u09a4\u09c7 \u09aa\u09cd\u09b0\u09a4\u09bf\u09aa\u0995\u09cd\u09b7\u09c7\u09b0 \u0997\u09c1\u099f\u09bf \u098f\u09ac\u0982 \u09a4\u09c3\u09a4\u09c0\u09df\u099f\u09bf\u09a4\u09c7 \u0995\u09cb\u09a8 \u0997\u09c1\u099f\u09bf \u09a8\u09c7\u0987\u0964 \u09a4\u09be\u09b9\u09b2\u09c7 \u09aa\u09cd\u09b0\u09a4\u09bf\u09aa\u0995\u09cd\u09b7\u09c7\u09b0 \u0997\u09c1\u099f\u09bf\u0995\u09c7 \u0996\u09be\u0993\u09df\u09be\u09b0 \u099c\u09a8\u09cd\u09af \u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09aa\u09cd\u09b0\u09a5\u09ae \u09ac\u09bf\u09a8\u09cd\u09a6\u09c1 \u09a5\u09c7\u0995\u09c7 \u09a4\u09c3\u09a4\u09c0\u09df \u09ac\u09bf\u09a8\u09cd\u09a6\u09c1\u09a4\u09c7 \u099a\u09be\u09b2 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\u0964 \u098f\u09ad\u09be\u09ac\u09c7 \u09af\u09a4\u0997\u09c1\u09b2\u09cb \u0997\u09c1\u099f\u09bf \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8 \u0995\u09b0\u09ac\u09c7, \u09a4\u09a4\u0997\u09c1\u09b2\u09cb \u0997\u09c1\u099f\u09bf \u0996\u09c7\u09a4\u09c7 \u09aa\u09be\u09b0\u09ac\u09c7\u09a8\u0964",
		"\u09af\u09c7 \u09aa\u0995\u09cd\u09b7 \u0986\u0997\u09c7 \u09e7\u09ec \u099f\u09bf \u0997\u09c1\u099f\u09bf \u0996\u09be\u0993\u09df\u09be \u09b8\u09ae\u09cd\u09aa\u09a8\u09cd\u09a8 \u0995\u09b0\u09a4\u09c7 \u09aa\u09be\u09b0\u09ac\u09c7, \u09b8\u09c7 \u09ac\u09bf\u099c\u09df\u09c0 \u09b9\u09bf\u09b8\u09c7\u09ac\u09c7 \u0997\u09a3\u09cd\u09af \u09b9\u09ac\u09c7\u0964"};

		TextView textView = (TextView)findViewById(R.id.title);
		textView.setText("\u0996\u09c7\u09b2\u09be\u09b0 \u09a8\u09bf\u09df\u09ae");
		textView.setTypeface(Typeface.createFromAsset(getAssets(), FontName.FONT_BANGLA));
		
		// One Bangla typeface is loaded from assets before the loop and reused for all four views.
		Typeface face = Typeface.createFromAsset(getAssets(), FontName.FONT_BANGLA);
		for(int n=0; n<textViewIds.length; n++)
		{
			TextView helpTextView = (TextView)findViewById(textViewIds[n]);
			helpTextView.setText(description[n]);
			helpTextView.setTypeface(face);
		}
		languageButton.setText("EN");
	}
	
	/**
	 * Fills every title and help view listed here, so it also restores the views that a Bangla
	 * page left untouched.
	 */
	public void setEnglishDescription()
	{
		Integer[] titlesView = 
		{
			R.id.title, R.id.player_1, R.id.player_2, R.id.goodbuy
		};
		
		// Eleven ids, matched by index to the eleven strings in description; any view not listed
		// keeps the text the layout gives it.
		Integer[] textViewIds ={R.id.help_text1, R.id.help_text2, R.id.help_text3, 
			R.id.help_text4,R.id. help_text5,R.id.help_text6,R.id. help_text7, R.id.help_text11,
			R.id.help_text12,R.id. help_text13,R.id.help_text14};
		
		// The four titles map one to one onto the four ids in titlesView.
		String[] titles = 
		{
			"How to connect","First Player:","Second Player", "Happy gaming"	
		};
		
		// The first string is the intro and the next six are the first player's steps, filling
		// help_text1 to help_text7; the last four, the second player's steps, fill help_text11 to
		// help_text14.
		String[] description = {
		"To connect between two device, Please do as follows:", "1. Go to 'BLUETOOTH PLAYER'." ,
		"2. Select 'CONNECT PLAYER'." , "3. Choose opponent player device from 'Paired Devices' section if you have already made a bluetooth pair with him.",
		"4. If you do not have a bluetooth pair with your opponent player, then to find out his device please press 'SCAN FOR DEVICES'. After a short period of time your opponent player will be listed in 'Available Devices' section. Choose your oppnent player from this list.",
		"5. In case you do not find your opponent players device after scanning( after pressing 'SCAN FOR DEVICES'), then please follow 'Second Player' guideline.",
		"6. After stabilising a successful connection, you and your opponent will show a game board to play.","1. Go to 'BLUETOOTH PLAYER'.","2. If you have a bluetooth pair with your opponent player, then you do not have to do anything. Just stay here.",
		"3. But if you do not have a bluetooth pair with your opponent player, then please press 'VISIBLE ME' button to find you from opponent player app.",
		"4. After stabilising a successful connection within a short time, you and your opponent will show a game board to play."
		};

		// Titles use the title font and descriptions a separate description font, each loaded once
		// before its loop.
		Typeface face = Typeface.createFromAsset(getAssets(), FontName.TITLE_FONT);
		for(int n=0; n<titlesView.length; n++)
		{
			TextView textView = (TextView)findViewById(titlesView[n]);
			textView.setText(titles[n]);
			textView.setTypeface(face);
		}
		Typeface descriptionFace = Typeface.createFromAsset(getAssets(), FontName.DESCRIPTION_TEXT);
		for(int n=0; n<textViewIds.length; n++)
		{
			TextView helpTextView = (TextView)findViewById(textViewIds[n]);
			helpTextView.setText(description[n]);
			helpTextView.setTypeface(descriptionFace);
		}
		// Marks the toggle so that the next click runs setBanglaDescription.
		languageButton.setText("BN");
	}
	
	
	/**
	 * Hides the status bar and the title bar; onCreate calls it before setContentView, which the
	 * no-title request needs.
	 */
	public void setFullScreen() 
	{
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

	}
	
	
}
