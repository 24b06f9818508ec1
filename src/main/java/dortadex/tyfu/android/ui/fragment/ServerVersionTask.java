package dortadex.tyfu.android.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.entity.VersionInfo;
import dortadex.tyfu.android.service.AppConfig;
import dortadex.tyfu.android.ui.huanxin.ChatActivity;

/**
 * Collects the remote version info, the unread message count and the unread support-chat count off
 * the main thread. It posts them to the fragment's updateHandler.
 */
class ServerVersionTask implements Runnable {
	final IntentExtraKeys fragment;

	ServerVersionTask(IntentExtraKeys intentExtraKeys) {
		fragment = intentExtraKeys;
	}

	@Override
	public void run() {
		Message msg = new Message();
		try {
			Looper.prepare();
			VersionInfo remoteInfo = AppConfig.getUpdateManager().getServerVerson();
			// 查询新消息数
			int msgNotice = ArticleDao.getInstance(fragment.activity).getMessageNoticeCount();
			// 查询客服信息
			String chatUserNameString = ConfigStore.getInstance().getStringKey("dortadex_huanxin_im_name", "");
			if (TextUtils.isEmpty(chatUserNameString)) {
				// With no stored IM name, the default support account is queried.
				chatUserNameString = ChatActivity.DEFAULT_USERNAME;
			}
			// Stays 0 if the chat lookup throws, so a chat failure only hides the support badge.
			int imServerNotice = 0;
			try {
				imServerNotice = com.easemob.chat.EMChatManager.getInstance().getConversation(chatUserNameString).getUnreadMsgCount();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Bundle bundle = new Bundle();
			bundle.putInt("msgNotice", msgNotice);
			bundle.putInt("imServerNotice", imServerNotice);
			bundle.putSerializable("update", remoteInfo);
			msg.setData(bundle);
			// what == 0 is the only case UpdateHandler handles.
			msg.what = 0;
			fragment.updateHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
