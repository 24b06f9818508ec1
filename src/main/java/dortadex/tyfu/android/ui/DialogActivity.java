/*
 * Pops up a notice for an incoming push, where the isNotifition extra gives pushType and
 * "push_article" carries the Article. The title is chosen from pushType, and the body is the
 * article title rendered from HTML. A notification sound plays unless the config key turns it off.
 * The positive button opens the screen that matches pushType, and any click then finishes the
 * dialog.
 */
package dortadex.tyfu.android.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.entity.Article;
import dortadex.zhyq.android.R;

public class DialogActivity extends CommonActivity implements View.OnClickListener {
	private TextView positiveView;
	private TextView cancelView;
	private TextView titleView;
	private TextView contentView;
	/**
	 * Static switch shared by all launches here; when true, each started intent gets
	 * FLAG_ACTIVITY_CLEAR_TOP.
	 */
	public static boolean useNewTask = true;
	private int pushType;
	private Article pushArticle;
	private static final int TYPE_CODE_10 = 10;
	private static final int TYPE_CODE_11 = 11;
	private static final int TYPE_CODE_15 = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog_view);
		pushArticle = (Article) getIntent().getSerializableExtra("push_article");
		titleView = (TextView) findViewById(R.id.title);
		contentView = (TextView) findViewById(R.id.content);
		positiveView = (TextView) findViewById(R.id.positive);
		cancelView = (TextView) findViewById(R.id.cancle);
		pushType = getIntent().getIntExtra("isNotifition", 0);
		ProgressBar bar = (ProgressBar) findViewById(R.id.trumpet);
		bar.setVisibility(View.VISIBLE);
		// Type 1 or 9 shows new message. Type 8 shows morning for article id 1 and evening for id
		// 2. Type 5 shows microblog, 13 alert and 7 report. Any other type keeps the layout's own
		// title.
		if (pushType == 1 || pushType == 9) {
			titleView.setText(getResources().getString(R.string.new_message));
		} else if (pushType == 8 && pushArticle.getF_article_id() == 1) {
			titleView.setText(getResources().getString(R.string.today_morning));
		} else if (pushType == 8 && pushArticle.getF_article_id() == 2) {
			titleView.setText(getResources().getString(R.string.today_evening));
		} else if (pushType == 5) {
			titleView.setText(getResources().getString(R.string.new_microblogging_news));
		} else if (pushType == 13) {
			titleView.setText(getResources().getString(R.string.new_alert_message));
		} else if (pushType == 7) {
			titleView.setText(getResources().getString(R.string.new_report_news));
		}
		positiveView.setText(getResources().getString(R.string.check_out));
		if (null != pushArticle) {
			// Html.fromHtml turns markup in the pushed title into styled text.
			CharSequence charSequence = Html.fromHtml(pushArticle.getTitle());
			contentView.setText(charSequence);
		}
		// Outside the default theme, the spinner uses the blue indeterminate drawable.
		if (!DortadexApp.isDefaultTheme) {
			bar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.trumpet_list_blue));
		}
		positiveView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		// The sound plays when the key is absent, because the default is true.
		boolean isMessagePlaySound = ConfigManager.getInstance().getBooleanKey("dortadex_conf_message_sound", true);
		if (isMessagePlaySound) {
			// Plays the system default notification tone on the notification stream. Any failure
			// is printed, and the popup still shows.
			Uri alert = RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION);
			MediaPlayer mMediaPlayer = new MediaPlayer();
			try {
				mMediaPlayer.setDataSource(this, alert);
				// 设置音频流为STREAM_NOTIFICATION
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理点击事件.
	 * 
	 * @param v
	 *            被点击的View.
	 */
	@Override
	public void onClick(View v) {
		// Each pushType opens its own screen with forwarded extras, and isNotifition is re-coded
		// per target: 1 or 9 becomes 2, 8 becomes 9, and 5, 7 and 13 stay the same. Type 15 opens
		// feedback with no extras. Other ids, including cancel, fall through to finish.
		switch (v.getId()) {
		case R.id.positive:
			if (pushType == 1 || pushType == 9) {
				Intent intent = new Intent(this, ArticleContentViewpager.class);
				intent.putExtra("push_article", pushArticle);
				intent.putExtra("isNotifition", 2);
				intent.putExtra("parentId", pushArticle.getF_folder_id());
				intent.putExtra("target", "xq");
				if (useNewTask) {
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				startActivity(intent);
			} else if (pushType == 7) {
				// ReportActivity's static currentReport and reportListener are cleared before it
				// starts. The report id is parsed from the article's string id, so a non-numeric
				// id throws NumberFormatException.
				ReportActivity.currentReport = null;
				ReportActivity.reportListener = null;
				Intent intent = new Intent(this, ReportActivity.class);
				intent.putExtra("reportId", Integer.parseInt(pushArticle.getId()));
				intent.putExtra("isNotifition", 7);
				if (useNewTask) {
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				startActivity(intent);
			} else if (pushType == 8) {
				Intent intent = new Intent(this, EarlyEveningNews.class);
				intent.putExtra("push_article", pushArticle);
				intent.putExtra("isNotifition", 9);
				if (useNewTask) {
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				startActivity(intent);
			} else if (pushType == 5) {
				Intent intent = new Intent(this, WeiboDetailActivity.class);
				intent.putExtra("push_article", pushArticle);
				intent.putExtra("isNotifition", 5);
				intent.putExtra("parentId", pushArticle.getF_folder_id());
				intent.putExtra("isWeibo", true);
				intent.putExtra("isDialogPush", true);
				if (useNewTask) {
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				startActivity(intent);
			} else if (pushType == TYPE_CODE_15) {
				Intent intent = new Intent(DialogActivity.this, FeedBackActivity.class);
				if (useNewTask) {
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				startActivity(intent);
			} else if (pushType == 13) {
				// 强提醒
				Intent intent = new Intent();
				intent.setClass(DialogActivity.this, AlertMessageListActivity.class);
				intent.putExtra("isNotifition", 13);
				if (useNewTask) {
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				startActivity(intent);
			}
			break;
		}
		// Runs after any click, so the dialog closes whether or not a screen was opened.
		finish();
	}
}
