/*
 * Shows an about dialog from the about_me_dialog layout, with a single OK button that dismisses
 * it.
 */
package i_it.game.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import i_it.game.bead32.R;

import java.util.List;

public class AboutMe extends ParentDialog {

	private Button btn_ok;
	private Context context;
	

	public AboutMe(Context context) {
		super(context);
		this.context = context;
	}

	public AboutMe(Context context, List<String> gameList) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setFullScreen();
		setContentView(R.layout.about_me_dialog);
		setLayoutParameter();
		
		// The button exists only once setContentView has loaded the layout, so this lookup must
		// come after it.
		btn_ok = (Button) findViewById(R.id.btnOk_view_info_dialog);

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}
}
