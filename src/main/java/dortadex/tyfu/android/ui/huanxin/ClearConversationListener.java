/*
 * Handles the answer from a ChatFragment2's clear-history confirmation dialog. A declined dialog
 * does nothing; on confirmation the conversation with the fragment's username is cleared through
 * EMChatManager and the message adapter refreshed, but only while the chat connection is up,
 * otherwise a short toast reports the login failure and nothing is deleted.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.os.Bundle;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.R;
import com.easemob.easeui.widget.EaseAlertDialog;

/**
 * <b>功能描述</b> 清空消息记录的监听器
 */
class ClearConversationListener implements EaseAlertDialog.AlertDialogUser {
    final ChatFragment2 fragment;
    
    ClearConversationListener(ChatFragment2 chatFragment) {
        fragment = chatFragment;
    }
    
    @Override
    public void onResult(boolean success, Bundle data) {
        if (success) {
            if (EMChatManager.getInstance().isConnected()) {
                EMChatManager.getInstance().clearConversation(fragment.username);
                fragment.messageAdapter.refresh();
            }
            else {
                Toast.makeText(fragment.getActivity(), R.string.toast_login_huanxin_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
