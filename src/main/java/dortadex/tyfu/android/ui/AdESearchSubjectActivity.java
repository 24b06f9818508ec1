/*
 * Hosts a CollectTabFragment in frame_content and passes it the launching intent's website and
 * subject extras as its webname and subname arguments. On a fresh start the fragment is added
 * under the tag collect. After recreation it is only looked up by that tag, since the fragment
 * manager restores it, so no second copy is added. Back finishes with a slide animation.
 */
package dortadex.tyfu.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.ui.fragment.CollectTabFragment;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

public class AdESearchSubjectActivity extends CommonActivity {

	private CollectTabFragment searchFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_framwork);

		if (savedInstanceState == null) {
			addSearchFragment();
		} else {
			searchFragment = (CollectTabFragment) getSupportFragmentManager().findFragmentByTag("collect");
		}
	}

	private void addSearchFragment() {
		Intent intent = getIntent();
		String website = intent.getStringExtra("website");
		String subject = intent.getStringExtra("subject");

		// Builds the fragment only if none is held yet, so its arguments are set once.
		if (searchFragment == null) {
			searchFragment = new CollectTabFragment();
			Bundle bundle = new Bundle();
			bundle.putString("webname", website);
			bundle.putString("subname", subject);
			searchFragment.setArguments(bundle);
		}

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.frame_content, searchFragment, "collect");
		transaction.commit();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			AppUtils.startAnimationLeftToRight(this);
			break;

		default:
			return super.onKeyUp(keyCode, event);
		}

		// Returning true marks the back release as handled; other keys return super's result in
		// the default case.
		return true;
	}
}
