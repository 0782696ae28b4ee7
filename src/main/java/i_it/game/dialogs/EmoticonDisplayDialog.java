/*
 * Flashes one emoticon image over the game screen for 800 ms at a given offset, on a transparent,
 * undimmed window. The owner picks the side and the animation. "me" anchors it top-left with the
 * send animation, and "opp" anchors it top-right with the receive animation. Any other value keeps
 * the default gravity and animation.
 */
package i_it.game.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import i_it.game.bead32.GameOnline;
import i_it.game.bead32.R;
import i_it.game.utils.Emoji;

public class EmoticonDisplayDialog extends ParentDialog{

	private Context context;
	String owner;
	String emoticonName;
	int posX, posY;
	
	GameOnline gameActivity;
	
	CountDownTimer dismissTimer;
	
	public EmoticonDisplayDialog(Context context, String owner, String emoticonName, int posX, int posY) {
		super(context);
		this.context = context;
		gameActivity = (GameOnline) context;
		
		this.owner = owner;
		this.emoticonName = emoticonName;
		this.posX = posX;
		this.posY = posY;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_emoticon_display);
		
		ImageView emoticonView = (ImageView) findViewById(R.id.emo);
		// Emoji.getEmoticonID maps the name to the image, which is drawn as the view's background.
		emoticonView.setBackgroundResource(Emoji.getEmoticonID(emoticonName));
		
		setLayoutParameter();
		
		dismissTimer = new CountDownTimer(800, 800) {
			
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
		WindowManager.LayoutParams wlmp = getWindow().getAttributes();
		wlmp.dimAmount = 0.0f;	//0.0f => background will be normal color
		// x is counted from the anchored side: with owner "opp" and posX 40, the emoticon sits 40
		// px in from the right edge.
		wlmp.x = posX;
		wlmp.y = posY;
		
		// owner must not be null, since equals is called on it.
		if (owner.equals("me")) {
			getWindow().getAttributes().windowAnimations = R.style.EmoticonSendAnimation;
			wlmp.gravity = Gravity.TOP | Gravity.LEFT;
			
		} else if (owner.equals("opp")) {
			wlmp.gravity = Gravity.TOP | Gravity.RIGHT;
			getWindow().getAttributes().windowAnimations = R.style.EmoticonReceiveAnimation;
		}
		
		getWindow().setAttributes(wlmp);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	

}
