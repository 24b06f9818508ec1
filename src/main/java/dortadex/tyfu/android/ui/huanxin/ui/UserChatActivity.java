/*
 * Hosts ChatFragment and gives it this activity's intent extras, such as "userId" and "chatType",
 * as its arguments. A new intent for a different chat partner finishes this instance and starts a
 * fresh one. On destroy it clears HuanxinManager's current chat id.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.content.Intent;
import android.os.Bundle;

import dortadex.tyfu.android.ui.huanxin.HuanxinManager;
import dortadex.zhyq.android.R;

import com.easemob.easeui.ui.EaseBaseActivity;

public class UserChatActivity extends EaseBaseActivity {
	private ChatFragment chatFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_framwork);
		chatFragment = new ChatFragment();
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, chatFragment, "fragment").commit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		String id = intent.getStringExtra("userId");
		// Same partner keeps the current chat; any other id restarts the activity so the fragment
		// is built with the new extras.
		if (chatFragment.getToChatUsername().equals(id)) {
			super.onNewIntent(intent);
		} else {
			finish();
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// Back is handed entirely to the fragment, which is left to decide when to close.
		chatFragment.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		HuanxinManager.getInstance().setCurrentChatToId(null);
		super.onDestroy();
	}
}
