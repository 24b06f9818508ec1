/*
 * Hosts the favorites list as a single FavoriteFragment in frame_content, tagged "collect". Other
 * code reaches the fragment through getCollectFragment or has it run its resume logic again
 * through removeArticalFromFolder.
 */
package dortadex.tyfu.android.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.ui.fragment.FavoriteFragment;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

public class MyCollectActivity extends CommonActivity {
	private FavoriteFragment collectFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_framwork);	
		initCollectFragment();
	}


     
	/**
	 * Adds the fragment to frame_content under the tag "collect", or reuses the restored one. This runs once per onCreate.
	 */
	@SuppressLint("CommitTransaction")
	private void initCollectFragment(){
		FragmentManager manager = this.getSupportFragmentManager();
		if(null==collectFragment){
			collectFragment = (FavoriteFragment) manager.findFragmentByTag("collect");
			if(null!=collectFragment){
				// A fragment restored under the tag is already attached to the manager, so it is
				// kept rather than added a second time.
				return;
			}
			collectFragment = new FavoriteFragment();
		}
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.frame_content, collectFragment, "collect");
		transaction.commit();
	}
	
	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			 AppUtils.startAnimationLeftToRight(this);
			// Returns true so the key is consumed after finishing and is not passed on to super.
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	

	
	public void removeArticalFromFolder(){
		// Calls the fragment's onResume directly, outside the lifecycle, so whatever it does on
		// resume runs again.
		collectFragment.onResume();
	}


	public FavoriteFragment getCollectFragment(){
		return collectFragment;
	}
  
	
}
