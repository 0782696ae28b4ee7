/*
 * Shows a grid of emoticons from Emoji.EMO inside the GameOnline activity. Tapping one sends it to
 * the opponent as "myemoticon_" plus its name from Emoji.NAME, displays it locally as "me" and
 * closes the panel. Grid positions index NAME directly, so EMO and NAME must list the emoticons in
 * the same order.
 */
package i_it.game.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import i_it.game.adapter.EmoticonAdapter;
import i_it.game.bead32.GameOnline;
import i_it.game.bead32.R;
import i_it.game.utils.Emoji;

public class EmoticonPanel extends ParentDialog {

	GridView grid;
	GameOnline gameActivity;
	private Context context;
	
	public EmoticonPanel(Context context) {
		super(context);
		this.context = context;
		gameActivity = (GameOnline) context;
	}
	
	/**
	 * Needs the layout from setContentView, so it must run after that call in onCreate.
	 */
	private void setupEmoticon() {
		grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new EmoticonAdapter(context, Emoji.EMO));
		
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				String emoName = Emoji.NAME[pos];
				gameActivity.sendEmoticon("myemoticon_" + emoName);
				gameActivity.displayEmoticon("me", emoName);
				dismiss();
				
			}
		});
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_emoticon);
		setLayoutParameter();

		setupEmoticon();
	}
	
	@Override
	public void setLayoutParameter() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		getWindow().getAttributes().windowAnimations = R.style.EmoticonDialogAnimation;
		getWindow().setAttributes(params);

		// to control the background contrast
		WindowManager.LayoutParams wlmp = getWindow().getAttributes();
		// A zero dim amount leaves the game behind the panel at full brightness.
		wlmp.dimAmount = 0.0f;
		getWindow().setAttributes(wlmp);
	}

}
