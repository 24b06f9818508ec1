/*
 * Shows the hint_info screen, which is closed from the cancel row or the Back key; both finish the
 * activity with a left-to-right transition.
 */
package dortadex.tyfu.android.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

public class HintActivity extends CommonActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hint_info);
		LinearLayout topLayout = (LinearLayout)findViewById(R.id.ll_status);
		// The status bar row is hidden unless DortadexApp.isShowStatus is set.
		if(!DortadexApp.isShowStatus){
			topLayout.setVisibility(View.GONE);
		}
		((LinearLayout)findViewById(R.id.cancel_ll)).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_ll:
			finish();
			AppUtils.startAnimationLeftToRight(this);
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back finishes here, and the event is still passed on to super.onKeyUp.
		if ((keyCode == KeyEvent.KEYCODE_BACK)){
			  finish();
			  AppUtils.startAnimationLeftToRight(this);
		}
		 return super.onKeyUp(keyCode, event);
	}
	
	
}
