/*
 * Drives the user centre, profile, settings, about, device, QR scan, share, support and
 * photo-upload screens end to end under Robolectric, checking toasts, started intents, stored
 * preferences and the server records read through Host.state("db"). Each test begins from
 * Host.freshInstall and registers the Gallery provider under the "media" authority, so pictures
 * the app picks or shoots are plain files in the cache directory. A screen is reached by clicking
 * a row; open() then takes the next started intent, checks its target class and brings that
 * activity up. It keeps the intent in started so returnTo can later hand the child's result back
 * to its parent. Tests that change shared server records (version code, bound devices, photo path)
 * put the seeded values back before they end.
 */
package dortadex.tyfu.android;

import static dortadex.tyfu.android.Host.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.ZipInputStream;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.database.FolderMenuDao;
import dortadex.tyfu.android.ui.AboutActivity;
import dortadex.tyfu.android.ui.Help;
import dortadex.tyfu.android.ui.LoginActivity;
import dortadex.tyfu.android.ui.MipcaActivityCapture;
import dortadex.tyfu.android.ui.MobelDeviceActivity;
import dortadex.tyfu.android.ui.OnlineBidActivity;
import dortadex.tyfu.android.ui.ScanResultActivity;
import dortadex.tyfu.android.ui.SelectPicDigActivity;
import dortadex.tyfu.android.ui.SettingActivity;
import dortadex.tyfu.android.ui.ShareActivity;
import dortadex.tyfu.android.ui.UserInformation;
import dortadex.tyfu.android.ui.UserSupportActivity;
import dortadex.tyfu.android.viewext.UpdateDialog;
import dortadex.zhyq.android.R;

