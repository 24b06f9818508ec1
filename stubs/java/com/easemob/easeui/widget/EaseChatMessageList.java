// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): the message list of a chat
// (pull down to load older messages), showing the conversation's loaded messages in rows.
package com.easemob.easeui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.widget.a.a_2;
import com.easemob.easeui.widget.chatrow.EaseChatRowText;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends SwipeRefreshLayout {
	public interface MessageListItemClickListener {
		/** True when the click is handled; else the row handles it. */
		boolean onBubbleClick(EMMessage message);

		void onBubbleLongClick(EMMessage message);
	}

	private final ListView listView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MessageAdapter adapter;

	/**
	 * Only a Context constructor, unlike EaseUI's list, which also has an AttributeSet constructor
	 * so that a layout file can declare it.
	 */
	public EaseChatMessageList(Context context) {
		super(context);
		listView = new ListView(context);
		listView.setDivider(null);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void init(EMConversation conversation, EaseCustomChatRowProvider provider,
			MessageListItemClickListener listener) {
		adapter = new MessageAdapter(conversation, provider, listener);
		listView.setAdapter(adapter);
		refreshSelectLast();
	}

	public ListView getListView() {
		return listView;
	}

	public MessageAdapter getAdapter() {
		return adapter;
	}

	public void refresh() {
		adapter.refresh();
	}

	public void refreshSelectLast() {
		adapter.refreshSeekTo(-1);
	}

	public class MessageAdapter extends BaseAdapter {
		private final EMConversation conversation;
		private final EaseCustomChatRowProvider provider;
		private final MessageListItemClickListener listener;
		private List<EMMessage> messages = new ArrayList<EMMessage>();

		MessageAdapter(EMConversation conversation, EaseCustomChatRowProvider provider,
				MessageListItemClickListener listener) {
			this.conversation = conversation;
			this.provider = provider;
			this.listener = listener;
		}

		/** Reloads the messages from the conversation (on the main thread). */
		public void refresh() {
			refreshSeekTo(-2);
		}

		/** Reloads, then shows the message at position (-1: the last one). */
		public void refreshSeekTo(final int position) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					conversation.markAllMessagesAsRead();
					messages = conversation.getAllMessages();
					notifyDataSetChanged();
					if (position == -1 && !messages.isEmpty()) {
						listView.setSelection(messages.size() - 1);
					} else if (position >= 0) {
						listView.setSelection(position);
					}
				}
			});
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 1 + (provider == null ? 0 : provider.getCustomChatRowTypeCount());
		}

		@Override
		public int getItemViewType(int position) {
			return provider == null ? 0 : Math.max(0, provider.getCustomChatRowType(getItem(position)));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = getItem(position);
			a_2 row = (a_2) convertView;
			if (row == null) {
				// Every message the provider does not claim gets EaseChatRowText, including image,
				// voice and file messages. In EaseUI, the adapter picks a row class by message
				// type, such as an image, voice, file, location or video row.
				row = getItemViewType(position) > 0 ? provider.getCustomChatRow(message, position, this) : null;
				if (row == null) {
					row = new EaseChatRowText(getContext(), message, position, this);
				}
			}
			row.setUpView(message, position, listener);
			return row;
		}
	}
}
