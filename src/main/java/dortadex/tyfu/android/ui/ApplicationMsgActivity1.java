package dortadex.tyfu.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.ui.fragment.IntentExtraKeys;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

public class ApplicationMsgActivity1 extends CommonActivity implements
		View.OnClickListener {
	private RelativeLayout noticePushLayout;
	private RelativeLayout noticeSystemLayout;
	private RelativeLayout microMessageLayout;
	private RelativeLayout reportMessageLayout;
	private RelativeLayout noticeAlertLayout;
	private ImageView pushImage;
	private ImageView systemImage;
	private ImageView microImage;
	private ImageView reportImage;
	private ImageView alertImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dortadex_application_msg_layout);
		reportMessageLayout = (RelativeLayout) findViewById(R.id.rl_report_message);
		microMessageLayout = (RelativeLayout) findViewById(R.id.rl_micro_message);
		noticePushLayout = (RelativeLayout) findViewById(R.id.rl_notice_push);
		noticeSystemLayout = (RelativeLayout) findViewById(R.id.rl_notice_system);
		noticeAlertLayout = (RelativeLayout) findViewById(R.id.rl_notice_alert);
		pushImage = (ImageView) findViewById(R.id.notice_push);
		systemImage = (ImageView) findViewById(R.id.notice_system);
		microImage = (ImageView) findViewById(R.id.notice_micro);
		reportImage = (ImageView) findViewById(R.id.notice_report);
		alertImage = (ImageView) findViewById(R.id.notice_alert);

		LinearLayout cancelLayout = (LinearLayout) findViewById(R.id.cancel_ll);

		noticePushLayout.setOnClickListener(this);
		noticeSystemLayout.setOnClickListener(this);
		noticeAlertLayout.setOnClickListener(this);
		microMessageLayout.setOnClickListener(this);
		reportMessageLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);

		// 显示未读消息红点提示
		showUnreadNotices();
	}

	/**
	 * 显示未读消息红点提示
	 */
	private void showUnreadNotices() {
		// 推送消息
		if (ArticleDao.getInstance(this).getMsgTypeNoticeCount(1) > 0) {
			pushImage.setVisibility(View.VISIBLE);
		}
		// 系统消息
		if (ArticleDao.getInstance(this).getMsgTypeNoticeCount(10) > 0) {
			systemImage.setVisibility(View.VISIBLE);
		}
		// 警报消息
		if ((ArticleDao.getInstance(this).getMsgTypeNoticeCount(13)) > 0) {
			alertImage.setVisibility(View.VISIBLE);

		}
		// 微言消息
		if (ArticleDao.getInstance(this).getMsgTypeNoticeCount(5) > 0) {
			microImage.setVisibility(View.VISIBLE);
		}
		// 上报消息
		if (ArticleDao.getInstance(this).getMsgTypeNoticeCount(7) > 0) {
			reportImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cancel_ll:
			boolean msgNotice = allNoticesHidden(pushImage
					.getVisibility(), systemImage.getVisibility(), alertImage
					.getVisibility(), microImage.getVisibility(), reportImage
					.getVisibility());
			ConfigStore.getInstance().setBooleanKey("dortadex_get_resule_message_notice",
					msgNotice);
			Intent msgIntent = getIntent();
			msgIntent.putExtra(IntentExtraKeys.msgNoticeKey, msgNotice);
			setResult(66, msgIntent);
			finish();
			AppUtils.startAnimationLeftToRight(this);
			break;
		case R.id.rl_notice_push:
			startActivityForResult(new Intent(this, PushMsgActivity.class),
					66);
			AppUtils.startAnimationRightToLeft(this);
			break;
		case R.id.rl_notice_system:
			startActivityForResult(new Intent(this, SysMsgActivity.class),
					69);
			AppUtils.startAnimationRightToLeft(this);
			break;
		case R.id.rl_notice_alert:
			startActivityForResult(new Intent(this,
					AlertMessageListActivity.class),
					68);
			AppUtils.startAnimationRightToLeft(this);
			break;
		case R.id.rl_report_message:
			startActivityForResult(new Intent(this,
					ReportMsgListActivity.class),
					71);
			AppUtils.startAnimationRightToLeft(this);
			break;
		case R.id.rl_micro_message:
			startActivityForResult(
					new Intent(this, MicroMsgListActivity.class),
					70);
			AppUtils.startAnimationRightToLeft(this);
			break;
		default:
			break;
		}
	}

	/**
	 * 所有推送消息提示是否隐藏
	 */
	private boolean allNoticesHidden(int pushVisibility,
			int systemVisibility, int alertVisibility, int microVisibility,
			int reportVisibility) {
		return pushVisibility == View.GONE && systemVisibility == View.GONE
				&& alertVisibility == View.GONE && reportVisibility == View.GONE
				&& microVisibility == View.GONE;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {

			boolean msgNotice = data.getBooleanExtra(
					IntentExtraKeys.msgNoticeKey, true);
			switch (resultCode) {
			case 66:
				if (msgNotice) {
					pushImage.setVisibility(View.GONE);
				}
				break;
			case 69:
				if (msgNotice) {
					systemImage.setVisibility(View.GONE);
				}
				break;
			case 68:
				if (msgNotice) {
					alertImage.setVisibility(View.GONE);
				}
				break;
			case 71:
				if (msgNotice) {
					reportImage.setVisibility(View.GONE);
				}
				break;
			case 70:
				if (msgNotice) {
					microImage.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 保存推送消息提示是否显示
			boolean msgNotice = allNoticesHidden(pushImage
					.getVisibility(), systemImage.getVisibility(), alertImage
					.getVisibility(), microImage.getVisibility(), reportImage
					.getVisibility());
			ConfigStore.getInstance().setBooleanKey("dortadex_get_resule_message_notice",
					msgNotice);
			Intent msgIntent = getIntent();
			msgIntent.putExtra(IntentExtraKeys.msgNoticeKey, msgNotice);
			setResult(66, msgIntent);
			finish();
			AppUtils.startAnimationLeftToRight(this);
			returnValue = true;
		} else {
			returnValue = super.onKeyUp(keyCode, event);
		}
		return returnValue;
	}

}