/** User centre, profile, settings, about, devices, QR scan, share, support, photo upload, update. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Request intent of the screen last brought up by open(); tests copy it right after open()
	 * because the next open() overwrites it, and returnTo needs the original request.
	 */
	private Intent started;

	@Before
	public void freshInstall() throws Exception {
		Host.freshInstall();
		// The field is static, so a path chosen in an earlier test could otherwise still be set;
		// the upload test expects its first upload to fail for want of a path.
		OnlineBidActivity.photoPath = null;
		// MediaStore URIs use the "media" authority, so the app's inserts and queries against
		// MediaStore reach Gallery.
		Robolectric.setupContentProvider(Gallery.class, "media");
	}

	/** The phone's gallery and camera (a device): pictures as files under media rows. */
	public static class Gallery extends ContentProvider {
		/**
		 * Maps a row URI to its picture file: the last path segment plus ".jpg" under
		 * cacheDir/DCIM, creating the folder on each call; a row ending in /123 maps to
		 * DCIM/123.jpg.
		 */
		static File file(Uri uri) {
			File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
			dir.mkdirs();
			return new File(dir, uri.getLastPathSegment() + ".jpg");
		}

		/**
		 * The resolver insert lets insert() choose the row id; the bytes are written afterwards,
		 * which works because the row's stream is opened only when read.
		 */
		static Uri add(byte[] picture) throws Exception {
			Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			Files.write(file(uri).toPath(), picture);
			return uri;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/** A new picture row; its content is read from its file. */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The row id is the current System.nanoTime() value appended to the collection URI.
			Uri row = Uri.withAppendedPath(uri, String.valueOf(System.nanoTime()));
			// The supplier opens the file on every read, so content written after insert (as the
			// camera test does through EXTRA_OUTPUT) is seen; a missing file gives a null stream
			// instead of an exception.
			shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(row, () -> {
				try {
					return new FileInputStream(file(row));
				} catch (FileNotFoundException e) {
					return null;
				}
			});
			return row;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Non-image URIs get a cursor with the requested columns (none when projection is
			// null) and zero rows.
			if (!uri.getPath().contains("/images/")) {
				return new MatrixCursor(projection == null ? new String[0] : projection);
			}
			// Every image query, whatever its projection or selection, gets one row whose DATA
			// column is the file path; the upload test expects this exact path on screen.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { file(uri).getPath() });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		/**
		 * Neither delete nor update changes anything; both report zero rows affected.
		 */
		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	// ------------------------------------------------------------------ journey helpers

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Both click helpers settle after the click so posted work has run before the next assertion.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		Host.settle();
	}

	private static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		Host.settle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Fails the test when no dialog was shown or the latest one has already been dismissed.
	 */
	private static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d != null && d.isShowing());
		return d;
	}

	/** The class the app asked to start next (consumed), or null. */
	private static String nextStarted() {
		Intent i = shadowOf(app()).getNextStartedActivity();
		// Explicit intents give their component class name, implicit ones such as ACTION_VIEW
		// their action.
		return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
	}

	/** Brings up the screen the app asked for; its intent stays in started for results. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(Class<T> cls) throws Exception {
		// Taking the intent removes it from the queue, so open() must come before any
		// nextStarted() call that would drain it.
		started = shadowOf(app()).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return (T) Host.start(started);
	}

	/** The result the finished screen set, handed back to the screen that started it. */
	private static void returnTo(Activity parent, Intent request, Activity child) {
		// The child must already have called finish(); its result code and intent go to the parent
		// with the original request, as the system would deliver them.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		Host.settle();
	}

	private static byte[] fetch(String url) throws Exception {
		// Reads the whole body over a real connection, so tests compare uploaded or served files
		// byte for byte.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	private static String base() {
		// Server base URL from config, empty when unset; URLs the tests assert are built on it.
		return ConfigStore.getInstance().getStringKey(ConfigStore.BASE_URL, "");
	}

	/** The stand-in's state. */
	private static JSONObject stored() throws Exception {
		return Host.state("db");
	}

	/** The stand-in's record of one bound phone. */
	private static JSONObject device(String phone) throws Exception {
		// Walks every user's "virtual" array for the record whose username is the phone; null when
		// none matches, which the deletion test uses to prove removal.
		for (Object u : stored().getJSONArray("users")) {
			for (Object v : ((JSONObject) u).getJSONArray("virtual")) {
				if (phone.equals(((JSONObject) v).getString("username"))) {
					return (JSONObject) v;
				}
			}
		}
		return null;
	}

	/** Logs in as the admin and opens the user-centre tab. */
	private static Activity me() throws Exception {
		Activity main = Host.loginByPhone("13800138000");
		click(main, R.id.tab_me);
		return main;
	}

	private SettingActivity settings(Activity main) throws Exception {
		// Asserts the row started SettingActivity; started then holds the request for returnTo.
		click(main, R.id.rl_setting);
		return open(SettingActivity.class);
	}

	private UserInformation profile(Activity main) throws Exception {
		click(main, R.id.user_center);
		return open(UserInformation.class);
	}

	// ------------------------------------------------------------------ User centre, update

	@Test
	public void userCentreShowsTheUserItsRowsAndTheUpdateBadge() throws Exception {
		Activity main = me();
		// An UpdateDialog showing right after login means the startup version check found the
		// seeded server version newer.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpdateDialog && d.isShowing()));
		assertEquals("13800138000", text(main, R.id.user_phone));
		assertEquals("王建国", text(main, R.id.user_name));
		// The badge is set once the background check returns, so it is polled for up to 5 s.
		Host.waitFor(() -> main.findViewById(R.id.update_notice).getVisibility() == View.VISIBLE, 5000);
		// rows and screens are parallel arrays: row i must start screen i under the ui package.
		int[] rows = { R.id.rl_collect, R.id.rl_zuijinyuedu, R.id.rl_message, R.id.rl_export, R.id.rl_sweep, R.id.rl_divice, R.id.rl_support };
		String[] screens = { "MyCollectActivity", "ReadActivity", "ApplicationMsgActivity1", "ExportManagementActivity", "MipcaActivityCapture",
				"huanxin.ChatActivity", "UserSupportActivity" };
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			assertEquals("dortadex.tyfu.android.ui." + screens[i], nextStarted());
		}
	}

	@Test
	public void updateCheckOffersTheNewerVersionAndDownloadsIt() throws Exception {
		SettingActivity settings = settings(me());
		// app_new becomes visible only after the background version check has answered.
		Host.waitFor(() -> settings.findViewById(R.id.app_new).getVisibility() == View.VISIBLE, 5000);
		click(settings, R.id.rl_check_verson_update);
		Dialog update = dialog();
		assertTrue(update instanceof UpdateDialog);
		assertEquals("版本信息：3.2.0", ((TextView) update.findViewById(R.id.version_information)).getText().toString());
		click(update, R.id.positive);
		Intent download = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(base() + "/client/app.apk", download.getDataString());
		// The served package is a zip whose first entry is version.txt, beginning with the version
		// the dialog offered.
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(fetch(download.getDataString())))) {
			assertEquals("version.txt", zip.getNextEntry().getName());
			assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).startsWith("3.2.0"));
		}
	}

	@Test
	public void withoutANewerVersionTheCentreBadgesSupportChatThenMessagesAndTheCheckSaysLatest() throws Exception {
		// Dropping the server's version code to 1 makes the installed app current; the finally
		// block restores it so later tests still see an update.
		JSONObject version = stored().getJSONObject("version");
		int code = version.getIntValue("verCode");
		version.put("verCode", 1);
		try {
			Activity main = me();
			assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpdateDialog));
			// A received text message from the support account is imported into the local chat
			// store; the tab round trip makes the user centre read unread counts again.
			EMMessage chat = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			chat.setFrom("support_demo");
			chat.addBody(new TextMessageBody("客服消息"));
			EMChatManager.getInstance().importMessage(chat);
			click(main, R.id.tab_home);
			click(main, R.id.tab_me);
			Host.waitFor(() -> main.findViewById(R.id.customer_server_msg_notice).getVisibility() == View.VISIBLE, 5000);
			click(main, R.id.rl_divice);
			assertEquals("dortadex.tyfu.android.ui.huanxin.ChatActivity", nextStarted());
			// Opening the chat row clears the support badge.
			assertEquals(View.GONE, main.findViewById(R.id.customer_server_msg_notice).getVisibility());
			// A push broadcast addressed to the app's own package carries a JSON message; after
			// another tab round trip the message badge must show.
			Intent push = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app().getPackageName());
			push.putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("{\"msgid\":1301,\"msgcode\":10,\"message\":\"m\",\"artid\":1301,\"folderid\":0}"));
			app().sendBroadcast(push);
			click(main, R.id.tab_home);
			click(main, R.id.tab_me);
			Host.waitFor(() -> main.findViewById(R.id.message_notice).getVisibility() == View.VISIBLE, 5000);
			// No newer version, so the update badge stays hidden even with other badges shown.
			assertEquals(View.GONE, main.findViewById(R.id.update_notice).getVisibility());
			click(settings(main), R.id.rl_check_verson_update);
			// With nothing newer the manual check only toasts.
			assertEquals("已是最新版本", toast());
		} finally {
			version.put("verCode", code);
		}
	}

	// ------------------------------------------------------------------ Profile

	@Test
	public void profileTakesAPhotoUploadsItAndConfirmsANickname() throws Exception {
		Activity main = me();
		UserInformation info = profile(main);
		// Saved here because the camera flow never calls open(), but returnTo at the end needs
		// this request.
		Intent infoRequest = started;
		assertEquals("13800138000", text(info, R.id.tv_phone));
		click(info, R.id.rl_user_head);
		// Item 1 of the photo choice list is the one that launches the camera, as the next
		// assertion checks.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(app()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		byte[] photo = "a photo from the camera".getBytes(StandardCharsets.UTF_8);
		// The bytes go to the file behind EXTRA_OUTPUT before RESULT_OK with null data is
		// returned, so the app must read the picture from that URI.
		Files.write(Gallery.file((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath(), photo);
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		Host.settle();
		// After upload the server path is kept both in config and on the device record, prefixed
		// "upload/" plus the phone and a dash, and fetching it returns the same bytes.
		String path = ConfigStore.getInstance().getStringKey("dortadex_user_info_photo_path", "");
		assertTrue(path, path.startsWith("upload/13800138000-"));
		assertEquals(path, device("13800138000").getString("photo_path"));
		assertArrayEquals(photo, fetch(base() + "/" + path));
		device("13800138000").put("photo_path", ""); // the seed's state again, for the other tests

		click(info, R.id.rl_nickname);
		AlertDialog nick = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) nick.findViewById(R.id.et_nickname);
		// An empty name and then a 16-character name are rejected with their own toasts; the
		// dialog stays open, so the same field is reused.
		name.setText("");
		click(nick, R.id.btn_confirm);
		assertEquals(info.getString(R.string.nickname_empty_tip), toast());
		name.setText("一二三四五六七八九十一二三四五六");
		click(nick, R.id.btn_confirm);
		assertEquals(info.getString(R.string.nickname_maximum_number_tip), toast());
		name.setText("舆情小王");
		click(nick, R.id.btn_confirm);
		// A valid name closes the dialog and the profile shows it at once.
		assertFalse(nick.isShowing());
		assertEquals("舆情小王", text(info, R.id.tv_nickname));

		click(info, R.id.cancel_ll);
		// Leaving the profile sets result code 65, which returnTo passes to the main screen.
		assertEquals(65, shadowOf(info).getResultCode());
		returnTo(main, infoRequest, info);
	}

	@Test
	public void logoutFromTheProfileGoesBackToLogin() throws Exception {
		UserInformation info = profile(me());
		click(info, R.id.btn_logout);
		// Confirming logout starts LoginActivity flagged isSetting and turns auto-login off.
		click(dialog(), R.id.positive);
		Intent login = shadowOf(app()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("isSetting", false));
		assertFalse(ConfigStore.getInstance().getBooleanKey("dortadex_conf_is_auto_login", true));
	}

	// ------------------------------------------------------------------ Settings

	@Test
	public void settingsSwitchesAreStoredAndTheMainScreenIsTold() throws Exception {
		Activity main = me();
		SettingActivity settings = settings(main);
		Intent request = started;
		// The push registration id is kept in the "mipush" preferences while push is on.
		SharedPreferences push = app().getSharedPreferences("mipush", Context.MODE_PRIVATE);
		assertNotNull(push.getString("reg_id", null));
		// Switching push off stores false, hides the sound row, removes reg_id and sets pushstatus
		// 0 on the server's device record; switching it back on reverses each of these.
		click(settings, R.id.cb_message_switch);
		assertFalse(ConfigStore.getInstance().getBooleanKey(ConfigStore.MESSAGE_PUSH, true));
		assertEquals(View.GONE, settings.findViewById(R.id.rl_sound).getVisibility());
		assertNull(push.getString("reg_id", null));
		assertEquals(0, device("13800138000").getIntValue("pushstatus"));
		click(settings, R.id.cb_message_switch);
		assertTrue(ConfigStore.getInstance().getBooleanKey(ConfigStore.MESSAGE_PUSH, false));
		assertNotNull(push.getString("reg_id", null));
		assertEquals(1, device("13800138000").getIntValue("pushstatus"));

		// Parallel arrays: each switch starts selected, and one click deselects it and stores
		// false under "dortadex_conf_" plus its key.
		int[] switches = { R.id.cb_sound, R.id.cb_revibrate, R.id.cb_onlywifi, R.id.cb_load_bitmap, R.id.cb_keyword_light, R.id.cb_sumtext,
				R.id.cb_information_filter };
		String[] keys = { "message_sound", "message_revibrate", "loadimg_only_wifi", "loadimg", "keyword_light", "sumtext", "information_filter" };
		for (int i = 0; i < switches.length; i++) {
			assertTrue(settings.findViewById(switches[i]).isSelected());
			click(settings, switches[i]);
			assertFalse(keys[i], settings.findViewById(switches[i]).isSelected());
			assertFalse(keys[i], ConfigManager.getInstance().getBooleanKey("dortadex_conf_" + keys[i], true));
		}
		// These switches leave result code 60; the theme switch then turns night mode on and
		// replaces it with 61.
		assertEquals(60, shadowOf(settings).getResultCode());

		click(settings, R.id.cb_change_theme);
		assertTrue(DortadexApp.nightMode);
		assertEquals(61, shadowOf(settings).getResultCode());
		click(settings, R.id.cancel_ll);
		returnTo(main, request, settings);
		// The red theme flag stays off after the result reaches the main screen.
		assertFalse(DortadexApp.isRedTheme);
	}

	@Test
	public void settingsPickARingtoneAFontSizeAndClearTheCache() throws Exception {
		SettingActivity settings = settings(me());
		click(settings, R.id.rl_sound_name);
		Intent picker = shadowOf(app()).getNextStartedActivity();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		Uri tone = Uri.parse("content://settings/system/ringtone");
		// The picker result is delivered by hand; the label shows the default sound name while the
		// picked URI is stored as a string.
		shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		Host.settle();
		assertEquals(settings.getString(R.string.default_sound), text(settings, R.id.sound_name));
		assertEquals(tone.toString(), ConfigManager.getInstance().getStringKey("dortadex_conf_sound_uri", ""));

		click(settings, R.id.rl_fontsize);
		// Choosing large stores textsize 2; 1 is the value read when nothing is stored.
		click(dialog(), R.id.font_set_large);
		assertEquals(2, ConfigManager.getInstance().getIntKey("textsize", 1));

		// Each row must start the screen at the same index of screens.
		int[] rows = { R.id.rl_about, R.id.rl_read, R.id.rl_recmart, R.id.init_setting_rl };
		String[] screens = { "AboutActivity", "ReadActivity", "ArticleRecommendActivity", "RecommendActivity" };
		for (int i = 0; i < rows.length; i++) {
			click(settings, rows[i]);
			assertEquals("dortadex.tyfu.android.ui." + screens[i], nextStarted());
		}

		// Before clearing, the cache label is not "0B" and the folder menu table holds tags;
		// clearing empties both and toasts.
		assertFalse("0B".equals(text(settings, R.id.tv_cashesize)));
		assertFalse(FolderMenuDao.getInstance(settings).getMenuTag().isEmpty());
		click(settings, R.id.rl_clearcache);
		assertEquals("0B", text(settings, R.id.tv_cashesize));
		assertTrue(FolderMenuDao.getInstance(settings).getMenuTag().isEmpty());
		assertEquals("清除缓存成功", toast());
	}

	// ------------------------------------------------------------------ About

	@Test
	public void aboutShowsTheVersionAndTheGuideInAboutMode() throws Exception {
		SettingActivity settings = settings(me());
		click(settings, R.id.rl_about);
		AboutActivity about = open(AboutActivity.class);
		// The label is the version string resource followed by ":v1.0".
		assertEquals(about.getString(R.string.version_information) + ":v1.0", text(about, R.id.textview_verson));
		click(about, R.id.tv_guide);
		Help help = open(Help.class);
		// Help started from About carries aboutTag true; it starts nothing on opening, and tapping
		// the first page's view finishes it without starting anything else.
		assertTrue(started.getBooleanExtra(AboutActivity.aboutTag, false));
		assertFalse(help.isFinishing());
		assertNull(nextStarted());
		ViewGroup pager = (ViewGroup) help.findViewById(R.id.viewpager);
		pager.getChildAt(0).findViewById(R.id.help_view).performClick();
		assertTrue(help.isFinishing());
		assertNull(nextStarted());
	}

	// ------------------------------------------------------------------ Devices

	@Test
	public void devicesAreListedDeletedAndAddedWithinTheQuota() throws Exception {
		UserInformation info = profile(me());
		JSONObject account = stored().getJSONArray("users").getJSONObject(0);
		// A copy of the seeded devices, put back at the end since this test deletes and adds one.
		JSONArray seeded = (JSONArray) account.getJSONArray("virtual").clone();
		click(info, R.id.rl_device);
		MobelDeviceActivity devices = open(MobelDeviceActivity.class);
		ListView list = (ListView) devices.findViewById(R.id.mobel_list);
		// Three bound devices fill the quota, as the notice says; tapping the notice then only
		// toasts.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("设备已经达到最大数", text(devices, R.id.mobel_notice));
		click(devices, R.id.mobel_notice);
		assertEquals("设备已达到最大数，不能再添加", toast());

		// Row 2 is the third device; confirming its delete removes it from the server record and
		// the list, and the notice offers one free slot.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("13700137000", ((TextView) row.findViewById(R.id.mobel_phonenumber)).getText().toString());
		row.findViewById(R.id.mobel_delete).performClick();
		click(dialog(), R.id.positive);
		assertNull(device("13700137000"));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("还能添加1个设备，点击添加", text(devices, R.id.mobel_notice));

		click(devices, R.id.mobel_notice);
		Dialog add = dialog();
		((EditText) add.findViewById(R.id.mdialog_input_username)).setText("赵磊");
		((EditText) add.findViewById(R.id.mdialog_input_phonenumber)).setText("1370013700");
		// Status set to forbidden before saving, which the server stores as -1.
		add.findViewById(R.id.mobel_status_forbiden).performClick();
		click(add, R.id.mobel_save);
		// "1370013700" has ten digits and is rejected; the eleven-digit number is then saved and
		// fills the quota again.
		assertEquals("手机号格式不正确", toast());
		((EditText) add.findViewById(R.id.mdialog_input_phonenumber)).setText("13700137000");
		click(add, R.id.mobel_save);
		assertEquals("保存成功", toast());
		assertEquals(-1, device("13700137000").getIntValue("status"));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("设备已经达到最大数", text(devices, R.id.mobel_notice));
		account.put("virtual", seeded); // the seed's record again, for the other tests
	}

	@Test
	public void theEmptyListFetchesAgainAndEditingYourOwnPhoneLogsOut() throws Exception {
		UserInformation info = profile(me());
		JSONObject account = stored().getJSONArray("users").getJSONObject(0);
		JSONArray bound = account.getJSONArray("virtual");
		// With no devices the screen opens on its empty view; the finally block restores them
		// before the tap, so the refetch lists all three.
		account.put("virtual", new JSONArray());
		MobelDeviceActivity devices;
		try {
			click(info, R.id.rl_device);
			devices = open(MobelDeviceActivity.class);
			assertEquals(View.VISIBLE, devices.findViewById(R.id.ll_base_empty_view).getVisibility());
		} finally {
			account.put("virtual", bound);
		}
		click(devices, R.id.ll_base_empty_view);
		ListView list = (ListView) devices.findViewById(R.id.mobel_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(View.GONE, devices.findViewById(R.id.ll_base_empty_view).getVisibility());

		// Row 0 is the logged-in phone; saving an edit of one's own device logs out, starting
		// LoginActivity with auto-login off.
		list.getAdapter().getView(0, null, list).findViewById(R.id.mobel_edit).performClick();
		Dialog edit = dialog();
		assertEquals("13800138000", ((EditText) edit.findViewById(R.id.mdialog_input_phonenumber)).getText().toString());
		click(edit, R.id.mobel_save);
		Intent login = shadowOf(app()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertFalse(ConfigStore.getInstance().getBooleanKey("dortadex_conf_is_auto_login", true));
	}

	// ------------------------------------------------------------------ QR scan

	@Test
	public void scanningAWebLoginCodeConfirmsTheLogin() throws Exception {
		Activity main = me();
		String code = "5f0c2a9e"; // the web login page's code, as the stand-in keeps it
		// Codes the server knows are kept in its barcodes map; adding this one makes the scan a
		// web-login code.
		Host.<Map<String, Integer>>state("barcodes").put(code, 0);
		click(main, R.id.rl_sweep);
		MipcaActivityCapture capture = open(MipcaActivityCapture.class);
		// The decoded text is handed straight to handleDecode, without the camera.
		capture.handleDecode(code);
		Host.settle();
		ScanResultActivity result = open(ScanResultActivity.class);
		assertTrue(started.getBooleanExtra(MipcaActivityCapture.EXTRA_IS_WEB_LOGIN, false));
		assertEquals(View.VISIBLE, result.findViewById(R.id.scan_success).getVisibility());
		// The first confirmation succeeds and the screen finishes within 3 s; a second
		// confirmation of the same code is refused.
		click(result, R.id.btn_login_web);
		assertEquals(result.getString(R.string.login_authorization_success), toast());
		Host.waitFor(result::isFinishing, 3000);
		click(result, R.id.btn_login_web);
		assertEquals(result.getString(R.string.login_authorization_failed), toast());
	}

	@Test
	public void scanningAnAddressOffersOpenCopyAndShareAndAnEmptyScanAsksAgain() throws Exception {
		Activity main = me();
		click(main, R.id.rl_sweep);
		MipcaActivityCapture capture = open(MipcaActivityCapture.class);
		// An empty decode shows a retry dialog, which its positive button dismisses.
		capture.handleDecode("");
		Dialog again = dialog();
		click(again, R.id.positive);
		assertFalse(again.isShowing());
		capture.handleDecode("http://news.example/art/1.html");
		Host.settle();
		ScanResultActivity result = open(ScanResultActivity.class);
		assertFalse(started.getBooleanExtra(MipcaActivityCapture.EXTRA_IS_WEB_LOGIN, true));
		assertEquals("http://news.example/art/1.html", text(result, R.id.scan_result));
		click(result, R.id.wap_scanR);
		Intent browser = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://news.example/art/1.html", browser.getDataString());
		click(result, R.id.copy_layout);
		ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://news.example/art/1.html", clip.getPrimaryClip().getItemAt(0).getText().toString());
		click(result, R.id.share_layout);
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		// The SMS entry is found by its label among the board's items, so the order of entries
		// does not matter.
		shadowOf(board).clickOnItem(Arrays.asList(shadowOf(board).getItems()).indexOf(SHARE_MEDIA.SMS.showWord));
		Intent sms = shadowOf(app()).getNextStartedActivity();
		// The SMS has no recipient ("smsto:") and its body carries the scanned address.
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("http://news.example/art/1.html"));
	}

	// ------------------------------------------------------------------ Share, support

	@Test
	public void recommendingTheAppCopiesItsLinkOrHandsItToAnotherApp() throws Exception {
		SettingActivity settings = settings(me());
		click(settings, R.id.rl_frienduse);
		Activity share = open(ShareActivity.class);
		ListView list = (ListView) share.findViewById(R.id.share_lv);
		int count = list.getAdapter().getCount();
		// Nine entries: the second to last copies the link, the last hands it to ACTION_SEND.
		assertEquals(9, count);
		list.getAdapter().getView(count - 2, null, list).performClick();
		Host.settle();
		ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		// The share link from app config serves the same bytes as the server's app package.
		String link = String.valueOf(AppConfig.getInstance().getKeyByPropertyName(app(), "share_url"));
		assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertArrayEquals(fetch(base() + "/client/app.apk"), fetch(link));
		// Copying finishes ShareActivity; the last row is still clicked on the view already drawn.
		assertTrue(share.isFinishing());
		list.getAdapter().getView(count - 1, null, list).performClick();
		Intent send = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
	}

	@Test
	public void supportPageIsTheOneTheServerServes() throws Exception {
		Activity main = me();
		click(main, R.id.rl_support);
		Activity support = open(UserSupportActivity.class);
		WebView web = (WebView) support.findViewById(R.id.wv_support);
		String url = shadowOf(web).getLastLoadedUrl();
		// The support screen loads base plus /client/support.html, and that page names the current
		// version.
		assertEquals(base() + "/client/support.html", url);
		String page = new String(fetch(url), StandardCharsets.UTF_8);
		assertTrue(page.contains("用户支持") && page.contains("3.2.0"));
	}

	// ------------------------------------------------------------------ Photo upload

	@Test
	public void onlineBidUploadsAPhotoPickedFromTheGallery() throws Exception {
		UserInformation info = profile(me());
		click(info, R.id.rl_onlinebid);
		OnlineBidActivity bid = open(OnlineBidActivity.class);
		click(bid, R.id.uploadImage);
		// No picture chosen yet, so upload stops with the path error toast.
		assertEquals("上传的文件路径出错", toast());
		click(bid, R.id.camera);
		Activity picker = open(SelectPicDigActivity.class);
		Intent pickRequest = started;
		// Picking from the gallery starts ACTION_GET_CONTENT; Gallery.add then creates the row
		// whose file holds the bytes returned to the picker.
		click(picker, R.id.btn_pick_photo);
		Intent gallery = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		byte[] photo = "a photo from the gallery".getBytes(StandardCharsets.UTF_8);
		Uri picked = Gallery.add(photo);
		shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		Host.settle();
		// The picker finishes with the picked file, and OnlineBidActivity shows the path that
		// Gallery's query resolved for the row.
		returnTo(bid, pickRequest, picker);
		assertEquals("文件路径" + Gallery.file(picked).getPath(), text(bid, R.id.txt1));
		click(bid, R.id.uploadImage);
		// Upload runs in the background; the label turns into "已上传：" followed by the server path,
		// whose content must equal the picked bytes.
		Host.waitFor(() -> text(bid, R.id.txt1).startsWith("已上传："), 5000);
		assertEquals("上传成功", toast());
		String path = text(bid, R.id.txt1).substring("已上传：".length());
		assertArrayEquals(photo, fetch(base() + "/" + path));
	}
}
