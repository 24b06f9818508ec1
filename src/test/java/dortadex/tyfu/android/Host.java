package dortadex.tyfu.android;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.SmsGateway;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.TaskExecutor;
import dortadex.tyfu.android.common.TaskExecutor2;
import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.database.FeedBackDao;
import dortadex.tyfu.android.database.UserActionDao;
import dortadex.tyfu.android.database2.DatabaseHelper;
import dortadex.tyfu.android.database2.DatabaseManager;
import dortadex.tyfu.android.ui.huanxin.HuanxinManager;
import dortadex.tyfu.android.util.DownloadHelper;
import dortadex.zhyq.android.R;

/**
 * The host's part, as Android would do it for the app: the installer puts the city database where
 * the app opens it, the launcher starts the launcher activity, started activities are brought up,
 * time passes. The backend stand-in runs on the address of the app's settings file.
 */
public final class Host {

	private static BackendServer backend;

	/** The app's AsyncTasks (its HTTP requests among them) run here, when settle() lets them. */
	private static PausedExecutorService background;

	private Host() {
	}

	/** The backend stand-in, started once per JVM on the port of the settings' default_base_url. */
	public static synchronized BackendServer backend() throws Exception {
		if (backend == null) {
			Application app = RuntimeEnvironment.getApplication();
			String base = (String) AppConfig.getInstance().getKeyByPropertyName(app, "default_base_url");
			// URI.getPort() gives -1 when the url has no explicit port.
			backend = BackendServer.start(URI.create(base).getPort());
		}
		return backend;
	}

