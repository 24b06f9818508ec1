// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): base of the chat screens;
// while one shows, the new-message notification is cleared.
package com.easemob.easeui.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class EaseBaseActivity extends FragmentActivity {
	@Override
	protected void onResume() {
		super.onResume();
		com.easemob.easeui.b.a_2.getInstance().getNotifier().reset();
	}

	/** Back button of the kit's layouts (android:onClick="back"). */
	public void back(View view) {
		finish();
	}
}
