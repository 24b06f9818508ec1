package dortadex.tyfu.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ImagePagerAdapter;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.ui.fragment.IntentExtraKeys;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.CustomViewPager;
import dortadex.tyfu.android.viewext.MessageContentView;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Weibo push messages (msgcode 5) on one MessageContentView page. Leaving returns result 70 with
 * msgNoticeKey set, so the message centre hides its micro-message badge.
 */
public class MicroMsgListActivity extends CommonActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reportmessage);
		if (!DortadexApp.showStatusBar) {
			findViewById(R.id.ll_status).setVisibility(View.GONE);
		}
		MessageContentView weibo = new MessageContentView(this);
		List<View> pages = new ArrayList<View>();
		pages.add(weibo);
		((CustomViewPager) findViewById(R.id.viewpager)).setAdapter(new ImagePagerAdapter(this, pages));
		weibo.getMessageData("weibo");
		((TextView) findViewById(R.id.title_center)).setText(R.string.micro_push);
		findViewById(R.id.cancel_ll).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		close();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	private void close() {
		Intent intent = getIntent();
		intent.putExtra(IntentExtraKeys.msgNoticeKey, true);
		setResult(70, intent);
		finish();
		AppUtils.startAnimationLeftToRight(this);
	}
}
