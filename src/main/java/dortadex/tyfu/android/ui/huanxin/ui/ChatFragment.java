/*
 * Chat screen fragment on top of EaseChatFragment: it registers itself as that fragment's listener
 * and as a new-message observer of HuanxinManager, adds extra menu buttons, sends shared articles
 * as text messages with article attributes, and offers copy, forward and delete popups on
 * long-pressed messages. HuanxinManager is given l while the fragment is resumed and null once it
 * stops. Command messages for a group rename or an avatar change update the title or call
 * m.refresh(). The observer added in a() is removed in onDestroy, which also closes any open
 * long-press popup.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import dortadex.zhyq.android.R;

import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.ui.huanxin.HuanxinManager;
import dortadex.tyfu.android.ui.huanxin.news.ArticleChatRowProvider;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.CenterPopupWindow;
import dortadex.tyfu.android.viewext.ConfirmDialog;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.easemob.exceptions.EaseMobException;

/**
 * 聊天页面fragment
 */
public class ChatFragment extends EaseChatFragment implements HuanxinManager.ChatFragmentListener,
		EaseChatFragment.EaseChatFragmentListener {

	/**
	 * Request code used in onEnterToChatDetails; onActivityResult matches it through its value 0.
	 */
	private static final int CODE_NONE = 0;
	/**
	 * 自定义菜单请求码，从1开始
	 */
	private static final int CODE_ONE = 1;
	private static final int CODE_TWO = 2;

	/**
	 * 菜单测试
	 */
	private static final int CODE_THREE = 3;
	public static final int ARTICLE_REQUEST_CODE = 11;
	public static final int CONTACT_REQUEST_CODE = 22;

	/**
	 * The long-press popup built most recently; each long press replaces it, and it is dismissed
	 * by the menu listeners after a choice and in onDestroy.
	 */
	CenterPopupWindow menuPopup;

	/**
	 * Created in c() and returned from onSetCustomChatRowProvider, so it stays null until c() has
	 * run.
	 */
	private ArticleChatRowProvider chatRowProvider;

	/**
	 * 自定义扩展菜单项文字
	 */
	protected int[] menuTitles = { R.string.attach_take_pic,
			R.string.attach_picture };

	/**
	 * 自定义扩展菜单项图片
	 */
	protected int[] menuIcons = { R.drawable.chat_camera_normal,
			R.drawable.chat_image_normal };

	/**
	 * 自定义扩展菜单项ID
	 */
	protected int[] menuIds = { CODE_ONE, CODE_TWO };

	@Override
	public void onResume() {
		super.onResume();

		// 设置聊天对象Id
		HuanxinManager.getInstance().setCurrentChatToId(l);
	}

	@Override
	public void onStop() {
		super.onStop();
		// 重置聊天对象Id
		HuanxinManager.getInstance().setCurrentChatToId(null);
	}

	@Override
	protected void c() {
		super.c();
		chatRowProvider = new ArticleChatRowProvider(getActivity());
		// 设置环信监听器
		setChatFragmentListener(this);
	}

	@Override
	protected void a() {
		super.a();
		// 加载标题栏
		// 设置title左边按钮选择器
		R_2.setLeftImageResource(R.drawable.topbar_back_white_selecter);
		// 设置title背景色
		R_2.setBackgroundColor(getResources()
				.getColor(R.color.blue_tv_color));
		R_2.setTitleColor(getResources().getColor(R.color.white));
		// 添加观察者
		HuanxinManager.getInstance().addNewMsgObserver(this);
		// 处理转发消息
		Article article = (Article) getArguments().getSerializable(
				"forward_aricle");
		// When the arguments carry a "forward_aricle" entry, that article is sent at once as a
		// share message; getArguments() is read without a check, so the fragment needs an
		// arguments Bundle.
		if (article != null) {
			sendArticle(article);
		}
	}

	/**
	 * Pairs the three arrays by index, so menuIcons and menuIds need at least as many entries as
	 * menuTitles; each item is registered with H.
	 */
	@Override
	protected void b() {
		// 添加自定义扩展菜单按钮
		for (int i = 0; i < menuTitles.length; i++) {
			// 注册自定义同其按钮监听器
			n.registerExtendMenuItem(menuTitles[i], menuIcons[i],
					menuIds[i], H);
		}
	}

	public Object getToChatUsername() {
		return l;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 0 is CODE_NONE from onEnterToChatDetails. On return the group is looked up again by
		// l: if it is not found the host activity finishes, otherwise R_2's title takes the
		// current group name.
		if (requestCode == 0) {
			EMGroup group = EMGroupManager.getInstance()
					.getGroup(l);
			if (group == null) {
				getActivity().finish();
			} else {
				R_2.setTitle(group.getGroupName());
			}

		}
	}

	@Override
	protected void d() {
		// Asks before clearing: the positive button goes to ClearChatConfirmListener, which clears
		// the conversation, and the cancel button only closes the dialog.
		String strClearChat = getResources().getString(
				R.string.Whether_to_empty_all_chats);
		final ConfirmDialog confirmDialog = new ConfirmDialog(
				getActivity(), "提示", strClearChat);
		confirmDialog.setButtonText("删除", "取消");// 确认和取消按钮文字
		confirmDialog
				.setPositiveOnClickListener(new ClearChatConfirmListener(
						this, confirmDialog));
		confirmDialog
				.setCancleOnClickListener(new CancelDialogListener(this,
						confirmDialog));
		confirmDialog.show();
	}

	@Override
	public void onSetMessageAttributes(EMMessage message) {
		// 设置消息的扩展属性
		EaseUser currenUser = HuanxinManager.getInstance()
				.getCurrenUser();
		// The avatar is attached as "userAvataUrl" only when a current user with a non-null avatar
		// is known; otherwise the message carries no avatar attribute.
		if (currenUser != null && currenUser.getAvatar() != null) {
			message.setAttribute(
					"userAvataUrl",
					currenUser.getAvatar());
		}
	}

	@Override
	public void onEnterToChatDetails() {
		Intent intent = new Intent(getActivity(),
				GroupDetailsActivity.class);
		intent.putExtra("groupId", l);
		startActivityForResult(intent, CODE_NONE);
	}

	@Override
	public void onAvatarClick(String username) {
		// 头像点击事件
	}

	@Override
	public boolean onMessageBubbleClick(EMMessage message) {
		return false;
	}

	@Override
	public void onMessageBubbleLongClick(final EMMessage message) {
		// A popup left open by an earlier long press is closed before the field is replaced.
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}

		// 判断消息类型
		if (message.getType() == EMMessage.Type.TXT) {
			// 判断扩展属性
			String msgType = message.getStringAttribute(
					"type", "");
			if (!TextUtils.isEmpty(msgType)
					&& "MessageExtNewsType"
							.equals(msgType)) {
				String[] items = new String[] { "转发", "删除" };
				menuPopup = new CenterPopupWindow(getActivity(), items,
						new MessageForwardMenuListener(this, message));
			} else {
				String[] items = new String[] { "复制", "删除" };
				menuPopup = new CenterPopupWindow(getActivity(), items,
						new MessageCopyDeleteMenuListener(this, message));
			}

			menuPopup.showScreenCenter();
		} else {
			String[] items = { "删除" };
			menuPopup = new CenterPopupWindow(getActivity(), items,
					new MessageDeleteMenuListener(this, message));
			menuPopup.showScreenCenter();
		}

	}

	@Override
	public boolean onExtendMenuItemClick(int itemId, View view) {
		boolean result = false;
		switch (itemId) {
		case CODE_THREE:// 菜单测试，发送消息
			Article article = new Article();
			article.setId("56660064");
			article.setF_article_id(56660064);
			article.setTitle("文章标题");
			article.setContent("文章内容");
			article.setImg_url("drawable://2130838364");
			article.setUrl("www.news.example");
			article.setPubdate("2016-07-13 10:02:08");// "yyyy-MM-dd HH:mm:ss"
			article.setWebsitename("示例站点");
			sendArticle(article);
			result = true;
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
		// 获取自定义ChatRowProvider
		return chatRowProvider;
	}

	@Override
	public void onDestroy() {
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}

		HuanxinManager.getInstance().removeNewMsgObserver(this);
		super.onDestroy();
	}

	/**
	 * 发送文章分享消息
	 */
	private void sendArticle(Article article) {
		// Builds a "分享文章" text message to l with the article in attributes; articleId uses the
		// string id and falls back to F_article_id when that id is null or empty, and a null image
		// URL becomes "". The message is then passed to a().
		if (article != null) {
			EMMessage message = EMMessage.createTxtSendMessage(
					"分享文章", l);
			message.setAttribute(
					"type",
					"MessageExtNewsType");
			if (TextUtils.isEmpty(article.getId())) {
				message.setAttribute("articleId",
						article.getF_article_id());
			} else {
				message.setAttribute("articleId", article.getId());
			}
			message.setAttribute("articleTitle", article.getTitle());
			message.setAttribute("articleContent", article.getContent());
			message.setAttribute("articleImageUrl", article.getImg_url() != null ? article
					.getImg_url() : "");
			message.setAttribute("articleURL", article.getUrl());
			message.setAttribute("articleTime", article.getPubdate());
			message.setAttribute("articleAuthor", article.getWebsitename());
			a(message);
		}
	}

	/**
	 * 删除消息
	 */
	void deleteMessage(final EMMessage message) {
		// 删除此消息
		o.removeMessage(message.getMsgId());
		// m.refresh() runs after the removal from o, so it reflects the deleted message.
		m.refresh();
	}

	@Override
	public void onNewMessage(EMMessage message, boolean hasRead) {
		// Only messages reported as already read lead to a refresh here.
		if (hasRead) {
			m.refresh();
		}
	}

	@Override
	public void onNewCmdMessage(EMMessage message) {
		if (message != null) {
			CmdMessageBody MessageBody = (CmdMessageBody) message.getBody();
			// Actions are told apart by the body's field a. A rename changes R_2's title only when
			// the message is addressed to l; if the attribute lookup throws EaseMobException, the
			// trace is printed and the title stays as it was.
			if ("action.cmd.change.group.name".equals(MessageBody.a)) {
				try {
					String groupId = message.getTo();
					if (l.equals(groupId)) {
						// 接收到改群名的CMD消息
						String newGroupName = message
								.getStringAttribute("newGroupName");
						R_2.setTitle(newGroupName);
					}
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			} else if ("action.cmd.change.user.avatar"
					.equals(MessageBody.a)) {
				// An avatar change only refreshes m.
				m.refresh();
			}
		}
	}

	/**
	 * 复制消息
	 */
	void copyMessage(EMMessage message) {
		// The cast assumes a text body; the popups that offer copying are built only for TXT
		// messages.
		copyText("msg", ((TextMessageBody) message.getBody())
				.getMessage());
	}

	/**
	 * 复制文字到剪贴板
	 */
	private void copyText(String lable, String text) {
		AppUtils.copyToClipboard(getActivity(), lable, text);
	}

}
