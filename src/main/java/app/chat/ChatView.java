/*
 * Shows a popup chat panel whose list holds the preset phrases in GameConfig.TIPS, with one button
 * for the list and one for a scrolling history view. The popup and its controls are sized by
 * multiplying layout sizes by GameConfig.SCALE_X and SCALE_Y. Tapping a phrase closes the popup
 * and posts a message with code 400 to the supplied Handler, carrying the trimmed text and its
 * 1-based position. appendRecord keeps a running history string in which entries are separated by
 * '|'; these separators become newlines when the history view is opened.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.ChatAdapter;
import app.core.GameConfig;
import app.core.Logger;

import net.cyberix.pk.game.R;

public class ChatView implements View.OnClickListener, ChatAdapter.OnChatClickListener {

	private ImageButton wordButton;
	private ImageButton recordButton;
	private TextView contentView;
	private PopupWindow popup = null;
	private View view2 = null;
	private Context context;
	ListView listMsg;
	private ChatAdapter adapter;
	private String choice;
	private String lastMessage = "";
	private String history = "";
	private Handler mhHandler;

	/**
	 * Keeps only the application context, inflates the chat layout once, and wraps it in a popup
	 * of 850 by 550 units scaled per axis; for example, SCALE_X 1.5 gives a width of 1275 after
	 * the int cast truncates.
	 */
	public ChatView(Activity a, Handler handler) {
		this.mhHandler = handler;
		this.context = a.getApplicationContext();
		this.view2 = a.getLayoutInflater().inflate(R.layout.chat, null);
		// 处理屏幕适应
		popup = new PopupWindow(view2, (int) (850 * GameConfig.SCALE_X),
				(int) (550 * GameConfig.SCALE_Y));
		initViews();
	}

	/**
	 * Wires the adapter and both buttons to this object, then scales each control's size and
	 * margins by the same GameConfig factors as the popup.
	 */
	@SuppressWarnings("deprecation")
	private void initViews() {
		listMsg = (ListView) view2.findViewById(R.id.listmsg);
		adapter = new ChatAdapter(context, GameConfig.TIPS);
		adapter.setListener(this);

		listMsg.setAdapter(adapter);

		wordButton = (ImageButton) view2.findViewById(R.id.chat_word);
		wordButton.setOnClickListener(this);
		recordButton = (ImageButton) view2.findViewById(R.id.chat_record);
		recordButton.setOnClickListener(this);

		contentView = (TextView) view2.findViewById(R.id.chat_content);

		// 控件自适应
		Resources resources = context.getResources();
		// The casts require each control's parent in the chat layout to be a RelativeLayout. The
		// params are changed in place, so the new sizes take effect on the next layout pass.
		RelativeLayout.LayoutParams cp = (RelativeLayout.LayoutParams) wordButton.getLayoutParams();
		cp.width = (int) (GameConfig.SCALE_X * (resources.getDimension(R.dimen.chat_word_width)));
		cp.height = (int) (GameConfig.SCALE_Y * (resources.getDimension(R.dimen.chat_word_height)));
		cp.setMargins(
				(int) (GameConfig.SCALE_X * (resources.getDimension(R.dimen.chat_word_left))),
				(int) (GameConfig.SCALE_Y * (resources.getDimension(R.dimen.chat_word_top))),
				0, 0);

		cp = (RelativeLayout.LayoutParams) recordButton.getLayoutParams();
		cp.width = (int) (GameConfig.SCALE_X * (resources
				.getDimension(R.dimen.chat_record_width)));
		cp.height = (int) (GameConfig.SCALE_Y * (resources
				.getDimension(R.dimen.chat_record_height)));
		cp.setMargins(
				(int) (GameConfig.SCALE_X * (resources
						.getDimension(R.dimen.chat_record_left))),
				(int) (GameConfig.SCALE_Y * (resources
						.getDimension(R.dimen.chat_record_top))), 0, 0);

		cp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
		cp.setMargins(
				(int) (GameConfig.SCALE_X * (resources
						.getDimension(R.dimen.chat_content_left))),
				(int) (GameConfig.SCALE_Y * (resources
						.getDimension(R.dimen.chat_content_top))), 0, 0);
		
		cp = (RelativeLayout.LayoutParams) listMsg.getLayoutParams();
		cp.topMargin = (int) (GameConfig.SCALE_Y * (resources.getDimension(R.dimen.list_top)));
		cp.leftMargin = (int) (GameConfig.SCALE_X * (resources.getDimension(R.dimen.list_left)));
		cp.bottomMargin = (int) (GameConfig.SCALE_Y * (resources.getDimension(R.dimen.list_bottom)));
		cp.rightMargin = (int) (GameConfig.SCALE_X * (resources.getDimension(R.dimen.list_right)));
	}

	public PopupWindow getPopup() {
		return popup;
	}

	public View getView2() {
		return view2;
	}

	/**
	 * Relies on choice having just been set by onItemClick; cur is forwarded unchanged in arg1.
	 */
	private void sendSelected(int cur) {
		String content = choice.toString();
		// A phrase that is empty or only whitespace sends nothing and leaves the popup open.
		if (content.trim().compareTo("") != 0) {
			popup.dismiss();
			// With no handler, the popup still closes but the selection goes nowhere.
			if (mhHandler != null) {
				Message m = new Message();
				m.what = 400;
				m.obj = content.trim();
				m.arg1 = cur;
				mhHandler.sendMessage(m);
			}
		}
	}

	/**
	 * The list position is 0-based, so the first phrase is sent as index 1.
	 */
	@Override
	public void onItemClick(int position) {
		choice = GameConfig.TIPS[position];
		sendSelected(position + 1);
	}

	/**
	 * The two buttons switch between the phrase list and the history text by making one visible
	 * and the other invisible.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_record:
			listMsg.setVisibility(View.INVISIBLE);
			contentView.setVisibility(View.VISIBLE);
			if (history != null) {
				// The replacement is written back into history, so later appends still use '|' and
				// are converted the next time this view is opened.
				history = history.replace("|", "\n");
				contentView.setText(history);
				contentView.setMovementMethod(ScrollingMovementMethod
						.getInstance());// 设置滚动
				contentView.setFreezesText(true);

			}
			break;
		case R.id.chat_word:
			if (listMsg != null) {
				// Setting the adapter again and bringing the list to the front puts it back on top
				// of the history text.
				listMsg.setAdapter(adapter);
				listMsg.setVisibility(View.VISIBLE);
				listMsg.bringToFront();
			}
			contentView.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Each record is stored with a trailing '|'. For example, appending "hi" and then "ok" to an
	 * empty history gives "hi|ok|".
	 */
	public void appendRecord(String chatRecord) {
		lastMessage = chatRecord;
		history += chatRecord + "|";
		Logger.log("ChatView获取聊天记录  ：" + chatRecord + "  消息总量" + history);

	}
}
