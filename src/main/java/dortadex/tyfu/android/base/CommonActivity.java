package dortadex.tyfu.android.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import dortadex.tyfu.android.DortadexApp;

/**
 * Base of the app's screens: a support FragmentActivity whose status bar is translucent when
 * DortadexApp.f is set (the layouts then show their R.id.ll_status placeholder). DortadexApp keeps
 * the list of open screens for toExit().
 */
public class CommonActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK check guards the flag call even if f is set outside applyFlags, which already
		// clears it below API 19.
		if (DortadexApp.f && Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
