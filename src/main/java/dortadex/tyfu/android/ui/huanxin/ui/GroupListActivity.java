/*
 * Lets the user pick one of their chat groups, then either forwards an existing chat message to
 * it, shares an article or weibo post with it, or opens a group chat with it. The mode is fixed in
 * onCreate: a "startFrom" extra of "startFromChat" selects forwarding, otherwise a non-null
 * "forward_aricle" extra selects sharing, otherwise a tap opens UserChatActivity. Messages are
 * built in forwardExistingMessage or sendArticleMessage, and both funnel into sendMessage2, which
 * marks them as group chat and shows a blocking progress dialog. The group list is rebuilt from
 * the Easemob local group cache. Group-change events and returns from a chat set needRefresh while
 * the activity is paused, and onResume then reloads the list.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import dortadex.tyfu.android.common.TaskExecutor2;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.ui.huanxin.HuanxinManager;
import dortadex.tyfu.android.ui.huanxin.adapter.GroupAdapter;
import dortadex.tyfu.android.ui.huanxin.adapter.GroupChangeListenerAdapter;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.DisplayUtil;
import dortadex.tyfu.android.viewext.ShareArticleDialog;
import dortadex.zhyq.android.R;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseImageUtils;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends EaseBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, AdapterView.OnItemClickListener, HuanxinManager.ChatFragmentListener {
    Context context;
	SwipeRefreshLayout refreshLayout;
	GroupAdapter adapter;
	List<EMGroup> groups;
	/**
	 * True between onPause and onResume; group-change callbacks check it to decide between acting
	 * now and deferring through needRefresh.
	 */
	private boolean paused;
	/**
	 * Set by events that arrive while the list is not visible; onResume consumes it, resets it and
	 * reloads the groups once.
	 */
	private boolean needRefresh;
	private GroupListRefreshListener groupChangeHandler;

	private static final int REQUEST_CHAT = 1;
	private String startFrom;
	String forwardMsgId;
	Article article; // 分享的文章对象
    private Boolean isWeibo;
    private Boolean isSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        context = this;
        // These three extras are read before setContentView; isWeibo and isSearch default to
        // false, so a plain launch shares nothing and opens chats.
        article = (Article) getIntent().getSerializableExtra("forward_aricle");
        isWeibo = getIntent().getBooleanExtra("forward_isweibo", false);
        isSearch = getIntent().getBooleanExtra("forward_isSearch", false);
		setContentView(R.layout.activity_group_list);
		loadIntentExtras();

		// The list and adapter must exist before refreshGroups runs below, because it fills this
		// same list and notifies this adapter.
		groups = new ArrayList<EMGroup>();
		adapter = new GroupAdapter(GroupListActivity.this, groups);

		// 菜单返回按钮
		findViewById(R.id.ll_menu).setOnClickListener(this);
		((TextView) findViewById(R.id.boldtextview)).setText("选择一个群");

		// 列表
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// 下拉刷新，更新群列表
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(this);
		// Fills the list from the local cache at once, so groups show before any server sync
		// finishes.
		refreshGroups();
		// Posted to the refresh layout so the runnable runs after the view is attached and laid
		// out.
		refreshLayout.post(new StartRefreshRunnable(this));

		// Both registrations are undone in onDestroy; the listener is kept in a field so that
		// exact instance can be removed.
		groupChangeHandler = new GroupListRefreshListener();
		EMGroupManager.getInstance().addGroupChangeListener(groupChangeHandler);
		HuanxinManager.getInstance().addNewMsgObserver(this);
	}

	/**
	 * load intent extras
	 */
	private void loadIntentExtras() {
		// forwardMsgId is only loaded for "startFromChat" and stays null in the other modes.
		startFrom = getIntent().getStringExtra("startFrom");
		if ("startFromChat".equals(startFrom)) {
			forwardMsgId = getIntent().getStringExtra("forward_msg_id");
		}
	}

	/**
	 * refresh groups list
	 */
	final void refreshGroups() {
		// Reads the groups the Easemob SDK already holds locally; a pull-to-refresh instead goes
		// through syncGroups.
		List<EMGroup> groupsFromServer = EMGroupManager.getInstance().getAllGroups();
		// Clears and refills in place rather than assigning a new list, so the object handed to
		// GroupAdapter in onCreate is the one that changes.
		groups.clear();
		groups.addAll(groupsFromServer);
		adapter.notifyDataSetChanged();
	}

	/**
	 * sync groups from server
	 */
	private void syncGroups() {
		// Runs the load on TaskExecutor2 so the network work stays off the UI thread.
		TaskExecutor2.getInstance().addTask(new LoadGroupsRunnable(this));
	}


	@Override
	public void onClick(View v) {
		if (R.id.ll_menu == v.getId()) {
			finish();
		}
	}

	@Override
	public void onRefresh() {
		syncGroups();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Forward mode only opens the confirm dialog when the original message's "type" attribute
        // is "MessageExtNewsType"; a message with some other type value leads to no action on the
        // tap.
        if ("startFromChat".equals(startFrom)) {
            EMMessage msg = EMChatManager.getInstance().getMessage(forwardMsgId);
            try {
                String stringExtra = msg.getStringAttribute("type");
                if (stringExtra.equals("MessageExtNewsType")) {
                    showForwardDialog(position);
                }
            } catch (EaseMobException e) {
                e.printStackTrace();
                // When the one-argument attribute lookup throws, the message carries no "type",
                // and it is forwarded to the tapped group straight away with no dialog.
                forwardExistingMessage(groups.get(position).getGroupId(), forwardMsgId);
            }
		} else if (article != null) {
			showArticleForwardDialog(position);
		} else {
            // chatType 2 together with the group id as "userId" makes the chat screen open as a
            // group chat; REQUEST_CHAT lets onActivityResult schedule a list reload.
            String groupId = groups.get(position).getGroupId();
            Intent chatIntent = new Intent(this, UserChatActivity.class);
            chatIntent.putExtra("userId", groupId);
            chatIntent.putExtra("chatType", 2);
            startActivityForResult(chatIntent, REQUEST_CHAT);
		}
	}

	/**
	 * 转发消息到
	 * @param position
	 */
	private void showForwardDialog(int position) {
        // This ShareArticleDialog constructor takes the group and the forwarded message id; the
        // confirm listener gets the position, so it can find the chosen group in the list.
        ShareArticleDialog shareArticleDialog = new ShareArticleDialog(this, R.style.DialogTheme, groups.get(position), forwardMsgId);
        shareArticleDialog.setPositiveOnClickListener(new ConfirmGroupClickListener(this, shareArticleDialog, position));
        shareArticleDialog.setCancleOnClickListener(new CancelGroupClickListener(this, shareArticleDialog));
        shareArticleDialog.show();
	}

	/**
	 * 分享文章或微博到
	 * @param position
	 */
	private void showArticleForwardDialog(int position) {
		// This constructor receives the article and the isWeibo flag, so the dialog can present
		// either a weibo post or an article.
		ShareArticleDialog shareArticleDialog = new ShareArticleDialog(this, R.style.DialogTheme, article,
				groups.get(position), isWeibo);
		shareArticleDialog.setPositiveOnClickListener(new ConfirmGroupDeleteClickListener(this, shareArticleDialog,position));
		shareArticleDialog.setCancleOnClickListener(new CancelGroupDeleteClickListener(this, shareArticleDialog));
		shareArticleDialog.show();
	}

	/**
	 * forward message
	 * 
	 * @param forward_msg_id
	 */
	final void forwardExistingMessage(String toChatUsername, String forward_msg_id) {
		// Rebuilds a new message from the stored one instead of re-sending it, so it gets a new
		// recipient and chat type; only TXT and IMAGE types produce a message.
		EMMessage forward_msg = EMChatManager.getInstance().getMessage(forward_msg_id);
		EMMessage.Type type = forward_msg.getType();
		switch (type) {
		case TXT:
			// Big-expression text is rebuilt as an expression message with its expression id, and
			// the news-attribute handling below is skipped.
			if (forward_msg.getBooleanAttribute("em_is_big_expression", false)) {
				EMMessage sendMessage = EaseCommonUtils.createExpressionMessage(toChatUsername,
						((TextMessageBody) forward_msg.getBody()).getMessage(),
						forward_msg.getStringAttribute("em_expression_id", null));
				sendMessage2(sendMessage);
				return;
			}
			try {
				// The one-argument form throws EaseMobException when "type" is absent, which sends
				// control to the plain-text fallback in the catch block.
				String stringExtra = forward_msg.getStringAttribute("type");
				if (!TextUtils.isEmpty(stringExtra) && stringExtra.equals("MessageExtNewsType")) {
					EMMessage sendMessage;
					// A substring test, so both "weibo" and "searchweibo" copy the reply, transmit
					// and praise counters, while "article" does not.
					if (forward_msg.getStringAttribute("weiboOrArticleChatShare").contains("weibo")) {
						// 创建一条文本消息
						sendMessage = EMMessage.createTxtSendMessage("分享微博", toChatUsername);

						sendMessage.setAttribute("reply", forward_msg.getStringAttribute("reply"));
						sendMessage.setAttribute("transmit", forward_msg.getStringAttribute("transmit"));
						sendMessage.setAttribute("praise", forward_msg.getStringAttribute("praise"));

					} else {
						// 创建一条文本消息
						sendMessage = EMMessage.createTxtSendMessage("分享文章", toChatUsername);
					}
					// These attributes are shared by both share kinds; articleContent is read with
					// a default of "", while the other lookups here throw when the attribute is
					// absent.
					sendMessage.setAttribute("articleId", forward_msg.getStringAttribute("articleId"));
					sendMessage.setAttribute("type", "MessageExtNewsType");
					sendMessage.setAttribute("articleContent", forward_msg.getStringAttribute("articleContent", ""));
					sendMessage.setAttribute("weiboOrArticleChatShare",
							forward_msg.getStringAttribute("weiboOrArticleChatShare"));
					sendMessage.setAttribute("articleTitle", forward_msg.getStringAttribute("articleTitle"));
					sendMessage.setAttribute("articleURL", forward_msg.getStringAttribute("articleURL"));
					sendMessage.setAttribute("articleTime", forward_msg.getStringAttribute("articleTime"));
					sendMessage.setAttribute("articleImageUrl", forward_msg.getStringAttribute("articleImageUrl"));
					sendMessage.setAttribute("articleAuthor", forward_msg.getStringAttribute("articleAuthor"));
					sendMessage2(sendMessage);

				}

			} catch (EaseMobException e) {
				// Reached for ordinary text without a "type" attribute; the body text is copied
				// into a new text message.
				e.printStackTrace();
				EMMessage sendMessage = EMMessage.createTxtSendMessage(
						((TextMessageBody) forward_msg.getBody()).getMessage(), toChatUsername);
				sendMessage2(sendMessage);
			}
			break;
		case IMAGE: // 图片消息
			ImageMessageBody imgBody = (ImageMessageBody) forward_msg.getBody();
			// A null local path means no image is sent; a path whose file has gone falls back to
			// the thumbnail derived from it.
			String filePath = imgBody.getLocalUrl();
			if (filePath != null) {
				File file = new File(filePath);
				if (!file.exists()) {
					// 不存在大图发送缩略图
					filePath = EaseImageUtils.getThumbnailImagePath(filePath);
				}
				EMMessage sendMessage = EMMessage.createImageSendMessage(filePath, false, toChatUsername);
				sendMessage2(sendMessage);
			}

			break;
		// Any message type other than TXT or IMAGE is not forwarded.
		default:
			break;
		}
	}

	/**
	 * 分享文章或微博 到群
	 * 
	 * @param m
	 * @param toChatUsername
	 */
	void sendArticleMessage(Article m, String toChatUsername) {
		// The visible text is "分享微博" or "分享文章", and the share details travel as message attributes
		// that forwardExistingMessage reads back under the same keys.
		EMMessage sendMessage = EMMessage.createTxtSendMessage(isWeibo ? "分享微博" : "分享文章", toChatUsername);
		sendMessage.setAttribute("type", "MessageExtNewsType");

		// isSearch only changes the share tag, to "searchweibo" instead of "weibo"; the attributes
		// set afterwards are the same.
		if (isWeibo) {
            if (isSearch) {
                sendMessage.setAttribute("weiboOrArticleChatShare", "searchweibo");
            }else {
                sendMessage.setAttribute("weiboOrArticleChatShare", "weibo");
            }
			sendMessage.setAttribute("articleId", m.getId());
			String name = m.getPubuser();

			// The title falls back from pubuser to wname to empty: with pubuser "" and wname null,
			// articleTitle becomes "".
			if (name == null || "".equals(name)) {
				name = m.getWname();
			}
			if (name == null) {
				name = "";
			}
			sendMessage.setAttribute("articleTitle", name);

			// A null content becomes "", is HTML-escaped with TextUtils.htmlEncode, then passed
			// through DisplayUtil.tabToBlank, and a null from that call is turned back into "".
			String string = m.getContent() == null ? "" : m.getContent();
			string = TextUtils.htmlEncode(string);
			string = DisplayUtil.tabToBlank(string);
			if (string == null) {
				string = "";
			}
			sendMessage.setAttribute("articleContent", string);
			// The host number is sent as text in the image-url slot; 0 gives "" and 5 gives "5".
			sendMessage.setAttribute("articleImageUrl", m.getHost() == 0 ? "" : m.getHost() + "");
			sendMessage.setAttribute("reply", m.getReply() == null ? "" : m.getReply());
			sendMessage.setAttribute("transmit", m.getTransmit() == null ? "" : m.getTransmit());
			sendMessage.setAttribute("praise", m.getThumb() == null ? "" : m.getThumb());
		} else {
			sendMessage.setAttribute("weiboOrArticleChatShare", "article");

			String articleId = m.getId();
			// An empty id or "0" falls back to the numeric f_article_id: for example id "0" with
			// f_article_id 123 sends "123".
			if (TextUtils.isEmpty(articleId) || "0".equals(articleId)) {
				articleId = m.getF_article_id() + "";
			}
			sendMessage.setAttribute("articleId", articleId == null ? "" : articleId);
			// Html.fromHtml removes markup from the title, so the chat shows plain text.
			String string = m.getTitle() == null ? "" : Html.fromHtml(m.getTitle()).toString();
			sendMessage.setAttribute("articleTitle", string);
			sendMessage.setAttribute("articleContent", "文章内容");
			String htmlContent = m.getContent() == null ? "" : m.getContent();
			// Only the first image URL found in the HTML body is sent, or "" when there is none.
			List<String> lineImageUrl = AppUtils.getArticleImageUrl(htmlContent);
			int size2 = lineImageUrl.size();
			sendMessage.setAttribute("articleImageUrl", size2 > 0 ? lineImageUrl.get(0) : "");
		}

		// These three fields are set for both branches, with null turned into "".
		sendMessage.setAttribute("articleTime", m.getPubdate() == null ? "" : m.getPubdate());
		sendMessage.setAttribute("articleAuthor", m.getWebsitename() == null ? "" : m.getWebsitename());
		sendMessage.setAttribute("articleURL", m.getUrl() == null ? "" : m.getUrl());
		sendMessage2(sendMessage);
	}

	/**
	 * send the message as a group chat message, showing a progress dialog
	 * 
	 * @param message
	 */
	protected void sendMessage2(EMMessage message) {
		// The sender's avatar is attached when known, so receivers can show it.
		EaseUser currentGroupUser = HuanxinManager.getInstance().getCurrenUser();
		if (currentGroupUser != null) {
			if (currentGroupUser.getAvatar() != null) {
				message.setAttribute("userAvataUrl", currentGroupUser.getAvatar());
			}
		}
		// Every message sent from this screen is forced to group chat, whatever it was built as.
		message.setChatType(EMMessage.ChatType.GroupChat);
        // Not cancelable, so it cannot be dismissed with back while the send is running; it is
        // handed to ForwardCallback together with the activity.
        Dialog dialog = AppUtils.getDialog(this, "正在转发...");
        dialog.setCancelable(false);
        dialog.show();
		EMChatManager.getInstance().sendMessage(message, new ForwardCallback(this, dialog));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code from the chat counts, so the list reloads on every return from a chat
		// opened here.
		if (REQUEST_CHAT == requestCode) {
			needRefresh = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		// The flag is cleared before reloading, so a burst of deferred events leads to a single
		// reload.
		if (needRefresh) {
			needRefresh = false;
			refreshGroups();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy; the field is nulled so the group listener cannot be
		// removed a second time.
		HuanxinManager.getInstance().removeNewMsgObserver(this);
		if (groupChangeHandler != null) {
			EMGroupManager.getInstance().removeGroupChangeListener(groupChangeHandler);
			groupChangeHandler = null;
		}
		super.onDestroy();
	}

	/**
	 * Inner class, so it reads and writes the activity's paused and needRefresh fields directly.
	 */
	class GroupListRefreshListener extends GroupChangeListenerAdapter {
		final GroupListActivity activity = GroupListActivity.this;
		private GroupListRefreshListener() {
		}

		@Override
		public void onUserRemoved(String groupId, String username) {
			// While paused the work is deferred to onResume; otherwise it is posted with
			// runOnUiThread, since SDK callbacks may come on another thread.
			if (paused) {
				needRefresh = true;
			} else {
				runOnUiThread(new GroupListRefreshRunnable(this));
			}
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			if (paused) {
				needRefresh = true;
			} else {
				runOnUiThread(new GroupListRefreshTask(this));
			}
		}
	}

	@Override
	public void onNewMessage(EMMessage message, boolean isInChatFragment) {
		// Only messages delivered while a chat fragment is showing trigger a redraw.
		if (isInChatFragment && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onNewCmdMessage(EMMessage message) {
		if (message != null) {
			CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
			final String action = cmdMsgBody.action;
			// A group rename only marks the list stale; it is reloaded at the next onResume.
			if ("action.cmd.change.group.name".equals(action)) {
				needRefresh = true;
			} else if ("action.cmd.change.user.avatar".equals(action)) {
				// 头像变化
			}
		}
	}

	/**
	 * Goes through sendMessage2, so plain text also gets the avatar attribute, group chat type and
	 * progress dialog.
	 */
	protected void sendTextMessage(String defaultContent, String toChatUsername) {
		EMMessage sendMessage = EMMessage.createTxtSendMessage(defaultContent, toChatUsername);
		sendMessage2(sendMessage);
	}
}
