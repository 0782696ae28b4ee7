/*
 * Runs the in-game chat window. It keeps the conversation in one list that backs its adapter,
 * sends typed text through the GameOnline activity, and shows the opponent's country, or a
 * developer icon for three fixed names. Incoming messages arrive through addMessage, while
 * messages typed here are added locally as "Me" after sending. The opponent's name and country are
 * read only in onCreate, so their setters must be called before the dialog is first shown. An
 * empty input turns the send button into a shortcut to the message template dialog.
 */
package i_it.game.dialogs;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import i_it.game.adapter.ChatListAdapter;
import i_it.game.bead32.GameOnline;
import i_it.game.bead32.R;
import i_it.game.pojo.Chat;
import i_it.game.utils.FontName;

import java.util.ArrayList;

public class ChatPanel extends Dialog implements View.OnClickListener {

	private ImageButton btnSend;
	private TextView txtOppCountry;
	private EditText txtSend;
	private ListView list;
	private ChatListAdapter listadapter;
	private String opponentName = "";
	private String country = "Unknown";

	private Context context;
	
	private ImageView ivDeveloperIcon;

	/**
	 * This is the single store of the conversation: it is handed to the adapter at construction
	 * and exposed by getChatList.
	 */
	private ArrayList<Chat> listChat = new ArrayList<Chat>();

	GameOnline gameActivity;

	public ChatPanel(Context context) {
		super(context);
		this.context = context;
		// Throws a ClassCastException unless the dialog is opened from the GameOnline activity.
		gameActivity = (GameOnline) context;
		
		listadapter = new ChatListAdapter(context,R.layout.item_chat,listChat);

	}

	private void copyToClipBoard(String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("label", text);
		clipboard.setPrimaryClip(clip);
	}
	
	/**
	 * Appends the message and refreshes the adapter, so the row appears even while the panel is
	 * open.
	 */
	public void addMessage(String oppName, String message) {
		listChat.add(new Chat(oppName, message));
		listadapter.notifyDataSetChanged();
	}
	
	/**
	 * Empties the shared list and refreshes the adapter, so a visible list drops its rows at once.
	 */
	public void clearHistory() {
		listChat.clear();
		listadapter.notifyDataSetChanged();
	}

	/**
	 * Returns the live list rather than a copy, so changes made through it do not trigger the
	 * adapter refresh that addMessage and clearHistory perform.
	 */
	public ArrayList<Chat> getChatList() {
		return listChat;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_chat_send:

			String t = txtSend.getText().toString();

			// an empty input opens the message templates instead of sending
			if (t.length() == 0) {
				new ChatMessageTemplate(context).show();
			} else {
				
				// Example: typing hi sends "mychat_hi" to the opponent, clears the box and appends
				// Chat("Me", "hi") locally.
				gameActivity.sendChat("mychat_" + t);
				txtSend.setText("");

				listChat.add(new Chat("Me", t));
				listadapter.notifyDataSetChanged();
			}

			break;

		case R.id.exit:
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_panel);
		setLayoutParameter();
		super.onCreate(savedInstanceState);

		btnSend = (ImageButton) findViewById(R.id.btn_chat_send);
		btnSend.setOnClickListener(this);
		txtSend = (EditText) findViewById(R.id.txt_chat_send);
		
		txtOppCountry = (TextView) findViewById(R.id.txt_opp_country);
		txtOppCountry.setTypeface(Typeface.createFromAsset(context.getAssets(), FontName.NOTIFICATION_FONT));
		txtOppCountry.setText("From " + country);
		
		ivDeveloperIcon = (ImageView) findViewById(R.id.iv_developer_icon);
		
		// For these three names the developer icon replaces the country line.
		if (opponentName.equals("DevPlayerOne") || opponentName.equals("DevPlayerTwo") || opponentName.equals("DevPlayerThree")){
			ivDeveloperIcon.setVisibility(View.VISIBLE);
			txtOppCountry.setVisibility(View.GONE);
		}
		
		
		txtSend.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps the button icon in step with onClick: empty text shows the template icon,
				// and any other text shows the send icon.
				if(s.length()==0)
					btnSend.setBackgroundResource(R.drawable.btn_chat_template);
				else
					btnSend.setBackgroundResource(R.drawable.btn_chat_send);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		findViewById(R.id.exit).setOnClickListener(this);
		
		list = (ListView) findViewById(R.id.list_chat);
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
	 * Gives a full-width, undimmed window with the chat animation, which shrinks when the soft
	 * keyboard opens.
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
	
	public void setOpponentCountry(String coun) {
		country = coun;
	}
	
	public void setOpponentName(String oppName) {
		opponentName = oppName;
	}

	
	public class ListItemLongClick implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			// Returning true consumes the long press, so it is not also handled as a normal click.
			copyToClipBoard(listChat.get(position).getMessage());
			Toast.makeText(context, "Copied to Clipboard",Toast.LENGTH_LONG).show();
			return true;
		}
	}

}
