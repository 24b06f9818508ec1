/*
 * Drives the app under Robolectric from a login to each share path: the article list, the weibo
 * list, the settings screen's recommend entry and the QR scanner. It then checks what left the
 * app: started intents, toasts, the clipboard, the share service's last log line, chat messages
 * and the usage rows kept in UserActionDao. Each test builds its own screen chain through the
 * private helpers in order. main() logs in and drains the chat pool, detail() or the settings taps
 * open a screen, and share() opens the panel and taps one item. nextStarted() consumes the
 * application's started-intent queue, so a check that reads it must follow the click that started
 * that intent.
 */
package dortadex.tyfu.android;

import static dortadex.tyfu.android.Host.find;
import static dortadex.tyfu.android.Host.text;
import static dortadex.tyfu.android.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMQQSsoHandler;

import dortadex.tyfu.android.common.TaskExecutor2;
import dortadex.tyfu.android.database.UserActionDao;
import dortadex.tyfu.android.entity.ScheduledUrlEntry;
import dortadex.tyfu.android.ui.ArticleContentViewpager;
import dortadex.tyfu.android.ui.MipcaActivityCapture;
import dortadex.tyfu.android.ui.ScanResultActivity;
import dortadex.tyfu.android.ui.SettingActivity;
import dortadex.tyfu.android.ui.ShareActivity;
import dortadex.tyfu.android.ui.WeiboDetailActivity;
import dortadex.tyfu.android.ui.huanxin.ui.ContactsActivity;
import dortadex.tyfu.android.viewext.ListArticalView;
import dortadex.tyfu.android.viewext.ListWeiboView;
import dortadex.zhyq.android.R;

