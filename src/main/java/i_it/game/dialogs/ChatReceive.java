/*
 * Pops up a received chat message at the bottom of the screen, without dimming what lies behind
 * it, and closes itself two seconds after it is created.
 */
package i_it.game.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import i_it.game.bead32.R;
import i_it.game.utils.FontName;

public class ChatReceive extends ParentDialog {

	public TextView txtMessage;
	private String message;
	private Context context;
	CountDownTimer dismissTimer;

	public ChatReceive(Context context, String mess) {
		super(context);
		this.context = context;
		message = mess;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_receive);
		setLayoutParameter();
			
		txtMessage = (TextView) findViewById(R.id.message);
		txtMessage.setTypeface(Typeface.createFromAsset(context.getAssets(), FontName.DESCRIPTION_TEXT));
		txtMessage.setText(message);

		
		// Counts 2000 ms with empty 1000 ms ticks; only onFinish matters, and it dismisses the
		// dialog.
		dismissTimer = new CountDownTimer(2000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
			}
			
			@Override
			public void onFinish() {
				dismiss();
			}
		}.start();		 
		
	}

	
	@Override
	public void setLayoutParameter() {
		getWindow().getAttributes().windowAnimations = R.style.ChatReceiveDialogAnimation;

		// to control the background contrast
		WindowManager.LayoutParams wlmp = getWindow().getAttributes();
		wlmp.dimAmount = 0.0f;
		wlmp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(wlmp);
	}
	
	/**
	 * txtMessage is assigned only in onCreate, so call this only after the dialog has been
	 * created.
	 */
	public void setMessage(String mess) {
		txtMessage.setText(mess);
	}
}
