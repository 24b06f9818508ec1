/*
 * Opens the screen that matches a tapped push notification, then stops itself. onStartCommand
 * reads the message, the notification code and the article from the intent, picks a target
 * activity by the code and forwards them in a new intent. Each target is started with
 * FLAG_ACTIVITY_NEW_TASK, since the start comes from a service rather than an activity. When the
 * current top activity already is that target, FLAG_ACTIVITY_CLEAR_TOP is added as well. The
 * intents PushService builds carry code 1 or 8, or no code, which reads as 0 and opens nothing.
 */
package dortadex.tyfu.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.ResponseMessage;
import dortadex.tyfu.android.ui.AlertMessageListActivity;
import dortadex.tyfu.android.ui.ArticleContentViewpager;
import dortadex.tyfu.android.ui.EarlyEveningNews;
import dortadex.tyfu.android.ui.FeedBackActivity;
import dortadex.tyfu.android.ui.ReportActivity;
import dortadex.tyfu.android.ui.WeiboDetailActivity;
import dortadex.tyfu.android.util.AppUtils;

public class ReceiveInformationService extends Service {

    /**
     * Notification codes for the two kinds of system message, which both open the article viewer,
     * and for feedback.
     */
    private static final int CODE_SYS_MSG_A = 10;
    private static final int CODE_SYS_MSG_B = 11;
    private static final int CODE_FEEDBACK = 15;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stays null when the intent has no message extra, as in the intents PushService builds,
        // because getSerializableExtra returns null for a missing key; only an exception during
        // the read or the cast replaces it with an empty ResponseMessage.
        ResponseMessage msg = null;
        try {
        	msg = (ResponseMessage) intent.getSerializableExtra(ResponseMessage.class.getSimpleName());
        } catch (Exception e) {
        	e.printStackTrace();
			msg = new ResponseMessage();
        }
        // Defaults to 0 when absent, which falls to the default branch and only stops the service.
        int isNotifi = intent.getIntExtra(PushService.EXTRA_IS_NOTIFITION, 0);
        String topActivityName = AppUtils.getTopClassName(this);
        Article arc = (Article) intent.getSerializableExtra(PushService.EXTRA_PUSH_ARTICLE);

        // Example: PushService sets code 8, so the tap opens EarlyEveningNews with the same
        // article carried over.
        switch (isNotifi) {
            case 1: // 每日精华跳转
            case 9:

                // Codes 1 and 9 both open the article viewer, with target "xq" and the article's
                // folder as parentId.
                Intent xw_intent = new Intent(ReceiveInformationService.this, ArticleContentViewpager.class);
                xw_intent.putExtra(ResponseMessage.class.getSimpleName(), msg);
                xw_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                xw_intent.putExtra(PushService.EXTRA_IS_NOTIFITION, isNotifi);
                xw_intent.putExtra(PushService.EXTRA_PUSH_ARTICLE, arc);
                xw_intent.putExtra("parentId", arc.getF_folder_id());
                xw_intent.putExtra("target", "xq");
                // Reuses the running viewer's place in the task instead of stacking a second copy
                // on top of it.
                if (topActivityName != null && topActivityName.endsWith("ArticleContentViewpager")) {
                    xw_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(xw_intent);
                break;
            case 8:
                Intent intent2 = new Intent(this, EarlyEveningNews.class);
                intent2.putExtra(ResponseMessage.class.getSimpleName(), msg);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra(PushService.EXTRA_IS_NOTIFITION, isNotifi);
                intent2.putExtra(PushService.EXTRA_PUSH_ARTICLE, arc);
                if (topActivityName != null && topActivityName.endsWith("EarlyEveningNews")) {
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(intent2);
                break;
            case 5:
                Intent i = new Intent(this, WeiboDetailActivity.class);
                i.putExtra(ResponseMessage.class.getSimpleName(), msg);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra(PushService.EXTRA_IS_NOTIFITION, isNotifi);
                i.putExtra("isWeibo", true);
                i.putExtra(PushService.EXTRA_PUSH_ARTICLE, arc);
                i.putExtra("isDialogPush", true);
                i.putExtra("parentId", arc.getF_folder_id());
                if (topActivityName != null && topActivityName.endsWith("WeiboDetailActivity")) {
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(i);
                break;
            case 7:
                // Resets ReportActivity's static state before opening it, so it does not pick up a
                // report or listener from an earlier visit.
                ReportActivity.currentReport = null;
                ReportActivity.reportListener = null;
                intent2 = new Intent(this, ReportActivity.class);
                intent2.putExtra(ResponseMessage.class.getSimpleName(), msg);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra(PushService.EXTRA_IS_NOTIFITION, isNotifi);
                intent2.putExtra(PushService.EXTRA_PUSH_ARTICLE, arc);

                // The article id must be a decimal integer string; otherwise Integer.parseInt
                // throws NumberFormatException.
                intent2.putExtra("reportId", Integer.parseInt(arc.getId()));
                intent2.putExtra("parentId", arc.getF_folder_id());
                if (topActivityName != null && topActivityName.endsWith("ReportActivity")) {
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(intent2);
                break;
            case CODE_SYS_MSG_A:
            case CODE_SYS_MSG_B:
                Intent intent3 = new Intent(this, ArticleContentViewpager.class);
                intent3.putExtra(ResponseMessage.class.getSimpleName(), msg);
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Both system-message codes are passed on as 10, and the article is marked with
                // target "sysMsg" as well as the intent.
                intent3.putExtra(PushService.EXTRA_IS_NOTIFITION, 10);
                arc.setTarget("sysMsg");
                intent3.putExtra(PushService.EXTRA_PUSH_ARTICLE, arc);
                intent3.putExtra("target", "sysMsg");
                if (topActivityName != null && topActivityName.endsWith("ArticleContentViewpager")) {
                    intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(intent3);
                break;

            case CODE_FEEDBACK:
                // Feedback needs no message or article, only the code.
                Intent intent4 = new Intent(this, FeedBackActivity.class);
                intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent4.putExtra(PushService.EXTRA_IS_NOTIFITION, isNotifi);
                if (topActivityName != null && topActivityName.endsWith("FeedBackActivity")) {
                    intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(intent4);
                break;
            case 13: // 消息列表， 并且点击启动进入应用要进入消息列表
            	Intent msg_list = new Intent(this, AlertMessageListActivity.class);
            	msg_list.putExtra(ResponseMessage.class.getSimpleName(), msg);
            	msg_list.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	msg_list.putExtra(PushService.EXTRA_IS_NOTIFITION, isNotifi);
            	if (topActivityName != null && topActivityName.endsWith("ApplicationMsgActivity1")) {
            		msg_list.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	}
            	startActivity(msg_list);
            	break;
            default:

                break;
        }
         // One dispatch per start, then the service stops; every branch, default included, reaches
         // here.
         stopSelf();

        return super.onStartCommand(intent, flags, startId);
    }
}
