/*
 * Offers a list of ready-made chat messages inside the online game screen. The context must be the
 * GameOnline activity, because the constructor casts it and the click handlers call back into it.
 * A tap on a row adds the matching ChatMessage.MESSAGE text to the game's chat as from "Me", sends
 * it with the "mychat_" prefix and closes the dialog. A long press copies that text to the
 * clipboard instead. Row positions index MESSAGE directly, so the adapter's rows must be in the
 * same order.
 */
package i_it.game.dialogs;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import i_it.game.adapter.ChatMessageTemplateAdapter;
import i_it.game.bead32.GameOnline;
import i_it.game.bead32.R;
import i_it.game.utils.ChatMessage;

public class ChatMessageTemplate extends Dialog implements View.OnClickListener {

	private ListView list;
	private ChatMessageTemplateAdapter listadapter;

	GameOnline gameActivity;
	private Context context;

	public ChatMessageTemplate(Context context) {
		super(context);
		this.context = context;
		gameActivity = (GameOnline) context;
		listadapter = new ChatMessageTemplateAdapter(context,R.layout.item_chat_template);
	}

	
	private void copyToClipBoard(String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("label", text);
		clipboard.setPrimaryClip(clip);
	}
	
	@Override
	public void onClick(View v) {
		dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView, or Android throws when the
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_message_template);
		setLayoutParameter();
		super.onCreate(savedInstanceState);

		findViewById(R.id.exit).setOnClickListener(this);
		
		list = (ListView) findViewById(R.id.list_chat);
		list.setOnItemClickListener(new ListItemClick());
		list.setOnItemLongClickListener(new ListItemLongClick());
		list.setAdapter(listadapter);
	}
	
	public void setFullScreen() {
		// set the full screen dialog window
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Stretches the window to full width, uses the chat panel animation, turns off dimming behind
	 * it and lets the window resize when the soft keyboard appears.
	 */
	public void setLayoutParameter() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		getWindow().getAttributes().windowAnimations = R.style.ChatPanelAnimation;

		// to control the background contrast
		WindowManager.LayoutParams wlmp = getWindow().getAttributes();
		wlmp.dimAmount = 0.0f;
		getWindow().setAttributes(wlmp);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	
	public class ListItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Example: tapping row 2 sends "mychat_" followed by MESSAGE[2], and shows the same
			// text locally without the prefix.
			String t = ChatMessage.MESSAGE[position];
			gameActivity.addChatMessage("Me", t);
			gameActivity.sendChat("mychat_" + t);
			dismiss();
		}
	}
	
	public class ListItemLongClick implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			copyToClipBoard(ChatMessage.MESSAGE[position]);
			Toast.makeText(context, "Copied to Clipboard",Toast.LENGTH_LONG).show();
			return true;
		}
	}

}
