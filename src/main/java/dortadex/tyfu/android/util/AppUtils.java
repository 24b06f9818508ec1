/*
 * Collects static helpers used across the app's screens. They cover loading dialogs, screen
 * transitions, dp and screen sizes, the soft keyboard, display dates, text filtering, image urls,
 * device and network facts, and sorting of articles. Most helpers are independent. loadingDialog
 * is the one shared state: getDialog and getCustomProgressDialog each overwrite it with the dialog
 * they create. The date helpers share parseDate, which picks its pattern from the length of the
 * string.
 */
package dortadex.tyfu.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.FolderGroup;
import dortadex.tyfu.android.services.UserActionService;
import dortadex.tyfu.android.viewext.ProgressMessageDialog;
import dortadex.zhyq.android.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: dialogs, transitions, sizes, keyboard, dates, text, device.
 */
public class AppUtils {
	/** The loading dialog last made by getDialog/getCustomProgressDialog; cleared when it closes. */
	public static Dialog loadingDialog;

	/**
	 * A package's 1-based position in this array is the number returned by getAppNameId, so
	 * reordering the array changes those numbers.
	 */
	private static final String[] APP_PACKAGES = { "dortadex.zhyq.android", "dortadex.zqyq.android",
			"dortadex.wepolicy.android", "dortadex.mobilezj.android", "dortadex.bgplatform.android",
			"dortadex.jwassitant.android" };

	/**
	 * Each call replaces loadingDialog, so only the most recently created dialog is reachable
	 * through the field.
	 */
	public static Dialog getDialog(Context context, String msg) {
		loadingDialog = new ProgressMessageDialog(context, R.style.DialogTheme, msg);
		loadingDialog.setOnDismissListener(new DialogDismissListener());
		return loadingDialog;
	}

	/**
	 * Same as getDialog but returns the concrete type and uses a different dismiss listener.
	 */
	public static ProgressMessageDialog getCustomProgressDialog(Context context, String msg) {
		ProgressMessageDialog dialog = new ProgressMessageDialog(context, R.style.DialogTheme, msg);
		dialog.setOnDismissListener(new ProgressDismissListener());
		loadingDialog = dialog;
		return dialog;
	}

	/** Back to the previous screen: the new one slides in from the left. */
	public static void startAnimationLeftToRight(Activity activity) {
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/** Forward to a new screen: it slides in from the right. */
	public static void startAnimationRightToLeft(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_right_left_in, android.R.anim.fade_out);
	}

	public static void startAnimationFadeInFadeout(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
		// 1.5 gives 15.5, which becomes 15, and 3 dp at density 1.5 gives 5.0, which becomes 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int convertdipTopx(Context context, int dp) {
		return dip2px(context, dp);
	}

	public static float getDensities(Activity activity) {
		return activity.getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** The width the view wants when unconstrained (usable before layout). */
	public static int getWidth(View view) {
		// Measuring with UNSPECIFIED on both axes lets the view report its preferred size even
		// before layout has run. The call overwrites the view's measured size.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return view.getMeasuredWidth();
	}

	public static int getHeight(View view) {
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return view.getMeasuredHeight();
	}

	public static void hideSoftInputFromWindow(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** True when the focused view is an EditText and the touch falls outside it. */
	public static boolean isShouldHideInput(View v, MotionEvent event) {
		if (!(v instanceof EditText)) {
			return false;
		}
		// The view's window position is compared with the raw event x and y. The bounds are
		// strict, so a touch exactly on an edge counts as outside and returns true.
		int[] loc = new int[2];
		v.getLocationInWindow(loc);
		float x = event.getX(), y = event.getY();
		return !(x > loc[0] && x < loc[0] + v.getWidth() && y > loc[1] && y < loc[1] + v.getHeight());
	}

	private static Date parseDate(String date) throws Exception {
		// The pattern is chosen by length. Nineteen characters or more parse with seconds, 11 to
		// 16 characters with minutes, and 10 or fewer as a bare date. A string the pattern cannot
		// parse throws ParseException to the caller.
		String pattern = date.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : date.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
		return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
	}

	/** Display date: 今天/昨天 HH:mm, MM-dd HH:mm within this year, else yyyy-MM-dd. */
	public static String getDate(String pubdate) throws Exception {
		Calendar date = Calendar.getInstance();
		date.setTime(parseDate(pubdate));
		Calendar today = Calendar.getInstance();
		String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date.getTime());
		if (date.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			// Only same-year dates reach this branch, so DAY_OF_YEAR differences are valid here.
			// Yesterday across a new year falls through to yyyy-MM-dd, and a later date today
			// gives a negative value and the MM-dd form.
			int days = today.get(Calendar.DAY_OF_YEAR) - date.get(Calendar.DAY_OF_YEAR);
			if (days == 0) {
				return "\u4eca\u5929 " + time;
			} else if (days == 1) {
				return "\u6628\u5929 " + time;
			}
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date.getTime());
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date.getTime());
	}

	/** The row's time label, or null when it follows the previous message within 5 minutes. */
	public static String getDateForFeedBack(String pubdate, String previous) throws Exception {
		// The label is suppressed only when the two times differ and are under 300000 ms apart.
		// Identical strings and a missing previous message both show the label.
		if (previous != null && !pubdate.equals(previous)
				&& Math.abs(parseDate(pubdate).getTime() - parseDate(previous).getTime()) < 5 * 60 * 1000) {
			return null;
		}
		return getDate(pubdate);
	}

