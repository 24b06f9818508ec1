/*
 * User-center screen. It shows the stored name, phone and head picture, and opens a settings,
 * scan, collection, reading, message, support, export or chat/feedback screen for each row. Some
 * screens are started for a result; onActivityResult switches on the result code to refresh the
 * head picture or hide notice badges. onResume and onSwithModle run ServerVersionTask on a new
 * thread. UpdateHandler handles what=0 messages that carry version and notice counts and toggles
 * the update, message and customer-service badges. The host activity and the badge views are
 * package-visible so UpdateHandler can reach them.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.base.BaseActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.CompletionListener;
import dortadex.tyfu.android.ui.ApplicationMsgActivity1;
import dortadex.tyfu.android.ui.ExportManagementActivity;
import dortadex.tyfu.android.ui.FeedBackActivity;
import dortadex.tyfu.android.ui.MipcaActivityCapture;
import dortadex.tyfu.android.ui.MyCollectActivity;
import dortadex.tyfu.android.ui.ReadActivity;
import dortadex.tyfu.android.ui.SettingActivity;
import dortadex.tyfu.android.ui.UserInformation;
import dortadex.tyfu.android.ui.UserSupportActivity;
import dortadex.tyfu.android.ui.huanxin.ChatActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.ContentParser;
import dortadex.tyfu.android.util.DisplayUtil;
import dortadex.zhyq.android.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class IntentExtraKeys extends Fragment implements View.OnClickListener, CompletionListener {

	private RelativeLayout settingItem;

	private RelativeLayout sweepItem;

	private RelativeLayout collectItem;

	private RelativeLayout recentReadItem;

	private RelativeLayout messageItem;

	private View rootView;

	/**
	 * Set in onAttach. UpdateHandler uses it to look up the installed package's version code.
	 */
	Activity activity;

	private RelativeLayout userCenterItem;

	private ImageView userIcon;

	private TextView userPhoneView;

	private TextView userNameView;

	private RelativeLayout deviceItem;

	private RelativeLayout exportItem;

	/**
	 * Extra read from the result intent for result code 66. A missing extra counts as true.
	 */
	public static String msgNoticeKey = "msgnotice";

	/**
	 * Package-visible so UpdateHandler and onReceiveNewCustomerServerMsg can show or hide the
	 * badges.
	 */
	ImageView messageNoticeIcon;
	ImageView customerServerNoticeIcon;

	ImageView updateNoticeIcon;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a BaseActivity.
		this.activity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated once, but views and listeners are looked up and bound again on
		// every call.
		if (rootView == null) {
			rootView = View.inflate(activity, R.layout.usercenter_fragment, null);
		}
		LinearLayout status = (LinearLayout) rootView.findViewById(R.id.ll_status);
		// The status area is visible only when the app-wide showStatus flag is set.
		if (!DortadexApp.showStatus) {
			status.setVisibility(View.GONE);
		}
		settingItem = (RelativeLayout) rootView.findViewById(R.id.rl_setting);
		sweepItem = (RelativeLayout) rootView.findViewById(R.id.rl_sweep);
		collectItem = (RelativeLayout) rootView.findViewById(R.id.rl_collect);
		recentReadItem = (RelativeLayout) rootView.findViewById(R.id.rl_zuijinyuedu);
		messageItem = (RelativeLayout) rootView.findViewById(R.id.rl_message);
		userCenterItem = (RelativeLayout) rootView.findViewById(R.id.user_center);
		userPhoneView = (TextView) rootView.findViewById(R.id.user_phone);
		userNameView = (TextView) rootView.findViewById(R.id.user_name);
		messageNoticeIcon = (ImageView) rootView.findViewById(R.id.message_notice);
		customerServerNoticeIcon = (ImageView) rootView.findViewById(R.id.customer_server_msg_notice);
		updateNoticeIcon = (ImageView) rootView.findViewById(R.id.update_notice);
		userIcon = (ImageView) rootView.findViewById(R.id.user_icon);
		deviceItem = (RelativeLayout) rootView.findViewById(R.id.rl_divice);
		exportItem = (RelativeLayout) rootView.findViewById(R.id.rl_export);
		String packagename = getActivity().getPackageName();
		// The export row appears only for two specific package names. onClick uses the same check
		// to choose chat over feedback.
		if ("dortadex.zhyq.android".equals(packagename) || "dortadex.zqyq.android".equals(packagename)) {
			exportItem.setVisibility(View.VISIBLE);
		} else {
			exportItem.setVisibility(View.GONE);
		}
		userCenterItem = (RelativeLayout) rootView.findViewById(R.id.user_center);
		userCenterItem.setOnClickListener(new OpenUserInfoClickListener(this));
		settingItem.setOnClickListener(this);
		sweepItem.setOnClickListener(this);
		collectItem.setOnClickListener(this);
		recentReadItem.setOnClickListener(this);
		messageItem.setOnClickListener(this);
		userCenterItem.setOnClickListener(this);
		deviceItem.setOnClickListener(this);
		exportItem.setOnClickListener(this);
		rootView.findViewById(R.id.rl_support).setOnClickListener(this);
		// When nothing is stored, the empty default leaves the name and phone blank.
		userNameView.setText(ConfigStore.getInstance().getStringKey("dortadex_key_real_name", ""));
		userPhoneView.setText(ConfigStore.getInstance().getStringKey("dortadex_conf_current_phonenumber", ""));

		refreshUserIcon();

		// The message row is hidden for one further package name.
		if ("dortadex.bgplatform.android".equals(getActivity().getPackageName())) {
			messageItem.setVisibility(View.GONE);
		}
		return rootView;
	}

	/**
	 * 检查服务器版本
	 */
	private void checkServerVersion() {
		// Each call starts a new thread, so every resume and every mode switch runs one more
		// check.
		new Thread(new ServerVersionTask(this)).start();

	}

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates the
	 * fragment, normally the main thread. That lets it update views.
	 */
	Handler updateHandler = new UpdateHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_setting:
			// Started from the activity, which turns the settings' result codes 60, 61 and 65
			// into list, theme and head-picture refreshes.
			activity.startActivityForResult(new Intent(activity, SettingActivity.class), 60);
			AppUtils.startAnimationRightToLeft(activity);
			break;
		case R.id.rl_support:
			Intent intent = new Intent();
			intent.setClass(activity, UserSupportActivity.class);
			startActivity(intent);
			AppUtils.startAnimationRightToLeft(activity);
			break;
		case R.id.rl_sweep:
			startActivity(new Intent(activity, MipcaActivityCapture.class));
			AppUtils.startAnimationRightToLeft(activity);
			break;
		case R.id.rl_collect:
			startActivity(new Intent(activity, MyCollectActivity.class));
			AppUtils.startAnimationRightToLeft(activity);
			break;
		case R.id.rl_divice:
			Intent in = new Intent();
			String packagename = activity.getPackageName();
			if ("dortadex.zhyq.android".equals(packagename) || "dortadex.zqyq.android".equals(packagename)) {
				in.setClass(activity, ChatActivity.class);

				// Opening chat clears the customer-service badge at once, before any result comes
				// back.
				customerServerNoticeIcon.setVisibility(View.GONE);
			} else {
				in.setClass(activity, FeedBackActivity.class);
			}
			// This is started through the fragment, so result code 72 reaches this fragment's
			// onActivityResult.
			startActivityForResult(in, 72);
			AppUtils.startAnimationRightToLeft(activity);
			break;
		case R.id.rl_export:
			Intent intent2 = new Intent();
			intent2.setClass(activity, ExportManagementActivity.class);
			startActivity(intent2);
			AppUtils.startAnimationRightToLeft(activity);
			break;
		case R.id.user_center:
			// Result code 65 from this screen triggers a head-picture refresh below.
			startActivityForResult(new Intent(activity, UserInformation.class), 65);
			AppUtils.startAnimationRightToLeft(activity);
			break;
		case R.id.rl_message:
			Intent in2 = new Intent(activity, ApplicationMsgActivity1.class);
			// This is started through the activity, so the result reaches the activity's
			// onActivityResult. This fragment sees it only if the activity forwards it.
			activity.startActivityForResult(in2, 66);
		    AppUtils.startAnimationRightToLeft(activity);
			break;
		case R.id.rl_zuijinyuedu:
			startActivity(new Intent(activity, ReadActivity.class));
			AppUtils.startAnimationRightToLeft(activity);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		checkServerVersion();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// The switch is on the result code, not the request code. The opened screens must set 65,
		// 66 or 72 for anything here to happen.
		switch (resultCode) {

		case 65:
			refreshUserIcon();
			break;
		case 66:
			// The missing-extra default is true, so the message badge is hidden unless the screen
			// passes false.
			boolean clean = intent.getBooleanExtra(msgNoticeKey, true);
			if (clean) {
				messageNoticeIcon.setVisibility(View.GONE);
			}
			break;
		case 72:

			// The view may not exist yet if a result arrives before onCreateView.
			if (customerServerNoticeIcon != null) {
				customerServerNoticeIcon.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Image-loader drawable URI, used when no photo path is stored.
	 */
	private static final String DEFAULT_HEAD_URI = "drawable://2130838993";

	/**
	 * 刷新用户图像
	 */
	private void refreshUserIcon() {

		// A stored "upload/" (the default) or an empty path keeps the default head picture.
		// Otherwise base URL "B" and path "upload/a.jpg" give "B/upload/a.jpg".
		String url = ConfigStore.getInstance().getStringKey("dortadex_user_info_photo_path", "upload/");
		String uriString = DEFAULT_HEAD_URI;
		if (!TextUtils.isEmpty(url) && !"upload/".equals(url)) {
			uriString = new StringBuilder(ConfigStore.getInstance().getStringKey("dortadex_base_url", "")).append("/").append(url).toString();
		}
		// 加载图片
		ImageLoader.getInstance().displayImage(uriString, userIcon, ContentParser.getHeadImageOptions());
	}

	/**
	 * 加载头像
	 */
	private void loadHeadIcon(boolean isDefault) {
		String filepath = Environment.getExternalStorageDirectory() + "/Plat/Headicon/" + DisplayUtil.getUserHeaderName();
		File file = new File(filepath);
		Drawable drawable;
		try {
			if (file.exists()) {
				Bitmap sourceMap = BitmapFactory.decodeStream(new FileInputStream(filepath));
				sourceMap = ContentParser.getRoundedCornerBitmap(sourceMap);
				drawable = new BitmapDrawable(sourceMap);

			} else {
				// 默认头像
				drawable = getResources().getDrawable(R.drawable.userhead_default);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// 默认图像
			drawable = getResources().getDrawable(R.drawable.userhead_default);
		}
		userIcon.setImageDrawable(drawable);
	}

	@Override
	public void onSwithModle() {
		checkServerVersion();
	}

	public void onReceiveNewCustomerServerMsg() {
		// Safe to call before the views exist. The badge is shown only once the view has been
		// created.
		if (customerServerNoticeIcon != null) {
			customerServerNoticeIcon.setVisibility(View.VISIBLE);
		}
	}
}
