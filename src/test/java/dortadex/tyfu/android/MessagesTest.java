/*
 * Robolectric tests for the message centre and its lists: unread dots, article and weibo pushes,
 * system messages, alerts, reports, micro messages, the feedback chat, the push popup, the topic
 * list's week headers and a real MQTT push. Pushes come in three ways: as a Xiaomi push broadcast
 * built by push, as a notification's tap replayed into ReceiveInformationService, or as a publish
 * to a local MQTT broker. Lists are read by rendering each adapter row with getView and taking
 * Host.text of it, with header and footer rows skipped. The assertions therefore check what a row
 * shows, not the data behind it. Screens started for a result get it back through returnTo. Local
 * database jobs on TaskExecutor2 are waited for by databaseJobs before a list is read.
 */
package dortadex.tyfu.android;

import static dortadex.tyfu.android.Host.text;
import static dortadex.tyfu.android.Host.toast;
import static dortadex.tyfu.android.Host.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import dortadex.tyfu.android.base.BaseActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.TaskExecutor2;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.services.PushService;
import dortadex.tyfu.android.services.ReceiveInformationService;
import dortadex.tyfu.android.ui.AlertMessageListActivity;
import dortadex.tyfu.android.ui.AlertMsgDetailsListActivity;
import dortadex.tyfu.android.ui.ApplicationMsgActivity;
import dortadex.tyfu.android.ui.ApplicationMsgActivity1;
import dortadex.tyfu.android.ui.ArticleContentViewpager;
import dortadex.tyfu.android.ui.DialogActivity;
import dortadex.tyfu.android.ui.EarlyEveningNews;
import dortadex.tyfu.android.ui.FeedBackActivity;
import dortadex.tyfu.android.ui.PushMsgActivity;
import dortadex.tyfu.android.ui.ReportActivity;
import dortadex.tyfu.android.ui.SysMsgActivity;
import dortadex.tyfu.android.ui.WeiboDetailActivity;
import dortadex.tyfu.android.ui.fragment.AlertMsgFragment;
import dortadex.tyfu.android.ui.fragment.IntentExtraKeys;
import dortadex.tyfu.android.ui.fragment.PushMsgFragment;
import dortadex.tyfu.android.ui.fragment.SysMsgFragment;
import dortadex.tyfu.android.viewext.ListArticalView;
import dortadex.tyfu.android.viewext.ListMessageView;
import dortadex.zhyq.android.R;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /** Each test is a fresh install: the singletons that keep a context or a database bind to this test's application. */
    @Before
    public void freshInstall() throws Exception {
        Host.freshInstall();
    }

    /** A push as Xiaomi's service delivers it to the app's receiver. */
    private static void push(int id, int msgcode) {
        // Setting the package keeps the broadcast inside the app, where its push receiver picks it
        // up.
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The id serves as both msgid and artid, in folder 0. For example, push(804, 10) sends
        // msgid 804, msgcode 10 and artid 804.
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("{\"msgid\":" + id + ",\"msgcode\":" + msgcode
                + ",\"message\":\"m\",\"artid\":" + id + ",\"folderid\":0}"));
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Settling lets the receiver's work finish before the caller opens any screen.
        Host.settle();
    }

    /** Taps a view and brings up the screen it starts. */
    private static Activity tap(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        Host.settle();
        return Host.next();
    }

    /** The system's part when a screen started for a result finishes: the result goes to its starter. */
    private static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // The child's own intent stands for the request, and its result code and intent go to the
        // parent's onActivityResult.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Settling lets the parent act on the result, such as hiding a dot, before the caller
        // checks it.
        Host.settle();
    }

    /** The rows a list shows, one string each. */
    static List<String> rows(ListView l) {
        List<String> out = new ArrayList<>();
        // Adapter positions include the list's headers and footers, so only the rows between them
        // are read. With 1 header, 5 rows and 1 footer the count is 7 and i runs from 1 to 5. Each
        // row is built fresh with a null convertView.
        for (int i = l.getHeaderViewsCount(); i < l.getAdapter().getCount() - l.getFooterViewsCount(); i++) {
            out.add(text(l.getAdapter().getView(i, null, l)));
        }
        return out;
    }

    /** The rows of the (first) list of a screen. */
    static List<String> rows(View screen) {
        // Only the first ListView the views helper finds under the screen is read.
        return rows(views(screen, ListView.class).get(0));
    }

    /** The index of the row that shows a text. */
    static int rowWith(View screen, String text) {
        List<String> rows = rows(screen);
        for (int i = 0; i < rows.size(); i++) {
            // The index counts from the first row after the headers. Callers add
            // getHeaderViewsCount to get an adapter position.
            if (rows.get(i).contains(text)) return i;
        }
        // No matching row ends the test with an AssertionError naming the text.
        throw new AssertionError("no row shows " + text);
    }

    private static Activity centre(Activity main) throws Exception {
        main.findViewById(R.id.tab_me).performClick();
        // The user centre tab has to be shown before its message entry can be tapped.
        Host.settle();
        return tap(main, R.id.rl_message);
    }

    /** Long-presses row i of a message list, then taps a choice of the menu that pops up. */
    static void longPress(View screen, int i, int choice) {
        ListView l = views(screen, ListView.class).get(0);
        int pos = i + l.getHeaderViewsCount();
        // The list's long-click listener is called directly with a freshly built view for the row.
        // The adapter position also stands in as the row id.
        l.getOnItemLongClickListener().onItemLongClick(l, l.getAdapter().getView(pos, null, l), pos, pos);
        Host.settle();
        // The menu is the latest dialog, and it must be showing before the choice inside it is
        // tapped.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.findViewById(choice).performClick();
        Host.settle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.settle();
    }

    /** Lets the app's local database jobs (on TaskExecutor2) finish, as they do well within a second on a device. */
    static void databaseJobs() throws InterruptedException {
        // The cast relies on TaskExecutor2 handing out a ThreadPoolExecutor, which offers the
        // active count and the queue.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskExecutor2.getInstance().getExecutors();
        // Polls every 10 ms until no job runs and none waits, or until 3000 ms have passed. In
        // either case it returns, and the checks that follow decide.
        for (long end = System.currentTimeMillis() + 3000; (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end;) {
            Thread.sleep(10);
        }
        // The settle then runs the main-thread callbacks the finished jobs posted.
        Host.settle();
    }

    /** Opens a list screen and lets its local load and, a second later, its request to the server run. */
    static Activity list(Activity from, int id) throws Exception {
        Activity a = tap(from, id);
        // The first wait covers the local load the screen starts on opening.
        databaseJobs();
        // Advancing 1500 ms passes the one-second delay before the request to the server.
        Host.idle(1500);
        // The second wait covers the database jobs that store the server's answer.
        databaseJobs();
        return a;
    }

    @Test
    public void centreShowsUnreadDotsAndClearsThemOnReturn() throws Exception {
        Activity main = Host.loginByPhone("13800138000");
        push(804, 10);
        Activity centre = centre(main);
        assertTrue(centre instanceof ApplicationMsgActivity1);
        // A push of code 10 lights only the system-message dot.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.notice_system).getVisibility());
        for (int dot : new int[] { R.id.notice_push, R.id.notice_alert, R.id.notice_micro, R.id.notice_report }) {
            assertEquals(View.GONE, centre.findViewById(dot).getVisibility());
        }
        Activity sys = list(centre, R.id.rl_notice_system);
        // Back is sent as a key-up, which is where these list screens finish and set their result.
        sys.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        returnTo(centre, sys);
        assertEquals(View.GONE, centre.findViewById(R.id.notice_system).getVisibility());
        centre.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        // The centre answers the request code 66 it was started with, and its result says that
        // every notice has been read.
        assertEquals(66, shadowOf(centre).getResultCode());
        assertTrue(shadowOf(centre).getResultIntent().getBooleanExtra(IntentExtraKeys.msgNoticeKey, false)); // all read
        returnTo(main, centre);
        // Opened again, the centre reads the notices the list cleared.
        assertEquals(View.GONE, tap(main, R.id.rl_message).findViewById(R.id.notice_system).getVisibility());
    }

    @Test
    public void tabbedCentreShowsPushSystemAndAlertFragments() throws Exception {
        Activity main = Host.loginByPhone("13800138000");
        // The tabbed variant answers the user centre's request 66 as ApplicationMsgActivity1 does.
        main.startActivityForResult(new Intent(main, ApplicationMsgActivity.class), 66);
        Activity centre = Host.next();
        // Time passes so the shown fragment's delayed load from the server runs.
        Host.idle(1500);
        assertTrue(centre.findViewById(R.id.sg_segmented_tab).isShown());
        Fragment shown = ((FragmentActivity) centre).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof PushMsgFragment);
        assertTrue(String.join("", rows(shown.getView())).contains("每日精选"));
        // its title carries the unread count the server's /statmsg gave
        assertTrue(((TextView) shown.getView().findViewById(R.id.title_center)).getText().toString().matches("消息推送\\(\\d+\\)"));
        ((RadioButton) centre.findViewById(R.id.rb_msg_system)).performClick();
        Host.idle(1500);
        shown = ((FragmentActivity) centre).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof SysMsgFragment);
        ((RadioButton) centre.findViewById(R.id.rb_msg_alert)).performClick();
        Host.idle(1500);
        shown = ((FragmentActivity) centre).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof AlertMsgFragment);
        assertTrue(String.join("", rows(shown.getView())).contains("预警"));
    }

    @Test
    public void pushCountAnsweredAfterTheTabbedCentreIsGoneIsKept() throws Exception {
        Activity main = Host.loginByPhone("13800138000");
        main.startActivityForResult(new Intent(main, ApplicationMsgActivity.class), 66);
        // The user leaves before the server answers the unread count the push tab asked for.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The screen is built from the same intent and taken through pause, stop and destroy
        // before the count request is answered.
        Robolectric.buildActivity(ApplicationMsgActivity.class, started).setup().pause().stop().destroy();
        Host.settle();
        // The answer, the server's count of unread pushes (codes 1, 5, 8), is kept for the title of the next opening.
        long unread = ((JSONObject) Host.state("db")).getJSONArray("messages").stream().map(m -> (JSONObject) m)
                .filter(m -> List.of(1, 5, 8).contains(m.getIntValue("msgcode")) && m.getIntValue("isread") == 0).count();
        // The default of -1 never equals a count, so the key must have been written.
        assertEquals(unread, ConfigStore.getInstance().getIntKey("dortadex_conf_message_number", -1));
    }

    @Test
    public void pushNoticesListArticlesAndWeiboWithTheirBadges() throws Exception {
        Activity main = Host.loginByPhone("13800138000");
        // Codes 1 and 5 both light the push dot. The code-5 push also badges the weibo tab.
        push(801, 1);
        push(803, 5);
        Activity centre = centre(main);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.notice_push).getVisibility());
        Activity push = list(centre, R.id.rl_notice_push);
        assertTrue(push instanceof PushMsgActivity);
        String news = String.join("\n", rows(push.getWindow().getDecorView()));
        assertTrue(news.contains("每日精选：亚运场馆赛后利用成效显著"));
        // A notice opens the article it announces.
        ListView l = views(push.getWindow().getDecorView(), ListView.class).get(0);
        View tapped = l.getAdapter().getView(l.getHeaderViewsCount(), null, l);
        tapped.performClick();
        Host.settle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleContentViewpager.class.getName(), opened.getComponent().getClassName());
        // currentArticle is read from the viewer's class, so it holds the article the tapped row
        // opened.
        assertEquals("5001", ArticleContentViewpager.currentArticle.getId());
        // The tapped row greys; its view taken again for an unread notice shows that title in the normal colour.
        assertEquals(0, ((Article) l.getAdapter().getItem(l.getHeaderViewsCount() + 1)).getIsread());
        // The tapped row's view is reused as the convertView for the next, unread row. The grey of
        // a read row must not carry over through view reuse.
        TextView title = (TextView) l.getAdapter().getView(l.getHeaderViewsCount() + 1, tapped, l).findViewById(R.id.tv_title_artical_list_item);
        assertEquals(push.getResources().getColor(R.color.artical_list_item_title_nomal), title.getCurrentTextColor());
        assertEquals(View.VISIBLE, push.findViewById(R.id.iv_notice_weibo).getVisibility()); // the weibo tab's badge
        ((RadioButton) push.findViewById(R.id.rb_weibo)).performClick();
        Host.idle(1500);
        assertEquals(View.GONE, push.findViewById(R.id.iv_notice_weibo).getVisibility());
        ViewPager pager = (ViewPager) push.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // Index 1 of the ListMessageViews is the weibo page, which lists only messages of code 5.
        ListMessageView weibo = views(pager, ListMessageView.class).get(1);
        assertEquals(5, weibo.getMsgCode());
        assertTrue(String.join("", rows(weibo.getPullListView().getRefreshableView())).contains("今年第13号台风"));
        push.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        returnTo(centre, push);
        assertEquals(View.GONE, centre.findViewById(R.id.notice_push).getVisibility());
    }

    @Test
    public void systemMessagesCopyDeleteAndBatchDelete() throws Exception {
        JSONArray messages = Host.<JSONObject>state("db").getJSONArray("messages");
        // A second unread system message is added from a copy of message 3 with a new id and
        // content, so the reuse check below has an unread row to render.
        messages.add(((JSONObject) messages.getJSONObject(3).clone()).fluentPut("id", 8040).fluentPut("content", "平台升级维护已完成。"));
        Activity centre = centre(Host.loginByPhone("13800138000"));
        Activity sys = list(centre, R.id.rl_notice_system);
        assertTrue(sys instanceof SysMsgActivity);
        View screen = sys.getWindow().getDecorView();
        // A tapped notice greys; its view taken again for an unread one shows that title in the normal colour.
        ListView l = views(screen, ListView.class).get(0);
        View tapped = l.getAdapter().getView(l.getHeaderViewsCount() + rowWith(screen, "届时暂停服务"), null, l);
        tapped.performClick();
        Host.settle();
        // The notice's page is taken off the queue of started screens, so it is not brought up and
        // later checks do not see it.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the notice's page, not brought up
        // The tapped, now read, row's view is reused for the unread notice found by its text.
        TextView title = (TextView) l.getAdapter().getView(l.getHeaderViewsCount() + rowWith(screen, "升级维护已完成"), tapped, l).findViewById(R.id.title);
        assertEquals(sys.getResources().getColor(R.color.artical_list_item_title_nomal), title.getCurrentTextColor());
        List<String> shown = rows(screen);
        assertTrue(shown.size() >= 2);
        String first = shown.get(0);
        longPress(screen, 0, R.id.tv_copy);
        ClipboardManager clip = (ClipboardManager) sys.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clip.getPrimaryClip().getItemAt(0).getText().toString();
        // The copy puts a non-empty part of the first row's text on the clipboard.
        assertTrue(copied.length() > 0 && first.contains(copied));
        longPress(screen, 0, R.id.tv_del);
        // Deleting from the menu removes exactly one row.
        assertEquals(shown.size() - 1, rows(screen).size());
        // Batch delete: select all, delete; the list shows the app's empty view.
        longPress(screen, 0, R.id.tv_del_batch);
        // Batch mode shows the ll_delete bar with select-all and delete.
        assertTrue(sys.findViewById(R.id.ll_delete).isShown());
        click(sys, R.id.tv_select_all);
        click(sys, R.id.tv_multiple_delete);
        // With every row deleted, the list shows the app's empty view.
        assertTrue(sys.findViewById(R.id.ll_base_empty_view).isShown());
        // A later read, from the server and from the local copy, has none of them.
        sys.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        returnTo(centre, sys);
        sys = list(centre, R.id.rl_notice_system);
        // Deleted messages must be gone both from the server's answer and from the local copy, or
        // the reopened list would show them again.
        assertEquals(0, rows(Host.find(sys.getWindow().getDecorView(), ListView.class)).size());
        assertTrue(sys.findViewById(R.id.ll_base_empty_view).isShown());
    }

    @Test
    public void alertsListKeepAnOfflineCopyOpenTheirRecordsAndDelete() throws Exception {
        Activity centre = centre(Host.loginByPhone("13800138000"));
        Activity alerts = list(centre, R.id.rl_notice_alert);
        assertTrue(alerts instanceof AlertMessageListActivity);
        View screen = alerts.getWindow().getDecorView();
        List<String> shown = rows(screen);
        assertTrue(String.join("", shown).contains("预警：地铁故障引发投诉"));
        alerts.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        returnTo(centre, alerts);
        // Opening the alert list clears the centre's alert dot.
        assertEquals(View.GONE, centre.findViewById(R.id.notice_alert).getVisibility());
        // Opened again without a connection to the server, the list shows the local copy.
        String base = ConfigStore.getInstance().getStringKey("dortadex_base_url", "");
        // Pointing the base URL at a local port where no server answers forces the offline path.
        ConfigStore.getInstance().setStringKey("dortadex_base_url", "http://127.0.0.1:9");
        View offline = list(centre, R.id.rl_notice_alert).getWindow().getDecorView();
        // The local copy fills the list in the background, so the test waits up to 3000 ms for the
        // first visit's row count.
        Host.waitFor(() -> rows(offline).size() == shown.size(), 3000);
        assertTrue(String.join("", rows(offline)).contains("关键词“投诉”监测到三条负面信息。"));
        // The real base URL is restored before the list is opened again with a server.
        ConfigStore.getInstance().setStringKey("dortadex_base_url", base);
        alerts = list(centre, R.id.rl_notice_alert);
        screen = alerts.getWindow().getDecorView();
        // An alert of code 13 opens its records: the folder's articles that match the rule's keyword.
        ListView l = views(screen, ListView.class).get(0);
        int row = rowWith(screen, "地铁故障");
        // The row is tapped by its adapter position, the row index plus the header count.
        l.getAdapter().getView(row + l.getHeaderViewsCount(), null, l).performClick();
        Host.settle();
        Activity records = Host.next();
        assertTrue(records instanceof AlertMsgDetailsListActivity);
        Host.idle(1500);
        List<String> found = rows(records.getWindow().getDecorView());
        assertTrue(found.size() > 0);
        for (String r : found) {
            // Every record must contain the alert rule's keyword, and the row's text is the
            // failure message.
            assertTrue(r, r.contains("投诉"));
        }
        // Batch mode's select all marks every row and, tapped again, none; cancel; then one deleted by the long-press menu.
        longPress(screen, 0, R.id.tv_del_batch);
        click(alerts, R.id.tv_select_all);
        // After select-all the button changes its label to the deselect text, and a second tap
        // clears every mark.
        assertEquals("取消全选", ((TextView) alerts.findViewById(R.id.tv_select_all)).getText().toString());
        click(alerts, R.id.tv_select_all);
        // Delete with nothing marked leaves every row, so the long-press delete below removes the
        // single row expected.
        click(alerts, R.id.tv_delete_multiple);
        longPress(screen, row, R.id.tv_del);
        assertEquals(shown.size() - 1, rows(screen).size());
        alerts.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        alerts = list(centre, R.id.rl_notice_alert);
        // Reopened from the server and the local copy, the deleted alert is no longer shown.
        assertFalse(String.join("", rows(alerts.getWindow().getDecorView())).contains("地铁故障"));
    }

    @Test
    public void alertsFromANotificationLeaveBatchModeOnBackThenReturnToTheMainScreen() throws Exception {
        Host.loginByPhone("13800138000");
        // A push of code 13 posts a notification that opens the alert list.
        push(806, 13);
        // A state of 0 tells the app that the main screen is not running, which decides what the
        // second back does.
        ConfigStore.getInstance().setIntKey("dortadex_conf_is_state", 0); // the main screen has since closed
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's PendingIntent is unwrapped into the intent it would send, which
        // starts ReceiveInformationService.
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildService(ReceiveInformationService.class, tap).create().startCommand(0, 1);
        Activity alerts = Host.next();
        assertTrue(alerts instanceof AlertMessageListActivity);
        databaseJobs();
        Host.idle(1500);
        // Batch mode is entered first, so the first back has batch mode to leave.
        longPress(alerts.getWindow().getDecorView(), 0, R.id.tv_del_batch);
        // Back leaves batch mode only: the list stays and the main screen is not started under it.
        alerts.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        assertFalse(alerts.isFinishing());
        assertFalse(alerts.findViewById(R.id.ll_delete).isShown());
        // No screen starts while leaving batch mode.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Back again closes the list and, the app not running, opens the main screen.
        alerts.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        assertTrue(alerts.isFinishing());
        // With the app not running, closing the list starts the main screen so the user is not
        // left outside the app.
        assertEquals(BaseActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportPushesListAndClearTheirDot() throws Exception {
        Activity main = Host.loginByPhone("13800138000");
        // A push of code 7 is a report and lights the report dot.
        push(808, 7);
        Activity centre = centre(main);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.notice_report).getVisibility());
        Activity reports = list(centre, R.id.rl_report_message);
        assertTrue(String.join("", rows(reports.getWindow().getDecorView())).contains("杭州网络舆情日报（第286期）"));
        ListView l = views(reports.getWindow().getDecorView(), ListView.class).get(0);
        l.getAdapter().getView(l.getHeaderViewsCount(), null, l).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), opened.getComponent().getClassName());
        // The report id travels as the intent extra "reportId".
        assertEquals(301, opened.getIntExtra("reportId", 0)); // the report the push announced
        // cancel_ll closes the screen and sets the result that clears the dot.
        click(reports, R.id.cancel_ll);
        returnTo(centre, reports);
        assertEquals(View.GONE, centre.findViewById(R.id.notice_report).getVisibility());
    }

    @Test
    public void microMessagesListWeiboPushesAndClearTheirDot() throws Exception {
        Activity main = Host.loginByPhone("13800138000");
        // A push of code 5 lights the micro-message dot as well as the push dot.
        push(803, 5);
        Activity centre = centre(main);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.notice_micro).getVisibility());
        Activity micro = list(centre, R.id.rl_micro_message);
        String weibo = String.join("", rows(micro.getWindow().getDecorView()));
        assertTrue(weibo, weibo.contains("杭州发布") && weibo.contains("今年第13号台风预计明天夜间影响我市。"));
        click(micro, R.id.cancel_ll);
        returnTo(centre, micro);
        assertEquals(View.GONE, centre.findViewById(R.id.notice_micro).getVisibility());
    }

    /** The feedback screen as a reply's notification opens it: the notification's tap starts the app's service. */
    private static Activity feedbackFromNotification() throws Exception {
        Host.loginByPhone("13800138000");
        // A push of code 15 is a reply to feedback, and its notification leads to the feedback
        // screen.
        push(809, 15);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // Replaying the notification's tap into the service is what starts the feedback screen.
        Robolectric.buildService(ReceiveInformationService.class, tap).create().startCommand(0, 1);
        Activity feedback = Host.next();
        assertTrue(feedback instanceof FeedBackActivity);
        Host.settle();
        return feedback;
    }

    @Test
    public void feedbackChatShowsHistorySendsAndDeletes() throws Exception {
        Activity feedback = feedbackFromNotification();
        assertTrue(String.join("", rows(feedback.getWindow().getDecorView())).contains("您反馈的推送延迟问题已经修复"));
        ListView list = Host.find(feedback.getWindow().getDecorView(), ListView.class);
        View answer = list.getAdapter().getView(list.getHeaderViewsCount() + rowWith(feedback.getWindow().getDecorView(), "推送延迟"), null, list);
        // A server reply is drawn with the feedback_service head image, checked by the resource it
        // was created from.
        assertEquals(R.drawable.feedback_service, shadowOf(((ImageView) answer.findViewById(R.id.head_img)).getDrawable()).getCreatedFromResId());
        EditText input = (EditText) feedback.findViewById(R.id.input);
        input.setText("夜间推送太频繁");
        click(feedback, R.id.send);
        assertEquals("提交成功", toast());
        // A sent message clears the input field and appears as the last row.
        assertEquals("", input.getText().toString());
        List<String> now = rows(feedback.getWindow().getDecorView());
        assertTrue(now.get(now.size() - 1).contains("夜间推送太频繁"));
        // Kept: opened again, the local history and the server's both have it; then it is deleted.
        feedback.finish();
        // A new instance reloads the history, so the sent message must have been stored locally
        // and on the server.
        feedback = Host.start(new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
        assertTrue(String.join("", rows(feedback.getWindow().getDecorView())).contains("夜间推送太频繁"));
        View screen = feedback.getWindow().getDecorView();
        longPress(screen, rowWith(screen, "夜间推送太频繁"), R.id.tv_del);
        assertFalse(String.join("", rows(screen)).contains("夜间推送太频繁"));
        // Many at once: batch mode, the reply picked, deleted.
        longPress(screen, 0, R.id.tv_del_batch);
        ListView l = views(screen, ListView.class).get(0);
        int reply = l.getHeaderViewsCount() + rowWith(screen, "推送延迟");
        // In batch mode a plain item click marks the row for deletion.
        l.performItemClick(l.getAdapter().getView(reply, null, l), reply, reply);
        click(feedback, R.id.tv_delete_multiple);
        assertFalse(String.join("", rows(screen)).contains("推送延迟"));
        feedback.finish();
        feedback = Host.start(new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
        // After reopening, both deleted messages must be gone from the local history and from the
        // server's.
        assertFalse(String.join("", rows(feedback.getWindow().getDecorView())).contains("夜间推送太频繁"));
        assertFalse(String.join("", rows(feedback.getWindow().getDecorView())).contains("推送延迟"));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        Activity feedback = feedbackFromNotification();
        int before = rows(feedback.getWindow().getDecorView()).size();
        ((EditText) feedback.findViewById(R.id.input)).setText("   ");
        click(feedback, R.id.send);
        // Input of spaces only is refused with a toast, and no row is added.
        assertEquals("还未填宝贵意见哦!", toast());
        assertEquals(before, rows(feedback.getWindow().getDecorView()).size());
    }

    /** The popup as PushService starts it when the app is in front, with a push's type and article. */
    private static Activity popup(int type) throws Exception {
        Article article = new Article();
        article.setId("801");
        article.setTitle("新消息");
        article.setF_article_id(1);
        // A new task is needed because PushService starts the popup from a service, not from an
        // activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Host.start(intent.putExtra(PushService.EXTRA_PUSH_ARTICLE, article).putExtra(PushService.EXTRA_IS_NOTIFITION, type));
    }

    @Test
    public void pushPopupOpensTheScreenOfEachMessageType() throws Exception {
        Host.loginByPhone("13800138000");
        // Each pair gives a push type and the screen the popup's positive button opens for it.
        Object[][] cases = { { 1, ArticleContentViewpager.class }, { 9, ArticleContentViewpager.class }, { 7, ReportActivity.class },
                { 8, EarlyEveningNews.class }, { 5, WeiboDetailActivity.class }, { 15, FeedBackActivity.class },
                { 13, AlertMessageListActivity.class } };
        for (Object[] c : cases) {
            Activity popup = popup((Integer) c[0]);
            assertEquals("新消息", ((TextView) popup.findViewById(R.id.content)).getText().toString());
            click(popup, R.id.positive);
            assertTrue(popup.isFinishing());
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The failure message names the type, so a wrong mapping shows which case broke.
            assertEquals("type " + c[0], ((Class<?>) c[1]).getName(), opened.getComponent().getClassName());
        }
        // Cancel only closes it.
        Activity popup = popup(13);
        click(popup, R.id.cancle);
        assertTrue(popup.isFinishing());
        // Cancel closes the popup and starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void topicListWeekHeadersShowTheFolderCountOfTheirDay() throws Exception {
        Activity main = Host.loginByPhone("13800138000");
        // Time passes so that the module list on the main screen loads.
        Host.idle(500);
        ListView modules = (ListView) main.findViewById(R.id.lv_navigate);
        modules.performItemClick(modules.getChildAt(0), 0, 0);
        Host.settle();
        Activity module = Host.next();
        // Two seconds let the module's article list load and then fetch its counts.
        Host.idle(2000);
        ListView l = views(views(module.getWindow().getDecorView(), ListArticalView.class).get(0), ListView.class).get(0);
        // The first row opens its week with the day and the server's count of the folder's articles that day.
        assertTrue(text(l.getAdapter().getView(l.getHeaderViewsCount(), null, l)).matches("(?s).*星期.\\|[1-9]\\d*篇\\|.*"));
    }

    /** The MQTT broker of the settings (push_host, push_port): the one listening, or mosquitto started here. */
    private static Process broker;

    @AfterClass
    public static void stopBroker() {
        // The broker is stopped only if this class started it, and one that was already listening
        // is left running.
        if (broker != null) broker.destroy();
    }

    private static boolean listening(int port) {
        // A socket that connects shows a listener on the port. Try-with-resources closes it at
        // once, and a refused connection returns false.
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    @Test
    public void mqttPushWhileTheAppIsInFrontShowsThePopup() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity main = Host.loginByPhone("13800138000");
        int port = (Integer) AppConfig.getInstance().getKeyByPropertyName(app, "push_port");
        if (!listening(port)) {
            // Runs mosquitto from /usr/sbin when that file is executable, and otherwise by name
            // from the PATH.
            broker = new ProcessBuilder(new File("/usr/sbin/mosquitto").canExecute() ? "/usr/sbin/mosquitto" : "mosquitto", "-p", "" + port).start();
            // Waits up to 5000 ms, polling every 50 ms, for the new broker to accept connections.
            for (long end = System.currentTimeMillis() + 5000; !listening(port) && System.currentTimeMillis() < end;) Thread.sleep(50);
        }
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = main.getComponentName(); // the app is in front
        // The fake task list puts the main screen on top, so PushService treats the app as in
        // front and shows the popup instead of a notification.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(front));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); // the main screen starts the push service
        // Other services started first are skipped until the push service's start intent is found.
        while (!started.getComponent().getClassName().equals(PushService.class.getName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        ServiceController<PushService> service = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
        MqttClient server = new MqttClient("tcp://" + AppConfig.getInstance().getKeyByPropertyName(app, "push_host") + ":" + port, "push-server",
                new MemoryPersistence());
        server.connect();
        // The push service listens on the device id as its topic.
        String topic = ConfigStore.getInstance().getStringKey("dortadex_conf_devid", "");
        // Published retained at QoS 0, so the push service still gets it if it subscribes after
        // the publish.
        server.publish(topic, "{\"msgid\":901,\"msgcode\":1,\"message\":\"每日精选\",\"artid\":5001,\"folderid\":1001}".getBytes("UTF-8"), 0, true);
        // Delivery goes through the broker on another thread, so the test waits up to 5000 ms for
        // a screen to be started.
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        Activity popup = Host.next();
        // An empty retained payload removes the retained message from the broker, so later runs do
        // not get this push again.
        server.publish(topic, new byte[0], 0, true);
        server.disconnect();
        // The cleanup comes before the assertions, so a failed assertion does not leave the
        // service or connection open.
        service.destroy();
        assertTrue(popup instanceof DialogActivity);
        assertEquals("每日精选", ((TextView) popup.findViewById(R.id.content)).getText().toString());
        click(popup, R.id.positive);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleContentViewpager.class.getName(), opened.getComponent().getClassName());
        // The popup hands the pushed article to the viewer as the "push_article" extra, with the
        // artid as its id.
        assertEquals("5001", ((Article) opened.getSerializableExtra("push_article")).getId());
    }
}
