// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): the chat input: a "+" button
// that opens the extend menu, the text box and the send button.
package com.easemob.easeui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EaseChatInputMenu extends LinearLayout {
	public interface ChatInputMenuListener {
		void onSendMessage(String content);
	}

	private final EditText editText;
	private final EaseChatExtendMenu extendMenu;
	private ChatInputMenuListener listener;

	public EaseChatInputMenu(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LinearLayout bar = new LinearLayout(context);
		Button more = new Button(context);
		more.setText("+");
		editText = new EditText(context);
		Button send = new Button(context);
		send.setText("发送");
		bar.addView(more);
		bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		bar.addView(send);
		addView(bar);
		extendMenu = new EaseChatExtendMenu(context);
		extendMenu.setVisibility(GONE);
		addView(extendMenu);
		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
			}
		});
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = editText.getText().toString();
				editText.setText("");
				if (listener != null) {
					listener.onSendMessage(content);
				}
			}
		});
	}

	public void registerExtendMenuItem(String name, int icon, int itemId, EaseChatExtendMenu.c_2 listener) {
		extendMenu.registerMenuItem(name, icon, itemId, listener);
	}

	public void registerExtendMenuItem(int nameRes, int icon, int itemId, EaseChatExtendMenu.c_2 listener) {
		extendMenu.registerMenuItem(nameRes, icon, itemId, listener);
	}

	/** Shows the registered extend items; call after registering them. */
	public void init() {
		extendMenu.init();
	}

	public void setChatInputMenuListener(ChatInputMenuListener listener) {
		this.listener = listener;
	}

	/** Closes the extend menu if open; returns true when there was nothing to close. */
	public boolean onBackPressed() {
		if (extendMenu.getVisibility() == VISIBLE) {
			extendMenu.setVisibility(GONE);
			return false;
		}
		return true;
	}
}
