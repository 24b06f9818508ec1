/*
 * Hosts the chat screen: it picks the conversation partner from a stored setting and loads a
 * ChatFragment2 into the container. A static instance field exposes the live activity, and it
 * forwards text sends and back presses to that fragment.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.easemob.easeui.R;
import com.easemob.easeui.ui.EaseBaseActivity;

import dortadex.tyfu.android.common.ConfigStore;

/**
 * 聊天页面
 * 
 */
public class ChatActivity extends EaseBaseActivity {
	public static ChatActivity instance;
	public static String DEFAULT_USERNAME = "support_demo";
	String toChatUsername;
	private ChatFragment2 chatFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_chat);
		instance = this;
		// The partner name comes from the stored key, with DEFAULT_USERNAME used both when the key
		// is missing and when the stored value is empty, so toChatUsername is never empty here.
		toChatUsername = ConfigStore.getInstance().getStringKey(
				"dortadex_huanxin_im_name", DEFAULT_USERNAME);
		if (TextUtils.isEmpty(toChatUsername))
			toChatUsername = DEFAULT_USERNAME;
		chatFragment = new ChatFragment2();
		//传入参数
		Intent intent = getIntent();
		// Any "userId" already in the launching intent is overwritten, so the fragment always
		// receives the configured partner name.
		intent.putExtra("userId", toChatUsername);
		chatFragment.setArguments(intent.getExtras());
		
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, chatFragment).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 保证只有一个聊天页面
		super.onNewIntent(intent);
		setIntent(intent);
		String username = intent.getStringExtra("userId");
		// An intent for the same partner stays in this activity; one for a different partner
		// finishes this screen with result 100 and relaunches with the new intent.
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			setResult(100);
			finish();
			startActivity(intent);
		}

	}

	@Override
	public void onBackPressed() {
		// Result 100 is set before the fragment handles the back press, so it is already in place
		// if that press finishes the activity.
		setResult(100);
		chatFragment.onBackPressed();
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	public void sendTextMessage(String content) {
		chatFragment.sendTextMessage(content);
	};
}
