/*
 * Shows the game's rules screen: a title and four paragraphs that can be switched between two
 * languages by tapping a label. onCreate makes the window full-screen with no title bar, inflates
 * the help layout, wires up the label, and then fills the views with the English text. Each of the
 * two fill methods sets the title, the four paragraph views and their typefaces, and then sets the
 * label to the other language's code. That label text is the only state that decides what the next
 * tap shows. Both fill methods use the languageToggle field, so they work only after onCreate has
 * assigned it.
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

public class Help extends Activity {

	/**
	 * Label that also acts as the switch. Its text is "EN" or "BN", naming the language a tap will
	 * switch to. It is null until onCreate looks it up, so calling either fill method before then
	 * fails.
	 */
	TextView languageToggle;
	
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// Must come before setContentView, because requestWindowFeature throws once the content
		// view has been set.
		setFullScreen();
		setContentView(R.layout.help);
		
		languageToggle=(TextView) findViewById(R.id.language);
		// The typeface is loaded from the app's assets each time it is needed. It is not cached
		// across calls.
		languageToggle.setTypeface(Typeface.createFromAsset(getAssets(), FontName.TITLE_FONT));
		languageToggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label names the target language. "EN" means Bangla is showing, so the tap
				// switches to English. Any other text, including the "BN" set by the English fill,
				// switches to Bangla. Trace: the screen opens in English with "BN"; one tap gives
				// Bangla with "EN"; the next tap gives English again.
				if(languageToggle.getText().equals("EN")){
					setEnglishDescription();
				}else{
					setBanglaDescription();
				}
			}
		});
		
		// Opens in English, which also sets the label to "BN" so the first tap goes to Bangla.
		setEnglishDescription();
	}
	
	public void setBanglaDescription(){
		// ids and texts are parallel: entry i of texts goes into the view ids[i]. texts needs at
		// least as many entries as ids, four here, or the loop throws
		// ArrayIndexOutOfBoundsException.
		Integer ids[]={R.id.help_text1,R.id.help_text2,R.id.help_text3,R.id.help_text4};
		
		String texts[]={"\u09aa\u09cd\u09b0\u09a5\u09ae\u09c7 \u0995\u09cb\u09a8 \u09aa\u09cd\u09b2\u09c7\u09df\u09be\u09b0 \u0996\u09c7\u09b2\u09ac\u09c7 \u09a4\u09be \u0996\u09c7\u09b2\u09be\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7\u0987 \u09a8\u09bf\u09b0\u09cd\u09a7\u09be\u09b0\u09bf\u09a4 \u09b9\u09df\u0964 \u09af\u09a6\u09bf \u09b6\u09c1\u09b0\u09c1\u09b0 \u0996\u09c7\u09b2\u09cb\u09df\u09be\u09dc \u09ab\u09cb\u09a8 \u09b9\u09df \u09a4\u09ac\u09c7 \u09b8\u09cd\u09ac\u09af\u09bc\u0982\u0995\u09cd\u09b0\u09bf\u09af\u09bc\u09ad\u09be\u09ac\u09c7 \u0996\u09c7\u09b2\u09be\u09b0 \u099a\u09be\u09b2 \u09b6\u09c1\u09b0\u09c1 \u09b9\u09df\u09c7 \u09af\u09be\u09ac\u09c7\u0964 \u0986\u09b0 \u09af\u09a6\u09bf \u09b6\u09c1\u09b0\u09c1\u09b0 \u0996\u09c7\u09b2\u09cb\u09df\u09be\u09dc \u09b9\u09bf\u09b8\u09c7\u09ac\u09c7 \u0986\u09aa\u09a8\u09bf \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09bf\u09a4 \u09b9\u09a8 \u09a4\u09ac\u09c7 \u0986\u09aa\u09a8\u09be\u0995\u09c7 \u099a\u09be\u09b2 \u09b6\u09c1\u09b0\u09c1 \u0995\u09b0\u09a4\u09c7 \u09b9\u09ac\u09c7\u0964 \u099a\u09be\u09b2 \u09a6\u09c7\u0993\u09df\u09be\u09b0 \u099c\u09a8\u09cd\u09af \u0986\u09aa\u09a8\u09be\u09b0 \u0997\u09c1\u099f\u09bf \u09a5\u09c7\u0995\u09c7 \u098f\u0995 \u0998\u09b0 \u09af\u09c7\u0995\u09cb\u09a8 \u09aa\u09be\u09b0\u09cd\u09b6\u09cd\u09ac\u09c7 \u09af\u09c7\u0996\u09be\u09a8\u09c7 \u09ab\u09be\u0995\u09be \u099c\u09be\u09df\u0997\u09be \u0986\u099b\u09c7 \u09b8\u09c7\u0996\u09be\u09a8\u09c7 \u099a\u09be\u09b2 \u09a6\u09bf\u09a4\u09c7 \u09aa\u09be\u09b0\u09ac\u09c7\u09a8\u0964",
						"\u09aa\u09cd\u09b0\u09a5\u09ae\u09c7 \u0986\u09aa\u09a8\u09be\u09b0 \u0997\u09c1\u099f\u09bf\u0997\u09c1\u09b2\u09cb \u09a5\u09c7\u0995\u09c7 \u098f\u0995\u099f\u09bf \u0997\u09c1\u099f\u09bf \u099f\u09be\u099a \u0995\u09b0\u09c7 \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09a8 \u0995\u09b0\u09c1\u09a8\u0964 \u09a4\u09be\u09b0\u09aa\u09b0 \u09a4\u09be \u09a5\u09c7\u0995\u09c7 \u098f\u0995 \u0998\u09b0 \u09af\u09c7\u0995\u09cb\u09a8\u09cb \u09aa\u09be\u09b0\u09cd\u09b6\u09cd\u09ac\u09c7 \u09af\u09c7\u0996\u09be\u09a8\u09c7 \u09ab\u09be\u0995\u09be \u099c\u09be\u09df\u0997\u09be \u0986\u099b\u09c7 \u09b8\u09c7\u0997\u09c1\u09b2\u09bf \u09a5\u09c7\u0995\u09c7 \u098f\u0995\u099f\u09bf \u099c\u09be\u09df\u0997\u09be \u099f\u09be\u099a \u0995\u09b0\u09c7 \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09a8 \u0995\u09b0\u09b2\u09c7 \u0986\u09aa\u09a8\u09be\u09b0 \u099a\u09be\u09b2 \u09b9\u09df\u09c7 \u09af\u09be\u09ac\u09c7\u0964",
						"\u0995\u09cb\u09a8\u09cb \u0997\u09c1\u099f\u09bf\u0995\u09c7 \u0996\u09be\u0993\u09df\u09be\u09b0 \u099c\u09a8\u09cd\u09af \u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09cb\u099c\u09be \u09b2\u09be\u0987\u09a8 \u09ac\u09b0\u09be\u09ac\u09b0 \u099f\u09aa\u0995\u09c7 \u09af\u09c7\u09a4\u09c7 \u09b9\u09ac\u09c7\u0964 \u09a7\u09b0\u09c7\u09a8 \u09b8\u09cb\u099c\u09be \u09b2\u09be\u0987\u09a8 \u09ac\u09b0\u09be\u09ac\u09b0 \u09a4\u09bf\u09a8\u099f\u09bf \u099b\u09c7\u09a6 \u09ac\u09bf\u09a8\u09cd\u09a6\u09c1 \u0986\u099b\u09c7\u0964 \u098f\u0987 \u09a4\u09bf\u09a8\u099f\u09bf \u09ac\u09bf\u09a8\u09cd\u09a6\u09c1\u09b0 \u09aa\u09cd\u09b0\u09a5\u09ae\u099f\u09bf\u09a4\u09c7 \u0986\u09aa\u09a8\u09be\u09b0 \u0997\u09c1\u099f\u09bf \u09a6\u09cd\u09ac\u09bf\u09a4\u09c0\u09df\u099f\u09bf\u09a4\u09c7 \u09aa\u09cd\u09b0\u09a4\u09bf\u09aa\u0995\u09cd\u09b7\u09c7\u09b0 \u0997\u09c1\u099f\u09bf \u098f\u09ac\u0982 \u09a4\u09c3\u09a4\u09c0\u09df\u099f\u09bf\u09a4\u09c7 \u0995\u09cb\u09a8 \u0997\u09c1\u099f\u09bf \u09a8\u09c7\u0987\u0964 \u09a4\u09be\u09b9\u09b2\u09c7 \u09aa\u09cd\u09b0\u09a4\u09bf\u09aa\u0995\u09cd\u09b7\u09c7\u09b0 \u0997\u09c1\u099f\u09bf\u0995\u09c7 \u0996\u09be\u0993\u09df\u09be\u09b0 \u099c\u09a8\u09cd\u09af \u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09aa\u09cd\u09b0\u09a5\u09ae \u09ac\u09bf\u09a8\u09cd\u09a6\u09c1 \u09a5\u09c7\u0995\u09c7 \u09a4\u09c3\u09a4\u09c0\u09df \u09ac\u09bf\u09a8\u09cd\u09a6\u09c1\u09a4\u09c7 \u099a\u09be\u09b2 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\u0964 \u098f\u09ad\u09be\u09ac\u09c7 \u09af\u09a4\u0997\u09c1\u09b2\u09cb \u0997\u09c1\u099f\u09bf \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8 \u0995\u09b0\u09ac\u09c7, \u09a4\u09a4\u0997\u09c1\u09b2\u09cb \u0997\u09c1\u099f\u09bf \u0996\u09c7\u09a4\u09c7 \u09aa\u09be\u09b0\u09ac\u09c7\u09a8\u0964",
						"\u09af\u09c7 \u09aa\u0995\u09cd\u09b7 \u0986\u0997\u09c7 \u09e7\u09ec \u099f\u09bf \u0997\u09c1\u099f\u09bf \u0996\u09be\u0993\u09df\u09be \u09b8\u09ae\u09cd\u09aa\u09a8\u09cd\u09a8 \u0995\u09b0\u09a4\u09c7 \u09aa\u09be\u09b0\u09ac\u09c7, \u09b8\u09c7 \u09ac\u09bf\u099c\u09df\u09c0 \u09b9\u09bf\u09b8\u09c7\u09ac\u09c7 \u0997\u09a3\u09cd\u09af \u09b9\u09ac\u09c7\u0964"
							};
		
		
		
		// Here the title uses the same font as the paragraphs. The English fill uses the title
		// font instead.
		TextView txt=(TextView) findViewById(R.id.title);
		txt.setText("\u0996\u09c7\u09b2\u09be\u09b0 \u09a8\u09bf\u09df\u09ae");
		txt.setTypeface(Typeface.createFromAsset(getAssets(), FontName.FONT_BANGLA));
		
		// Loaded once before the loop and shared by all four paragraph views.
		Typeface typeface=Typeface.createFromAsset(getAssets(), FontName.FONT_BANGLA);
		for(int i=0;i<ids.length;i++){
			TextView helpTextView=(TextView)findViewById(ids[i]);
			helpTextView.setText(texts[i]);
			helpTextView.setTypeface(typeface);
		}
		
		// Set after the views are filled, so the next tap reads "EN" and switches back to English.
		languageToggle.setText("EN");
	}

	public void setEnglishDescription(){
		// Same parallel layout as the Bangla fill. Keep each text at the same index as its view id
		// in both methods, so a tap replaces each paragraph with its counterpart.
		Integer ids[]={R.id.help_text1,R.id.help_text2,R.id.help_text3,R.id.help_text4};
		
		String texts[]={"Which player starts the game will be decided at the beginning of the game. The game will be started automatically if Mobile phone is selected to be the start player. And if YOU are elected as a starting player, then you need to start your ruse. To ruse you can move your bead one step forward to any side where there is a blank intersection.",
						"To move one of your bead one step forward to any side, first, select the bead by touching onto its position. Then touch one of the blank intersection point around your selected bead.",
						"To kill opponents bead you have to surpass straight along the line. Imagine there are three intersection point along a straight line. Your bead is in first position, opponents bead is in second position and the rest third position contains no bead. So to kill opponents bead you have to move your bead from first position to third position. Thus you can kill as many bead as they sit for like this pattern.",
						"The player who will be able to kill total of 16 beads, he will be considered as the winner."
		};
		
		
		
		TextView txt=(TextView) findViewById(R.id.title);
		txt.setText("Games Rules");
		// The English title uses the title font, the same one the language label uses.
		txt.setTypeface(Typeface.createFromAsset(getAssets(), FontName.TITLE_FONT));
		
		// The paragraphs use a separate description font, loaded once and applied to all four
		// views.
		Typeface typeface=Typeface.createFromAsset(getAssets(), FontName.DESCRIPTION_TEXT);
		for(int i=0;i<ids.length;i++){
			TextView helpTextView=(TextView)findViewById(ids[i]);
			helpTextView.setText(texts[i]);
			helpTextView.setTypeface(typeface);
		}
		
		// "BN" is not "EN", so the click handler sends the next tap to the Bangla fill.
		languageToggle.setText("BN");
	}
	
	/**
	 * Hides the status bar with FLAG_FULLSCREEN and removes the title bar. It must run before
	 * setContentView, which onCreate does by calling it first.
	 */
	public void setFullScreen(){
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