/** Sharing an article, a weibo post, the app and a scan result to each platform. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/** Each test is a fresh install: singletons bound to an earlier test's application and the chat service's memory go. */
	@Before
	public void freshInstall() throws Exception {
		Host.freshInstall();
		Host.freshChatService();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Lets the chat's worker threads finish and their results reach the screen. */
	private static void work() throws Exception {
		// The cast expects TaskExecutor2 to hand back a ThreadPoolExecutor, whose active count and
		// queue the loop below polls.
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) TaskExecutor2.getInstance().getExecutors();
		Host.idle(700);
		// Ten-second cap so a pool that never drains ends the wait instead of hanging the test; on
		// timeout the loop simply returns without failing.
		long end = System.currentTimeMillis() + 10000;
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			// The pool must look idle, with no running task and an empty queue, on three polls in
			// a row; any busy poll resets the count to zero, so work queued by a just-finished
			// task is still waited for. Example: busy, idle, idle, busy, idle, idle, idle stops
			// after the seventh poll.
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
			Host.idle(20);
		}
	}

	private static Intent nextStarted() {
		// Pops the oldest unread started intent from the shadow application, or null when none is
		// left, so each call consumes one entry.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		Host.settle();
	}

	/** Logs in as the admin: the main screen. */
	private static Activity main() throws Exception {
		Activity main = Host.loginByPhone("13800138000");
		work();
		return main;
	}

	/** Taps the home tab's module row, then the first row of its list: the detail screen that row opens. */
	private static Activity detail(Activity main, int module, Class<? extends View> listView, int rowId) throws Exception {
		ListView menu = (ListView) main.findViewById(R.id.lv_navigate);
		// The module index serves as position and id alike, and getChildAt(module) only finds the
		// row if it is currently laid out in the menu.
		menu.performItemClick(menu.getChildAt(module), module, module);
		Host.settle();
		Activity screen = Host.next();
		Host.idle(1000);
		// Finds the given list view class in the new screen's tree first, then the ListView inside
		// it, narrowing the search to that view's subtree.
		ListView list = find(find(screen.getWindow().getDecorView(), listView), ListView.class);
		// The adapter count includes header and footer rows, so data has arrived only when the
		// count exceeds their sum; with one header and no footer that means a count of at least 2.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 5000);
		// Position getHeaderViewsCount() is the first data row; the view is built fresh by the
		// adapter, and a rowId of 0 clicks the whole row instead of a child.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		(rowId == 0 ? row : row.findViewById(rowId)).performClick();
		Host.settle();
		Activity detail = Host.next();
		Host.idle(1000);
		return detail;
	}

	/** Taps the share button of a detail screen, then the item of the share panel's row (0 the platforms, 1 forward/copy). */
	private static void share(Activity detail, int line, int item) {
		click(detail, R.id.artical_bottom_share_ll);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Each row id holds one inner group whose children are the items, so item indexes count
		// from zero inside that group.
		int id = line == 0 ? R.id.share_first_line : R.id.share_second_line;
		((ViewGroup) ((ViewGroup) popup.getContentView().findViewById(id)).getChildAt(0)).getChildAt(item).performClick();
		Host.settle();
		// Every item tap must also dismiss the panel.
		assertFalse(popup.isShowing());
	}

	/** What the share service last sent to an outside platform (it logs what it takes). */
	private static String shared() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UMSocialService");
		// Only the newest line under the tag counts, so each call reflects the most recent share,
		// and it is null before any share.
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	/** The usage rows the app keeps for upload. */
	private static List<ScheduledUrlEntry> usage() {
		return UserActionDao.getInstance().getAllUserActions();
	}

	// ------------------------------------------------------------------ from an article

	@Test
	public void articleSharesToEachPlatformWithItsMessageAndOneUsageRowEach() throws Exception {
		Activity detail = detail(main(), 0, ListArticalView.class, 0);
		assertTrue(detail instanceof ArticleContentViewpager);
		String title = "亚运场馆赛后利用成效显著 市民健身去处更多了", url = "http://www.hangzhou.example/art/5001.html";
		// SMS and e-mail go to Android's own apps with the text
		share(detail, 0, 0);
		Intent sms = nextStarted();
		assertEquals("smsto:", sms.getDataString());
		// The SMS body is the title, a newline, then the link.
		assertEquals(title + "\n" + url, sms.getStringExtra("sms_body"));
		share(detail, 0, 1);
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals(title, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// WeChat and Moments show no message of their own; QQ, QZone and Tencent Weibo "分享成功"
		int toasts = ShadowToast.shownToastCount();
		share(detail, 0, 2);
		share(detail, 0, 3);
		// An unchanged count proves items 2 and 3 raised no toast.
		assertEquals(toasts, ShadowToast.shownToastCount());
		for (int item = 4; item <= 6; item++) {
			share(detail, 0, item);
			// Each of items 4 to 6 must raise a new toast; the baseline then moves up so the next
			// item is checked on its own.
			assertTrue(ShadowToast.shownToastCount() > toasts);
			toasts = ShadowToast.shownToastCount();
			assertEquals("分享成功", toast());
			assertTrue(shared(), shared().endsWith("url=" + url));
		}
		// After the loop the last log line is item 6's, pinning the TENCENT format: title, then
		// text made of title, newline and link.
		assertTrue(shared(), shared().startsWith("shared to TENCENT: title=" + title + " text=" + title + "\n" + url));
		// Items 2 to 6 started no activity, and the SMS and mail intents were already consumed
		// above.
		assertNull(nextStarted());
		List<ScheduledUrlEntry> rows = usage();
		// Seven rows, one for each of items 0 to 6, each for article 5001 with action "z".
		assertEquals(7, rows.size());
		for (ScheduledUrlEntry row : rows) {
			assertEquals("5001", row.getId());
			assertEquals("z", row.getU_action());
		}
		// copy link: the address on the clipboard, no usage row
		share(detail, 1, 1);
		assertEquals("已复制到剪切板", toast());
		ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
		// Still seven, since copying the link adds no usage row.
		assertEquals(7, usage().size());
	}

	// ------------------------------------------------------------------ from a weibo post

	@Test
	public void weiboPostSharedToQQAndForwardedToAContact() throws Exception {
		Activity main = main();
		Activity detail = detail(main, 2, ListWeiboView.class, R.id.weibo_rl);
		assertTrue(String.valueOf(detail), detail instanceof WeiboDetailActivity);
		share(detail, 0, 4);
		assertEquals("分享成功", toast());
		assertEquals("shared to QQ: title=分享 杭州地铁 的微博 text=受信号设备故障影响，地铁部分区段列车运行延误，现已恢复正常，给您出行带来不便，敬请谅解。"
				+ " url=http://weibo.example/7002", shared());
		List<ScheduledUrlEntry> rows = usage();
		// Only the QQ share has run so far, so exactly one row, carrying the post's id and its
		// folder.
		assertEquals(1, rows.size());
		assertEquals("7002", rows.get(0).getId());
		assertEquals("1201", rows.get(0).getFolder_id());
		assertEquals("z", rows.get(0).getU_action());
		// the QQ sign-in's result comes back to the screen, which hands it to QQ's handler
		int[] got = new int[1];
		// The anonymous handler records the result code it receives. Registering it in a new
		// SocializeConfig and sending a result with its request code checks that the detail screen
		// routes onActivityResult to it.
		UMQQSsoHandler qq = new UMQQSsoHandler(detail, "", "YOUR_QQ_APP_KEY") {
			@Override
			public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
				got[0] = resultCode;
			}
		};
		new SocializeConfig().setSsoHandler(qq);
		shadowOf(detail).callOnActivityResult(qq.getRequstCode(), 7, new Intent());
		// The same code passed to callOnActivityResult must reach authorizeCallBack unchanged.
		assertEquals(7, got[0]);
		// forward: the contacts screen in forward mode, then the weibo card in the chat
		share(detail, 1, 0);
		Intent forward = nextStarted();
		assertEquals(ContactsActivity.class.getName(), forward.getComponent().getClassName());
		assertTrue(forward.getBooleanExtra("forward_isweibo", false));
		assertEquals("startFromArticleDetail", forward.getStringExtra("startFrom"));
		Activity contacts = Host.start(forward);
		work();
		ListView list = (ListView) contacts.findViewById(R.id.list);
		// A linear search over adapter rows by the text each row renders.
		int i = 0;
		while (i < list.getAdapter().getCount() && !text(list.getAdapter().getView(i, null, list)).contains("李晓燕")) i++;
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		Host.settle();
		click(contacts, R.id.btn_save);
		work();
		// The confirmation is the latest dialog, and its positive button sends the forward.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		dialog.findViewById(R.id.tv_positive).performClick();
		work();
		// The card lands in the conversation keyed by the chosen contact's chat id and carries the
		// weibo marker and the author as title.
		EMConversation c = EMChatManager.getInstance().getConversation("u13900139000");
		EMMessage card = c.getLastMessage();
		assertEquals("weibo", card.getStringAttribute("weiboOrArticleChatShare"));
		assertEquals("杭州地铁", card.getStringAttribute("articleTitle"));
		// Sending the forward also closes the contacts screen.
		assertTrue(contacts.isFinishing());
	}

	// ------------------------------------------------------------------ settings: recommend to friends

	@Test
	public void recommendingTheAppByMailAndQQ() throws Exception {
		Activity main = main();
		click(main, R.id.tab_me);
		click(main, R.id.rl_setting);
		Activity settings = Host.start(nextStarted());
		assertTrue(settings instanceof SettingActivity);
		click(settings, R.id.rl_frienduse);
		Activity share = Host.next();
		assertTrue(share instanceof ShareActivity);
		ListView list = (ListView) share.findViewById(R.id.share_lv);
		// Row 5 of the share list starts a mailto intent and finishes ShareActivity, so the second
		// recommend needs a fresh ShareActivity.
		list.getAdapter().getView(5, null, list).performClick();
		Host.settle();
		Intent mail = nextStarted();
		assertEquals("mailto:", mail.getDataString());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT), mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("我发现了一个很有用的手机App@"));
		assertTrue(share.isFinishing());
		click(settings, R.id.rl_frienduse);
		share = Host.next();
		list = (ListView) share.findViewById(R.id.share_lv);
		list.getAdapter().getView(2, null, list).performClick();
		Host.settle();
		assertEquals("分享成功", toast());
		// Recommending the app records no usage row, unlike the article and weibo shares.
		assertTrue(usage().isEmpty());
	}

	// ------------------------------------------------------------------ a scan result

	@Test
	public void scanResultSharedThroughTheBoardToQQAndToOtherApps() throws Exception {
		Activity main = main();
		click(main, R.id.tab_me);
		click(main, R.id.rl_sweep);
		MipcaActivityCapture capture = (MipcaActivityCapture) Host.start(nextStarted());
		// Feeds decoded text straight in instead of a camera frame; this scheme-less text is what
		// the result screen shares.
		capture.handleDecode("news.example/art/1.html");
		Host.settle();
		ScanResultActivity result = (ScanResultActivity) Host.next();
		click(result, R.id.share_layout);
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		// Copied into a list so indexOf can map labels to positions, keeping the test independent
		// of item order.
		List<CharSequence> items = new ArrayList<>(Arrays.asList(shadowOf(board).getItems()));
		assertTrue(items.toString(), items.containsAll(Arrays.asList("QQ", "QQ空间", "腾讯微博", "微信", "微信朋友圈", "邮件", "短信", "更多")));
		shadowOf(board).clickOnItem(items.indexOf("更多"));
		Host.settle();
		Intent send = nextStarted();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("news.example/art/1.html", send.getStringExtra(Intent.EXTRA_TEXT));
		click(result, R.id.share_layout);
		// A new board appears on each tap, so the latest dialog is fetched again, while the label
		// positions are reused from the first board.
		board = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(board).clickOnItem(items.indexOf("QQ"));
		Host.settle();
		assertEquals("shared to QQ: title=news.example/art/1.html text=news.example/art/1.html url=http://news.example/art/1.html", shared());
	}
}
