package dortadex.tyfu.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static dortadex.tyfu.android.Host.find;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import dortadex.tyfu.android.base.BaseActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.database.UserActionDao;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.ScheduledUrlEntry;
import dortadex.tyfu.android.services.PushService;
import dortadex.tyfu.android.services.UserActionService;
import dortadex.tyfu.android.ui.AlertMessageListActivity;
import dortadex.tyfu.android.ui.ArticleContentViewpager;
import dortadex.tyfu.android.ui.EarlyEveningNews;
import dortadex.tyfu.android.ui.FeedBackActivity;
import dortadex.tyfu.android.ui.ReportActivity;
import dortadex.tyfu.android.ui.WeiboDetailActivity;
import dortadex.tyfu.android.ui.huanxin.HuanxinManager;
import dortadex.tyfu.android.viewext.ListArticalView;
import dortadex.zhyq.android.R;

/** Xiaomi and MQTT push, Baidu tags, network change, usage upload. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/** The MQTT broker of the settings (push_host / push_port), started here unless one already listens. */
	private static Process broker;

	/** The services the app started, as the system keeps them: one instance per class. */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	/**
	 * Start ids handed to services; JUnit makes a new instance per test, so each test counts from
	 * zero and the first command gets 1.
	 */
	private int startId;

	@Before
	public void freshInstall() throws Exception {
		Host.freshInstall();
		Field hours = UserActionService.class.getDeclaredField("sendCount"); // a new process counts from 0
		hours.setAccessible(true);
		// Being static, the counter would otherwise carry over from earlier tests run in the same
		// JVM.
		hours.set(null, 0);
	}

	@After
	public void stopServices() {
		// Each service still held is destroyed so none runs on into the next test; services that
		// stopped themselves were already removed by runServices.
		for (ServiceController<? extends Service> c : services.values()) {
			c.destroy();
		}
	}

	@AfterClass
	public static void stopBroker() {
		// Only a broker started by broker() is stopped; one found already listening was never
		// assigned here and is left running.
		if (broker != null) {
			broker.destroy();
		}
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The system's part for services: each intent the app started goes to its service, created on first use. */
	private void runServices() throws Exception {
		Intent intent;
		// Drains the started-service queue one intent at a time; intents queued while a command
		// runs are picked up by the same loop, because settle runs before the next poll.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> c = services.get(name);
			if (c == null) {
				// Created on the first intent naming the class and then kept, so later intents
				// reach the same instance, as the system would do.
				c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				services.put(name, c);
			}
			// Each command gets a fresh start id: the third service start in a test gets 3.
			c.withIntent(intent).startCommand(0, ++startId);
			// A service that called stopSelf is destroyed and forgotten, so its next intent
			// creates a new instance.
			if (shadowOf(c.get()).isStoppedBySelf()) {
				services.remove(name).destroy();
			}
			// Lets the command's background tasks and main-thread posts finish before the next
			// intent is taken.
			Host.settle();
		}
	}

	/** A login by phone: the main screen with the services it started running. */
	private Activity main(String phone) throws Exception {
		Activity main = Host.loginByPhone(phone);
		// Login only queues the service intents; nothing runs them until this call.
		runServices();
		return main;
	}

	/** A push as Xiaomi's service delivers it to the app's receiver. */
	private static void xiaomiPush(String json) {
		// Setting the package limits the broadcast to the app's own receivers.
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app().getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage(json));
		app().sendBroadcast(intent);
		Host.settle();
	}

	private static String message(int id, int code, String text, int artid) {
		// Builds the payload by plain concatenation, so the text must hold no quotes or
		// backslashes; message(801, 1, "m", 5001) gives
		// {"msgid":801,"msgcode":1,"message":"m","artid":5001,"folderid":1001}.
		return "{\"msgid\":" + id + ",\"msgcode\":" + code + ",\"message\":\"" + text + "\",\"artid\":" + artid + ",\"folderid\":1001}";
	}

	private static List<Notification> notifications() {
		// Every notification the app has posted so far in this test, read from the notification
		// manager's shadow.
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The notification showing the text. */
	private static Notification shown(String text) {
		for (Notification n : notifications()) {
			// Matches the exact text, which is why each test gives its pushes distinct texts.
			if (text.equals(n.extras.getString(Notification.EXTRA_TEXT))) {
				return n;
			}
		}
		throw new AssertionError("no notification " + text);
	}

	/** The user taps the notification: its service runs, and the screen it starts comes up. */
	private Activity tap(Notification n) throws Exception {
		// Sending the PendingIntent does what a tap does; its target may be a service, so services
		// run before the started activity is brought up.
		n.contentIntent.send();
		Host.settle();
		runServices();
		// Null when nothing asked for an activity.
		return Host.next();
	}

	// ------------------------------------------------------------------ Xiaomi push

	@Test
	public void xiaomiRegistersAtStartAndAPushIsStoredShownAndOpensItsArticle() throws Exception {
		main("13800138000");
		ConfigStore store = ConfigStore.getInstance();
		// The registration id the app stored must equal the one the push SDK kept in its own
		// preferences, and the alias set must be exactly the device id.
		String regid = store.getStringKey("xiaomi_regid", "");
		assertFalse(regid.isEmpty());
		SharedPreferences xiaomi = app().getSharedPreferences("mipush", Context.MODE_PRIVATE);
		assertEquals(regid, xiaomi.getString("reg_id", null));
		assertEquals("xiaomi-app-id", xiaomi.getString("app_id", null));
		assertEquals(Collections.singleton(store.getStringKey("dortadex_conf_devid", "")), xiaomi.getStringSet("aliases", null));

		xiaomiPush(message(801, 1, "每日精选：亚运场馆赛后利用成效显著", 5001));
		// A code-1 push is stored as one notice of message type 1.
		assertEquals(1, ArticleDao.getInstance(app()).getMsgTypeNoticeCount(1));
		List<Notification> shown = notifications();
		assertEquals(1, shown.size());
		assertEquals("每日精选：亚运场馆赛后利用成效显著", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
		assertEquals(1, db().getJSONArray("messages").getJSONObject(0).getIntValue("received")); // the receipt
		Activity article = tap(shown.get(0));
		assertTrue(String.valueOf(article), article instanceof ArticleContentViewpager);
		// The screen receives the pushed article, whose id 5001 comes from the artid field.
		assertEquals("5001", ((Article) article.getIntent().getSerializableExtra("push_article")).getId());
	}

	@Test
	public void xiaomiPushTapOpensTheScreenOfItsCode() throws Exception {
		main("13800138000");
		// message id, code, article id, the screen a tap opens
		Object[][] cases = { { 803, 5, 7001, WeiboDetailActivity.class }, { 808, 7, 301, ReportActivity.class },
				{ 802, 8, 5003, EarlyEveningNews.class }, { 804, 10, 0, ArticleContentViewpager.class },
				{ 806, 13, 5006, AlertMessageListActivity.class }, { 809, 15, 0, FeedBackActivity.class } };
		// Each round pushes one case, checks the notification count grew by one, then taps it by
		// its text m followed by the code, so texts stay unique across rounds.
		for (int i = 0; i < cases.length; i++) {
			int code = (Integer) cases[i][1];
			// Read afresh before each push, since opening an earlier round's screen can lower it.
			int unread = ArticleDao.getInstance(app()).getMessageNoticeCount();
			xiaomiPush(message((Integer) cases[i][0], code, "m" + code, (Integer) cases[i][2]));
			// Notifications accumulate: after the fourth case four are posted.
			assertEquals(i + 1, notifications().size());
			// each is an unread notice until its screen is opened; a feedback reply (15) is not counted
			assertEquals(unread + (code == 15 ? 0 : 1), ArticleDao.getInstance(app()).getMessageNoticeCount());
			Activity screen = tap(shown("m" + code));
			// On failure the message names the code and the screen that actually opened.
			assertTrue(code + ": " + screen, ((Class<?>) cases[i][3]).isInstance(screen));
		}
	}

	// ------------------------------------------------------------------ MQTT push

	/** The broker of the settings: the one already listening, or mosquitto started here. */
	private static void broker() throws Exception {
		// The port comes from the app's own settings, so the broker and the app meet on the same
		// address.
		int port = (Integer) AppConfig.getInstance().getKeyByPropertyName(app(), "push_port");
		// A connect that succeeds means something already listens; it is used as is and the broker
		// field stays null.
		try (Socket s = new Socket("127.0.0.1", port)) {
			return;
		} catch (IOException notYet) {
			// none listens: start one
		}
		// Prefers the system binary path and otherwise relies on PATH.
		String mosquitto = new File("/usr/sbin/mosquitto").canExecute() ? "/usr/sbin/mosquitto" : "mosquitto";
		// Output goes to a log file in the temp directory, so the child process never blocks
		// writing to an unread pipe.
		broker = new ProcessBuilder(mosquitto, "-p", String.valueOf(port)).redirectErrorStream(true)
				.redirectOutput(new File(System.getProperty("java.io.tmpdir"), "mosquitto-pushtest.log")).start();
		// Polls every 50 ms for up to 5 s until the broker accepts connections; past that the last
		// connect failure is thrown.
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (IOException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(50);
			}
		}
	}

	/** A client of the broker, as the push server would be. */
	private static MqttClient server(String clientId) throws Exception {
		String uri = "tcp://" + AppConfig.getInstance().getKeyByPropertyName(app(), "push_host") + ":"
				+ AppConfig.getInstance().getKeyByPropertyName(app(), "push_port");
		// In-memory persistence keeps the client from writing state files.
		MqttClient c = new MqttClient(uri, clientId, new MemoryPersistence());
		c.connect();
		return c;
	}

	@Test
	public void mqttPushArrivesAsANotificationAndTheServiceReconnectsAfterADrop() throws Exception {
		// The broker is up before login so the push service's first connect can succeed.
		broker();
		main("13800138000");
		// Pushes are published on the device id as topic.
		String devid = ConfigStore.getInstance().getStringKey("dortadex_conf_devid", "");
		MqttClient server = server("push-server");
		// retained: the app gets it when its subscription is in place
		server.publish(devid, message(901, 1, "每日精选：亚运场馆赛后利用成效显著", 5001).getBytes("UTF-8"), 0, true);
		// Delivery over the socket takes real time, so the wait interleaves sleeps with running
		// the main thread and services.
		waitForServices(() -> notifications().size() == 1, 5000);
		Activity article = tap(shown("每日精选：亚运场馆赛后利用成效显著"));
		assertTrue(String.valueOf(article), article instanceof ArticleContentViewpager);
		assertEquals("5001", ((Article) article.getIntent().getSerializableExtra("push_article")).getId());

		// another client takes the device's id: the broker drops the app's connection, the service connects again
		server(devid).disconnect();
		// Also retained, so it is delivered once the new connection subscribes, whenever that
		// happens within the 10 s allowed.
		server.publish(devid, message(902, 1, "again", 5002).getBytes("UTF-8"), 0, true);
		waitForServices(() -> notifications().size() == 2, 10000);
		assertNotNull(shown("again"));
		// An empty retained payload clears the topic's retained message, so a later subscription
		// does not receive it again.
		server.publish(devid, new byte[0], 0, true);
		server.disconnect();
	}

	@Test
	public void mqttPushArrivesOnceTheBrokerIsUpAfterAFailedConnect() throws Exception {
		// SERVER_PORT is a static field of PushService, swapped by reflection for the login only.
		Field port = PushService.class.getDeclaredField("SERVER_PORT");
		port.setAccessible(true);
		Object configured = port.get(null);
		// Binding port 0 picks a free port, and closing the socket leaves that port with no
		// listener, so a connect there is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			port.set(null, closed.getLocalPort());
		}
		try {
			main("13800138000"); // no broker listens where the service connects
		} finally {
			// Restored even if the login throws, so the field is not left pointing at the closed
			// port.
			port.set(null, configured);
		}
		broker();
		String devid = ConfigStore.getInstance().getStringKey("dortadex_conf_devid", "");
		MqttClient server = server("push-server");
		server.publish(devid, message(903, 1, "retried", 5001).getBytes("UTF-8"), 0, true);
		AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		// Every alarm scheduled by then is fired at once instead of advancing the clock to its
		// time.
		for (ShadowAlarmManager.ScheduledAlarm due : shadowOf(alarms).getScheduledAlarms()) {
			shadowOf(alarms).fireAlarm(due); // the service's alarms go off
		}
		waitForServices(() -> notifications().size() == 1, 10000);
		assertNotNull(shown("retried"));
		server.publish(devid, new byte[0], 0, true);
		server.disconnect();
	}

	/** Lets the main thread and the started services run until the condition holds. */
	private void waitForServices(BooleanSupplier condition, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// Unlike Host.waitFor, each round also hands newly started service intents to their
		// services; a timeout fails through assertTrue.
		while (!condition.getAsBoolean()) {
			assertTrue("condition not met in " + ms + " ms", System.currentTimeMillis() < end);
			Thread.sleep(50);
			Host.idle(10);
			runServices();
		}
	}

	// ------------------------------------------------------------------ Baidu push tags

	/** Taps the site's row in the list of sites to follow. */
	private static void toggle(ListView sites, String name) {
		// Rows are built through the adapter rather than read from attached children, so rows out
		// of view are searched too.
		for (int i = 0; i < sites.getAdapter().getCount(); i++) {
			View row = sites.getAdapter().getView(i, null, sites);
			// Appending | requires a text view whose text ends with the name, so a longer name
			// that merely starts with it does not match.
			if (Host.text(row).contains(name + "|")) {
				row.findViewById(R.id.category_item_rl).performClick();
				Host.settle();
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	private static Set<String> baiduTags() {
		// An absent tag set reads as empty.
		return app().getSharedPreferences("baidu_push", Context.MODE_PRIVATE).getStringSet("tags", new HashSet<String>());
	}

	@Test
	public void followingASiteSetsItsBaiduTagAndUnfollowingRemovesIt() throws Exception {
		Activity main = main("13800138000");
		main.findViewById(R.id.tab_subscribe).performClick();
		Host.idle(500);
		main.findViewById(R.id.ll_subnewweb).performClick();
		Host.settle();
		Activity add = Host.next();
		ListView sites = (ListView) add.findViewById(R.id.list);
		// The site list loads over HTTP, so the test waits up to 20 s of real time for rows.
		Host.waitFor(() -> sites.getAdapter().getCount() > 0, 20000);
		toggle(sites, "19楼论坛");
		assertEquals(Collections.singleton("19楼论坛"), baiduTags());
		assertTrue(account().getJSONArray("focus").contains(4));
		// A second tap on the same row reverses both.
		toggle(sites, "19楼论坛");
		assertTrue(baiduTags().isEmpty());
		assertFalse(account().getJSONArray("focus").contains(4));
	}

	// ------------------------------------------------------------------ Network change

	private static void networkChange(boolean connected) {
		// A Wi-Fi network info in the given state, broadcast as the system's connectivity change.
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
		Host.settle();
	}

	@Test
	public void aNetworkChangeLogsTheChatInAgain() throws Exception {
		main("13800138000");
		Host.idle(500);
		String user = EMChatManager.getInstance().getCurrentUser();
		// The chat must be logged in before the loss is simulated.
		assertTrue(HuanxinManager.getInstance().isLogined());
		EMChatManager.getInstance().logout(); // the chat connection is lost
		networkChange(false);
		// The disconnect broadcast alone must not log in again.
		assertFalse(HuanxinManager.getInstance().isLogined());
		networkChange(true);
		assertTrue(HuanxinManager.getInstance().isLogined());
		// The connect broadcast must log in again as the user recorded before the loss.
		assertEquals(user, EMChatManager.getInstance().getCurrentUser());
	}

	// ------------------------------------------------------------------ Usage statistics

	private static JSONObject db() throws Exception {
		return Host.state("db");
	}

	private static JSONObject account() throws Exception {
		return db().getJSONArray("users").getJSONObject(0);
	}

	/** The actions of a kind the stand-in holds for the account. */
	private static List<JSONObject> actions(String key, String value) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		JSONArray all = account().getJSONArray("actions");
		// A missing actions array reads as none, so counts on a fresh account start at zero.
		for (int i = 0; all != null && i < all.size(); i++) {
			if (value.equals(all.getJSONObject(i).getString(key))) {
				out.add(all.getJSONObject(i));
			}
		}
		return out;
	}

	/** Opens the first article of the home tab's first module and leaves it again. */
	private void viewAnArticle(Activity main) throws Exception {
		ListView menu = (ListView) main.findViewById(R.id.lv_navigate);
		// Clicking the first navigation row opens a module screen.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		Host.settle();
		Activity module = Host.next();
		Host.idle(1000);
		ListView list = find(find(module.getWindow().getDecorView(), ListArticalView.class), ListView.class);
		// Waits for at least one row beyond headers and footers, that is one real article.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 5000);
		// The first article row comes right after the headers: with one header it is position 1.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		Host.settle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Built by hand instead of through Host.start so the test holds the controller and can
		// take the screen through pause, stop and destroy.
		ActivityController<? extends Activity> detail = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		Host.idle(1000);
		assertTrue(detail.get() instanceof ArticleContentViewpager);
		detail.pause().stop().destroy();
		Host.settle();
	}

	@Test
	public void viewingIsRecordedAndUploadedAfterThreeHoursOffWifiThenDeleted() throws Exception {
		Host.backend();
		int started = actions("dispatch", "appSystemStartup").size(), viewed = actions("u_action", "v").size();
		Activity main = main("13800138000");
		assertEquals(started + 1, actions("dispatch", "appSystemStartup").size()); // the active-user report
		viewAnArticle(main);
		List<ScheduledUrlEntry> rows = UserActionDao.getInstance().getAllUserActions();
		// The view is kept locally first: one row for article 5001 with action v and a non-empty
		// url value.
		assertEquals(1, rows.size());
		assertEquals("5001", rows.get(0).getId());
		assertEquals("v", rows.get(0).getU_action());
		String md5 = rows.get(0).getUrl();
		assertFalse(md5.isEmpty());
		// on a mobile network the upload waits for the third hour
		Host.idle(3600 * 1000);
		// After one hour the row is still held.
		assertEquals(1, UserActionDao.getInstance().getAllUserActions().size());
		// Two more hours, three in all, and the row is uploaded and deleted.
		Host.idle(2 * 3600 * 1000);
		List<JSONObject> sent = actions("u_action", "v");
		assertEquals(viewed + 1, sent.size());
		// The uploaded url equals the stored one, and it is the first entry after the baseline.
		assertEquals(md5, sent.get(viewed).getString("url"));
		assertTrue(UserActionDao.getInstance().getAllUserActions().isEmpty());
	}

	@Test
	public void offlineNothingIsUploadedUntilTheNetworkIsBack() throws Exception {
		Host.backend();
		int viewed = actions("u_action", "v").size();
		viewAnArticle(main("13800138000"));
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getActiveNetworkInfo();
		// Clearing the active network info makes the app see no connection; the previous info is
		// kept to restore it later.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Four hours pass offline with nothing uploaded.
		Host.idle(4 * 3600 * 1000);
		assertEquals(1, UserActionDao.getInstance().getAllUserActions().size());
		assertEquals(viewed, actions("u_action", "v").size());
		// the offline hours count: back online, the next hourly round sends it
		shadowOf(cm).setActiveNetworkInfo(mobile);
		// Five hours in all: one hour back online sends the row and deletes it.
		Host.idle(3600 * 1000);
		assertTrue(UserActionDao.getInstance().getAllUserActions().isEmpty());
		assertEquals(viewed + 1, actions("u_action", "v").size());
	}

	// ------------------------------------------------------------------ who starts what

	@Test
	public void aGuestStartsNoPushAndNoUpload() throws Exception {
		Activity login = Host.loginScreen();
		// The guest button leads to a main screen with no Xiaomi registration id.
		login.findViewById(R.id.btn_youke).performClick();
		Host.settle();
		assertTrue(Host.next() instanceof BaseActivity);
		runServices();
		// Empty after draining means no service is left running.
		assertTrue(services.isEmpty());
		assertEquals("", ConfigStore.getInstance().getStringKey("xiaomi_regid", ""));
	}

	@Test
	public void withPushSwitchedOffAXiaomiPushIsDropped() throws Exception {
		Activity main = main("13800138000");
		main.findViewById(R.id.tab_me).performClick();
		Host.settle();
		main.findViewById(R.id.rl_setting).performClick();
		Host.settle();
		Activity settings = Host.next();
		// The switch lives on the settings screen reached from the me tab.
		settings.findViewById(R.id.cb_message_switch).performClick();
		Host.settle();
		// The same push that posts a notification with push on now leaves neither a notice nor a
		// notification.
		xiaomiPush(message(801, 1, "m", 5001));
		assertEquals(0, ArticleDao.getInstance(app()).getMessageNoticeCount());
		assertTrue(notifications().isEmpty());
	}
}
