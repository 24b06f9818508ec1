/*
 * Runs the first-launch guide: three images in a ViewPager with a row of dot indicators under
 * them. On start, check() decides whether the guide is shown. In "about" mode, or on first
 * install, it is shown; otherwise the activity jumps to SplashActivity. The dots and the pager
 * stay in step through currentPage: a swipe reaches selectIndicator via onPageSelected, and a dot
 * tap calls goToPage and then selectIndicator. On first install, the login or register button, or
 * a long left drag on the last page, clears the first-install flag and opens LoginActivity.
 */
package dortadex.tyfu.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import dortadex.tyfu.android.adapter.HelpPagerAdapter;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

/**
 * 引导页
 */
public class Help extends CommonActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener {

	private HelpPagerAdapter adapter;
	private ViewPager pager;
	private ImageView[] indicators;
	private int currentPage;

    /** 是否首次安装软件 */
    private boolean isFirstInstall;
	/**
	 * X position at ACTION_DOWN, used to measure how far a drag moves left.
	 */
	private int touchStartX = 0;
	private boolean isAbout;
	/**
	 * Counts launches from the drag gesture so LoginActivity is started once even though
	 * ACTION_MOVE repeats.
	 */
	private int navigated = 0;
	/**
	 * Keeps the register-or-login toast to one showing per activity instance.
	 */
	private boolean toastShown;
	
	private static final int[] HELP_IMAGES = {
			R.drawable.help1, 
			R.drawable.help2,
			R.drawable.help3
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.help);
		
        //被带到前台时直接finish
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		}else if (!check()) {
			// Pager setup runs only when check() returned false, and check() sets isFirstInstall,
			// so it must run before the test below.
			this.pager = (ViewPager) findViewById(R.id.viewpager);
			this.adapter =new HelpPagerAdapter(this, HELP_IMAGES, this);
			if(isFirstInstall){
				// The swipe-past-the-end handler is attached only on first install, so in about
				// mode a drag on the last page does nothing extra.
				pager.setOnTouchListener(this);
			}
			this.pager.setAdapter(adapter);
			this.pager.setOnPageChangeListener(this);
			setupIndicators();
		}
	}

	/**
	 *是否首次安装或者查看关于信息
	 */
	public boolean check(){
		// In about mode isFirstInstall stays false; the ConfigStore default of true makes a
		// missing key count as a first install.
		isAbout = getIntent().getBooleanExtra("dortadex_is_about", false);
		if(!isAbout){
			isFirstInstall = ConfigStore.getInstance().getBooleanKey("dortadex_conf_is_first_install", true); 
			if(!isFirstInstall){
				// Returning true tells onCreate to skip building the pager.
				startActivity(new Intent(this, SplashActivity.class));
				finish();
				return true;
			}
		}
		return false;
	}

	private void setupIndicators() {
		LinearLayout ll = (LinearLayout) this.findViewById(R.id.help_ll);
		// One dot per image: the layout must hold at least HELP_IMAGES.length ImageView children
		// in help_ll.
		this.indicators = new ImageView[HELP_IMAGES.length];
		for (int i=0; i<HELP_IMAGES.length; i++) {
			this.indicators[i] = (ImageView) ll.getChildAt(i);
			this.indicators[i].setVisibility(View.VISIBLE);
			this.indicators[i].setEnabled(true);
			this.indicators[i].setOnClickListener(this);
			// The page index stored in the tag is read back by onClick's default branch.
			this.indicators[i].setTag(Integer.valueOf(i));
		}
		this.currentPage = 0;
		// A disabled dot marks the selected page; page 0 starts selected.
		this.indicators[this.currentPage].setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_login:
			//点击登录
			ConfigStore.getInstance().setBooleanKey("dortadex_conf_is_first_install", false);
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;

		case R.id.btn_regist:
			//点击注册
			ConfigStore.getInstance().setBooleanKey("dortadex_conf_is_first_install", false);
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("regist", true);
			startActivity(intent);
			finish();
			break;
			
		default://切页
			// Any other clicked view must carry an Integer tag; the indicator dots do.
			int page =  ((Integer) v.getTag()).intValue();
			this.goToPage(page);
			this.selectIndicator(page);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int pos) {
	}

	@Override
	public void onPageSelected(int pos) {
		this.selectIndicator(pos);
	}

	private void selectIndicator(int pos) {
		// Out-of-range or already-current pages are ignored, so reselecting a page does not
		// re-enable its dot.
		if (pos < 0 || pos > (HELP_IMAGES.length-1) || this.currentPage == pos) {
			return;
		}
		// Example: going from page 0 to 2 enables dot 0, disables dot 2 and sets currentPage to 2.
		this.indicators[this.currentPage].setEnabled(true);
		this.indicators[pos].setEnabled(false);
		this.currentPage = pos;
	}

	private void goToPage(int pos) {
		if (pos < 0 || pos >= HELP_IMAGES.length) {
			return;
		}
		this.pager.setCurrentItem(pos);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartX=(int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: down at x=500, then move to x=380 on page 2 gives 120 > 100 and triggers. A
			// rightward drag gives a negative difference and never triggers.
			if (touchStartX - event.getX() > 100
					&& currentPage == HELP_IMAGES.length-1) {
				String pkg = getPackageName();
				// For this package name a prompt to register or log in is shown instead of
				// navigating.
				if("dortadex.wepolicy.android".equals(pkg)){
					if(!toastShown){
						CustomToast.makeText(Help.this, R.string.register_or_log, Toast.LENGTH_SHORT).show();
						toastShown=true;
					}
				}else{
					if(navigated==0){
						ConfigStore.getInstance().setBooleanKey("dortadex_conf_is_first_install", false);
						startActivity(new Intent(this, LoginActivity.class));
						finish();
						navigated++;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}return false;
	}
	public void handleListener(ImageView iv2) {
		// Only in about mode does the given image get a HelpClickListener.
		if(isAbout){
			iv2.setOnClickListener(new HelpClickListener(this));
		}
		
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// In about mode Back finishes with a left-to-right transition; super.onKeyUp still runs in
		// every case.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&&isAbout){
			   finish();
			   AppUtils.startAnimationLeftToRight(this);
		}
		 return super.onKeyUp(keyCode, event);
	}
}
