package dortadex.tyfu.android.base;

import android.os.Handler;
import android.os.Looper;

import dortadex.tyfu.android.database.ArticleDao;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

/**
 * Counts the unread notices off the main thread, then shows the main screen's badges: primaryView
 * (the user-centre tab) when push messages wait unread, secondaryView (the conversations tab)
 * while chat messages are unread.
 */
class NoticeCheckTask implements Runnable {

    final BaseActivity activity;

    /**
     * run() is on a worker thread, so the badge changes are posted to the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    NoticeCheckTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (ArticleDao.getInstance(activity).getMessageNoticeCount() > 0) {
                // The message badge is only ever shown here. Opening the user-centre tab hides it.
                handler.post(new ShowPrimaryViewTask(this));
            }
        } catch (IllegalStateException e) {
            // The database is not open (no user logged in): no message badge.
        }
        int unreadChat = 0;
        // The unread counts of all conversations are added together.
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            unreadChat += conversation.getUnreadMsgCount();
        }
        // The chat badge is set both ways on every check, so it clears once the messages are read.
        handler.post(unreadChat > 0 ? new ShowSecondaryViewTask(this) : new HideSecondaryViewTask(this));
    }
}