	/** The installer's part: the city database shipped as res/raw/city goes to <dataDir>/lib/libCITYS.db.so. */
	public static void install() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File lib = new File(app.getFilesDir().getParentFile(), "lib");
		lib.mkdirs();
		try (InputStream in = app.getResources().openRawResource(R.raw.city);
				OutputStream out = new FileOutputStream(new File(lib, "libCITYS.db.so"))) {
			// An existing file is overwritten, so each install starts from the shipped copy.
			in.transferTo(out);
		}
	}

	/** The launcher's part: installs, starts the backend and launches the MAIN/LAUNCHER activity. */
	public static Activity launch() throws Exception {
		install();
		backend();
		// A new executor on each launch means tasks left in an earlier launch's executor are never
		// run.
		background = new PausedExecutorService();
		// From here on, AsyncTasks wait in the paused executor until settle() runs them.
		ShadowPausedAsyncTask.overrideExecutor(background);
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(intent);
	}

	/** Brings up the activity an intent names, as the system does. */
	public static Activity start(Intent intent) throws Exception {
		// The intent must name its component explicitly.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() drives the activity through create, start and resume until it is visible.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		settle();
		return controller.get();
	}

	/** Brings up the next activity the app asked to start, or returns null. */
	public static Activity next() throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null ? null : start(intent);
	}

	/** Lets time pass, then lets the app's background tasks and main thread run until both are quiet. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
		settle();
	}

	/** Runs the app's background tasks and its main thread until neither has work left. */
	public static void settle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Work from one source can queue more on another, so rounds repeat until one full round
		// ran nothing. After 200 busy rounds it returns without failing.
		for (int i = 0; i < 200; i++) {
			// Before launch() there is no paused executor, so only the app's pools and the main
			// looper are drained.
			boolean ran = background != null && background.runAll() > 0;
			ran |= waitIdle(TaskExecutor.getInstance().getExecutors());
			ran |= waitIdle(TaskExecutor2.getInstance().getExecutors());
			// This must be read before idle(), because after idle() the looper always reports idle
			// and the round would look quiet.
			ran |= !main.isIdle();
			main.idle();
			if (!ran) {
				return;
			}
		}
	}

	/** Waits (10 s at most) until the app's own thread pool has no running or queued job; true if it had one. */
	private static boolean waitIdle(ExecutorService executor) {
		// The executors must be ThreadPoolExecutor instances, or this cast throws.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
		boolean busy = false;
		long end = System.currentTimeMillis() + 10000;
		// A pool still busy after 10 s still counts as having run, so settle() goes on to its next
		// round.
		while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
			busy = true;
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// Restores the interrupt flag for the caller and reports what was seen so far.
				Thread.currentThread().interrupt();
				return busy;
			}
		}
		return busy;
	}

	/** Runs the main thread until the condition holds (background work such as HTTP takes real time). */
	public static void waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in " + timeoutMillis + " ms");
			}
			// Real sleep lets HTTP threads make progress, and idle(10) moves the main looper's
			// clock 10 ms per poll. A condition already true returns at once.
			Thread.sleep(20);
			idle(10);
		}
	}

	/**
	 * A new install in a new process, as each test is: the app's singletons made for an earlier
	 * test's application go, and the device's external storage is mounted.
	 */
	public static void freshInstall() throws Exception {
		for (Class<?> c : new Class<?>[] { ConfigStore.class, ConfigManager.class, DatabaseManager.class, DatabaseHelper.class,
				ArticleDao.class, FeedBackDao.class, UserActionDao.class, DownloadHelper.class, HuanxinManager.class }) {
			// Each listed class must declare a static field named "instance", or getDeclaredField
			// throws.
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The chat service (a server: the stand-in keeps it in memory) starts empty. */
	public static void freshChatService() throws Exception {
		Object chat = EMChatManager.getInstance();
		for (String f : new String[] { "passwords", "conversationsByUser", "pendingCommands" }) {
			((java.util.Map<?, ?>) field(chat, f).get(chat)).clear();
		}
		for (String f : new String[] { "connectionListeners", "eventListeners" }) {
			((java.util.List<?>) field(chat, f).get(chat)).clear();
		}
		field(chat, "currentUser").set(chat, null);
		field(chat, "connected").set(chat, false);
		Object groups = EMGroupManager.getInstance();
		((java.util.Map<?, ?>) field(groups, "groups").get(groups)).clear();
	}

	/** A field of the stand-in's state (its db, sessions, barcodes), as the server holds it. */
	@SuppressWarnings("unchecked")
	public static <T> T state(String name) throws Exception {
		return (T) field(backend(), name).get(backend());
	}

	public static Field field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** A later start (the guide seen before): guide, splash, and the login screen after the splash's delay. */
	public static Activity loginScreen() throws Exception {
		// With the first-install flag off, the launch sequence is guide, splash, then login.
		ConfigStore.getInstance().setBooleanKey("dortadex_conf_is_first_install", false);
		launch();
		next();
		// 2000 ms lets the splash's delay pass before its login start is picked up.
		idle(2000);
		return next();
	}

	/** A user's phone login: the number typed, the server picked if there are several, the code asked for. */
	public static void requestCode(Activity login, String phone) throws Exception {
		((EditText) login.findViewById(R.id.edt_name_login)).setText(phone);
		settle();
		login.findViewById(R.id.getcode).performClick();
		settle();
		PopupWindow servers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The server list appears only when there are several servers; the first one is chosen.
		if (servers != null && servers.isShowing()) {
			ListView list = (ListView) servers.getContentView().findViewById(R.id.ll_site_list);
			// getView builds a detached row for position 0, and clicking it runs its click
			// handler.
			list.getAdapter().getView(0, null, list).performClick();
			servers.getContentView().findViewById(R.id.tv_save).performClick();
			settle();
		}
	}

	/** The whole phone login with the code the SMS brought; returns the screen it leads to. */
	public static Activity loginByPhone(String phone) throws Exception {
		Activity login = loginScreen();
		requestCode(login, phone);
		((EditText) login.findViewById(R.id.edt_pwd_login)).setText(SmsGateway.lastCode(phone));
		login.findViewById(R.id.btn_login).performClick();
		settle();
		return next();
	}

	/** The texts of a view and of everything in it (rows not attached included), each followed by "|". */
	public static String text(View v) {
		// A TextView, EditText included, gives its own text and is not searched further. Hidden
		// views are included here, unlike in shown().
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** The texts a view shows (hidden views left out), each followed by "|". */
	public static String shown(View v) {
		StringBuilder b = new StringBuilder();
		for (TextView t : views(v, TextView.class)) b.append(t.getText()).append('|');
		return b.toString();
	}

	/** The latest toast's text (the app's own toast view, else the plain toast's), or null. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// A toast with a custom view shows its text in R.id.message.
		TextView own = t == null || t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.message);
		return own != null ? own.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** The user scrolls the pull-to-refresh list to its end, where it asks for more. */
	public static void scrollToEnd(PullToRefreshListView pull, ListView list) {
		int n = list.getAdapter().getCount();
		// First visible 0 with n of n rows visible puts the last row on screen; with 20 rows this
		// is (0, 20, 20).
		pull.onScroll(list, 0, n, n);
		// The list asks for more only when scrolling comes to rest, so this must follow onScroll.
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Scrolls the list to its end once with the server out of reach, then again once it is back. */
	public static void scrollToEndOfflineThenOnline(PullToRefreshListView pull, ListView list) {
		// The live base url is read before the loop overwrites it, so the second pass restores it.
		String live = ConfigStore.getInstance().getStringKey("dortadex_base_url", "");
		for (String base : List.of("http://127.0.0.1:9", live)) {
			ConfigStore.getInstance().setStringKey("dortadex_base_url", base);
			scrollToEnd(pull, list);
			settle();
		}
	}

	/** The first view of a type in a view tree, or null. */
	public static <T extends View> T find(View v, Class<T> c) {
		if (c.isInstance(v)) return c.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), c);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** Every view of a type in a view tree that is not hidden, in layout order (rows not attached included). */
	public static <T extends View> List<T> views(View v, Class<T> c) {
		List<T> out = new ArrayList<>();
		// A hidden view, whether INVISIBLE or GONE, leaves out its whole subtree.
		if (v.getVisibility() != View.VISIBLE) return out;
		if (c.isInstance(v)) out.add(c.cast(v));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), c));
		return out;
	}

	/** Saves what the activity's window shows as a PNG. */
	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// A view not yet laid out is 0 by 0, and createBitmap rejects zero sizes, so the image is
		// at least 1 by 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The file's directory may not exist yet, and FileOutputStream does not create it.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
