// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): the chat screen of one
// peer or group (arguments "userId", "chatType" 1 single / 2 group): title bar, message list and input.
// Fields and hooks keep the obfuscated names the app uses: l peer, m message list, n input menu,
// o conversation, A message of the last long click, H built-in extend item listener, R_2 title bar;
// c() builds the views (b() registers the extend items), a() sets up title, conversation and list,
// d() asks to clear the history, a(EMMessage) sends.
package com.easemob.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.easemob.easeui.widget.EaseChatExtendMenu;
import com.easemob.easeui.widget.EaseChatInputMenu;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.easemob.easeui.widget.EaseTitleBar;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class EaseChatFragment extends Fragment {
	public interface EaseChatFragmentListener {
		/** Called before each send, to add attributes. */
		void onSetMessageAttributes(EMMessage message);

		void onEnterToChatDetails();

		void onAvatarClick(String username);

		boolean onMessageBubbleClick(EMMessage message);

		void onMessageBubbleLongClick(EMMessage message);

		/** True when the app handled the extend item. */
		boolean onExtendMenuItemClick(int itemId, View view);

		EaseCustomChatRowProvider onSetCustomChatRowProvider();
	}

	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final int ITEM_TAKE_PICTURE = 1;
	public static final int ITEM_PICTURE = 2;
	private static final int REQUEST_CAMERA = 0x7e01;
	private static final int REQUEST_LOCAL = 0x7e02;

	public String l;
	public EaseChatMessageList m;
	public EaseChatInputMenu n;
	public EMConversation o;
	public EMMessage A;
	public EaseChatExtendMenu.c_2 H = new EaseChatExtendMenu.c_2() {
		@Override
		public void onClick(int itemId, View view) {
			if (chatFragmentListener != null && chatFragmentListener.onExtendMenuItemClick(itemId, view)) {
				return;
			}
			if (itemId == ITEM_TAKE_PICTURE) {
				// The kit's own fragment passes a file as the capture output and sends the full
				// photo. This stub passes none, so the camera app returns only a small preview
				// bitmap in the "data" extra, and onActivityResult saves that.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			} else if (itemId == ITEM_PICTURE) {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_LOCAL);
			}
		}
	};
	public EaseTitleBar R_2;
	/** The same peer and conversation under their plain names, and the list's parts. */
	public String username;
	public EMConversation conversation;
	public int chatType = CHATTYPE_SINGLE;
	public ListView listView;
	public SwipeRefreshLayout swipeRefreshLayout;
	public EaseChatMessageList.MessageAdapter messageAdapter;
	public boolean loading;
	public boolean hasMore = true;
	public int pageSize = 20;
	protected EaseChatFragmentListener chatFragmentListener;

	private final EMEventListener eventListener = new EMEventListener() {
		@Override
		public void onEvent(EMNotifierEvent event) {
			EMMessage msg = event.getData();
			String peer = msg.getChatType() == EMMessage.ChatType.GroupChat ? msg.getTo() : msg.getFrom();
			if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage && l.equals(peer)) {
				m.refreshSelectLast();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		R_2 = new EaseTitleBar(getActivity());
		root.addView(R_2);
		m = new EaseChatMessageList(getActivity());
		root.addView(m, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		n = new EaseChatInputMenu(getActivity());
		root.addView(n);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		l = args.getString("userId");
		username = l;
		chatType = args.getInt("chatType", CHATTYPE_SINGLE);
		c();
		a();
	}

	/** Builds the views: list, input menu with the extend items of b(). */
	protected void c() {
		listView = m.getListView();
		swipeRefreshLayout = m;
		m.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadMoreMessages();
			}
		});
		b();
		n.init();
		n.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
			@Override
			public void onSendMessage(String content) {
				sendTextMessage(content);
			}
		});
	}

	/** Registers the extend items: camera and picture. */
	protected void b() {
		// This stub registers only the camera and picture items; the kit's own fragment also
		// registers a location item.
		n.registerExtendMenuItem("拍照", android.R.drawable.ic_menu_camera, ITEM_TAKE_PICTURE, H);
		n.registerExtendMenuItem("图片", android.R.drawable.ic_menu_gallery, ITEM_PICTURE, H);
	}

	/** Sets up the title bar, the conversation and the message list. */
	protected void a() {
		R_2.setLeftImageResource(android.R.drawable.ic_menu_revert);
		R_2.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		if (chatType == CHATTYPE_SINGLE) {
			EaseUser user = EaseUserUtils.getUserInfo(l);
			R_2.setTitle(user != null ? user.getNick() : l);
			R_2.setRightImageResource(android.R.drawable.ic_menu_delete);
		} else {
			EMGroup group = EMGroupManager.getInstance().getGroup(l);
			R_2.setTitle(group != null ? group.getGroupName() : l);
			R_2.setRightImageResource(android.R.drawable.ic_menu_info_details);
		}
		R_2.setRightLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chatType == CHATTYPE_SINGLE) {
					d();
				} else if (chatFragmentListener != null) {
					chatFragmentListener.onEnterToChatDetails();
				}
			}
		});
		o = EMChatManager.getInstance().getConversationByType(l, chatType == CHATTYPE_SINGLE
				? EMConversation.EMConversationType.Chat : EMConversation.EMConversationType.GroupChat);
		conversation = o;
		m.init(o, chatFragmentListener != null ? chatFragmentListener.onSetCustomChatRowProvider() : null,
				new EaseChatMessageList.MessageListItemClickListener() {
					@Override
					public boolean onBubbleClick(EMMessage message) {
						return chatFragmentListener != null && chatFragmentListener.onMessageBubbleClick(message);
					}

					@Override
					public void onBubbleLongClick(EMMessage message) {
						A = message;
						if (chatFragmentListener != null) {
							chatFragmentListener.onMessageBubbleLongClick(message);
						}
					}
				});
		messageAdapter = m.getAdapter();
	}

	/** Asks, then clears this chat's history. */
	protected void d() {
		new EaseAlertDialog(getActivity(), null, "是否清空所有聊天记录", null, new EaseAlertDialog.AlertDialogUser() {
			@Override
			public void onResult(boolean confirmed, Bundle bundle) {
				if (confirmed) {
					EMChatManager.getInstance().clearConversation(l);
					m.refresh();
				}
			}
		}, true).show();
	}

	/** Sends a message to this chat's peer or group. */
	protected void a(EMMessage message) {
		if (chatFragmentListener != null) {
			chatFragmentListener.onSetMessageAttributes(message);
		}
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		EMChatManager.getInstance().sendMessage(message, null);
		m.refreshSelectLast();
	}

	public void sendTextMessage(String content) {
		if (!TextUtils.isEmpty(content)) {
			a(EMMessage.createTxtSendMessage(content, l));
		}
	}

	protected void sendImageMessage(String imagePath) {
		a(EMMessage.createImageSendMessage(imagePath, false, l));
	}

	private void loadMoreMessages() {
		List<EMMessage> older = null;
		if (!loading && hasMore && messageAdapter.getCount() > 0) {
			older = o.loadMoreMsgFromDB(messageAdapter.getItem(0).getMsgId(), pageSize);
			hasMore = older.size() == pageSize;
		}
		if (older != null && !older.isEmpty()) {
			messageAdapter.refreshSeekTo(older.size() - 1);
		} else {
			Toast.makeText(getActivity(), "没有更多的消息了", Toast.LENGTH_SHORT).show();
		}
		m.setRefreshing(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (o != null) {
			m.refresh();
		}
		EMChatManager.getInstance().registerEventListener(eventListener);
	}

	@Override
	public void onStop() {
		EMChatManager.getInstance().unregisterEventListener(eventListener);
		super.onStop();
	}

	/** Closes the extend menu, else the screen. */
	public void onBackPressed() {
		if (n.onBackPressed()) {
			getActivity().finish();
		}
	}

	public void setChatFragmentListener(EaseChatFragmentListener listener) {
		chatFragmentListener = listener;
	}

	/** A photo taken (its preview bitmap) or a picture picked is copied to a file and sent. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		Object photo = data.getExtras() == null ? null : data.getExtras().get("data");
		boolean taken = requestCode == REQUEST_CAMERA && photo instanceof Bitmap;
		if (!taken && (requestCode != REQUEST_LOCAL || data.getData() == null)) {
			return;
		}
		File file = new File(new File(getActivity().getFilesDir(), "chat"), "img" + System.currentTimeMillis() + ".jpg");
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				if (taken) {
					((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
				} else {
					InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
					byte[] buffer = new byte[8192];
					for (int len; (len = in.read(buffer)) > 0;) {
						out.write(buffer, 0, len);
					}
					in.close();
				}
			} finally {
				out.close();
			}
			sendImageMessage(file.getPath());
		} catch (IOException e) {
			Toast.makeText(getActivity(), "图片读取失败", Toast.LENGTH_SHORT).show();
		}
	}
}