	public static String getSysTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	public static boolean checkNetState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isMobileNO(String number) {
		return number != null && number.matches("^1[3-9]\\d{9}$");
	}

	/** The device token (devid) sent at login: stable for one app, user and device. */
	public static String encrypt(String packageName, String user, String androidId) {
		// Joining with ':' and hashing with MD5 gives a fixed-length hex token. The same three
		// inputs always produce the same token.
		return Md5Util.getMD5((packageName + ":" + user + ":" + androidId).getBytes());
	}

	/** Chinese brackets and punctuation to their ASCII forms, and line breaks removed. */
	public static String stringFilter(String str) {
		if (str == null) {
			return "";
		}
		return str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":")
				.replaceAll("[\r\n]", "");
	}

	/** Full-width characters to half-width. */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// U+3000 is the ideographic space. Characters from U+FF01 to U+FF5E map to ASCII
			// U+0021 to U+007E by subtracting 65248 (0xFEE0); for example, U+FF01 becomes U+0021
			// '!'. Everything else is left unchanged.
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/** The src of every img tag in the html. */
	public static List<String> getImageUrl(String html) {
		List<String> urls = new ArrayList<String>();
		if (html == null) {
			return urls;
		}
		// The src value may be quoted or bare. The capture stops at a quote, whitespace or '>', so
		// a url containing spaces is cut short. Tag and attribute names match in any case.
		Matcher m = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE).matcher(html);
		while (m.find()) {
			urls.add(m.group(1));
		}
		return urls;
	}

	/** The absolute (http/https) image urls of an article body. */
	public static List<String> getArticleImageUrl(String html) {
		List<String> urls = new ArrayList<String>();
		for (String url : getImageUrl(html)) {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				urls.add(url);
			}
		}
		return urls;
	}

	public static String arrayToString(String[] array) {
		// Elements are joined with no separator, and a null array yields an empty string.
		return array == null ? "" : TextUtils.join("", array);
	}

	public static void stopUserActionService(Context context) {
		context.stopService(new Intent(context, UserActionService.class));
	}

	@SuppressWarnings("deprecation")
	public static String getTopClassName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the front task is requested. The method returns the class name of that task's top
		// activity.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return null; // no screen in front: the push callers post a notification instead
		}
		return tasks.get(0).topActivity.getClassName();
	}

	public static String getAppVersionName() {
		DortadexApp app = DortadexApp.getApp();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSystemVertion() {
		return Build.VERSION.RELEASE;
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/** The number of this app among the builds of the product (1 based; 0 when unknown). */
	public static int getAppNameId() {
		String pkg = DortadexApp.getApp().getPackageName();
		for (int i = 0; i < APP_PACKAGES.length; i++) {
			if (APP_PACKAGES[i].equals(pkg)) {
				return i + 1;
			}
		}
		return 0;
	}

	public static byte[] getDataFromNet(URL url) throws Exception {
		// The whole response is buffered in memory. The stream is closed in finally even when
		// reading throws.
		InputStream in = url.openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	public static File getCacheImageDirectory() {
		// The directory is created on first use under external storage, and the result of mkdirs
		// is not checked.
		File dir = new File(Environment.getExternalStorageDirectory(), "Plat/images");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** Decodes a drawable resource with little memory (RGB_565). */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, and it drops transparency.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opt);
	}

	public static void copyToClipboard(Context context, String label, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(label, text));
	}

	public static Animation getRotateAnimation(float from, float to, long durationMs) {
		// The pivot is the view's centre. fillAfter keeps the final angle once the animation ends.
		RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(durationMs);
		animation.setFillAfter(true);
		return animation;
	}

	/** Articles newest first by pubdate; folder groups by id. */
	public static class ArticleComparator implements Comparator<Object> {
		@Override
		public int compare(Object o1, Object o2) {
			if (o1 instanceof FolderGroup && o2 instanceof FolderGroup) {
				// Two FolderGroups compare in ascending id order. Every other pair is cast to
				// Article.
				return ((FolderGroup) o1).getId() - ((FolderGroup) o2).getId();
			}
			// The arguments are swapped so that later pubdates sort first.
			return compareDates(((Article) o2).getPubdate(), ((Article) o1).getPubdate());
		}
	}

	/** Newest first by the time the article was added to the favourites. */
	public static class OpTimeComparator implements Comparator<Article> {
		@Override
		public int compare(Article a1, Article a2) {
			return compareDates(a2.getOptime(), a1.getOptime());
		}
	}

	/**
	 * Non-empty strings compare lexically, which orders same-format timestamps chronologically
	 * because their fields are fixed width and zero padded. An empty or null date counts as older
	 * than any date, and two empty dates are equal.
	 */
	private static int compareDates(String d1, String d2) {
		if (TextUtils.isEmpty(d1) || TextUtils.isEmpty(d2)) {
			return TextUtils.isEmpty(d1) ? (TextUtils.isEmpty(d2) ? 0 : -1) : 1;
		}
		return d1.compareTo(d2);
	}
}
