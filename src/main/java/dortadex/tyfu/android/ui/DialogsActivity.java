/*
 * Shows a dimmed full-screen dialog layout that closes when its root area is tapped.
 */
package dortadex.tyfu.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import dortadex.tyfu.android.base.CommonActivity;
import dortadex.zhyq.android.R;

public class DialogsActivity extends CommonActivity implements View.OnClickListener {
	private RelativeLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_info);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_dialog);
		// Alpha runs from 0 to 255, so 122 leaves the background about 48% opaque.
		rootLayout.getBackground().setAlpha(122);
		rootLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_dialog:
			finish();
			break;
		}
	}
}
