/*
 * Shows the WebsiteFragment for a single subscribed site, titled with that site's name. onCreate
 * reads the "webid" and "webname" extras, sets the title and menu listener in initView, then calls
 * swithWebOrMainFram. That method places the fragment and asks it to load folders for the site.
 */
package dortadex.tyfu.android.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.ui.fragment.WebsiteFragment;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

public class SubscribedWebsite extends FragmentActivity {

	public static final int NO_WEB_ID = -1;
	public static final int MODE_FOUR = 4;
	public static final int MODE_FIVE = 5;
	private TextView titleView;
	private String webName;
	/**
	 * Defaults to 0 when the "webid" extra is absent.
	 */
	private int webId;
	
	private WebsiteFragment webFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The entry animation is requested before super.onCreate runs.
		AppUtils.startAnimationRightToLeft(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribed_website);
		webId = getIntent().getIntExtra("webid", 0);
		webName = getIntent().getStringExtra("webname");
		initView();
		swithWebOrMainFram();
	}

	public void initView(){
		titleView = (TextView) this.findViewById(R.id.boldtextview);
		LinearLayout menuLayout = (LinearLayout) this.findViewById(R.id.ll_menu);
		titleView.setText(webName);
		menuLayout.setOnClickListener(new MenuClickListener(this));
	}
	
	/**
	 * Reuses the fragment kept in webFragment and adds it to content_frame by replace only while
	 * it is not yet added, then shows and commits. Folders are requested only when isCurrentWeb
	 * reports the fragment is not already on webId, so repeating the call for the same site does
	 * not reload them.
	 */
	public void swithWebOrMainFram() {
		if (webFragment == null) {
			webFragment = new WebsiteFragment();
		}
		webFragment.onThemeStateChange();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (!webFragment.isAdded()) {
			transaction.replace(R.id.content_frame, webFragment);
		}
		transaction.show(webFragment).commit();
		if (!webFragment.isCurrentWeb(webId))
			webFragment.getFolders(webId);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the superclass never receives it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AppUtils.startAnimationLeftToRight(this);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
