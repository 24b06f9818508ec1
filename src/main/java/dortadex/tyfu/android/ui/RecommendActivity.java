/*
 * Runs a three-page configuration flow in a CustomViewPager, with pages RecommendFirst,
 * RecommendSecondView and RecommendThreeView, each created with the is_setting flag from the
 * intent. When the screen is not opened from settings, onCreate shows a progress dialog and sets
 * up a Baidu LocationClient, which onStart starts and onStop stops. Each location fix reaches
 * LocationReceiver, which passes it to the first page, or, when there is no network, shows a toast
 * and dismisses the dialog. The pages drive the activity through its public methods:
 * setCurrentPage, cancelDialog, setProperty and getThree. Back steps one page at a time.
 */
package dortadex.tyfu.android.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ImagePagerAdapter;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.CustomViewPager;
import dortadex.tyfu.android.viewext.RecommendFirst;
import dortadex.tyfu.android.viewext.RecommendSecondView;
import dortadex.tyfu.android.viewext.RecommendThreeView;
import dortadex.zhyq.android.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Stays null when the screen is opened from settings, so the null checks in onStart and onStop
     * skip location entirely in that case.
     */
    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new LocationReceiver();

    private ProgressDialog progressDialog;

    private List<View> pages = new ArrayList<View>();
    private RecommendFirst firstPage = null;
    private RecommendSecondView secondPage = null;
    private RecommendThreeView thirdPage;
    private CustomViewPager pager = null;
    private boolean fromSetting;

    private RelativeLayout businessLayout;
    private RelativeLayout focusLayout;
    private ImageView focusIcon;
    private boolean oldUserFirstLogin;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend);
        LinearLayout ll_status=(LinearLayout) findViewById(R.id.ll_status);
        if(!DortadexApp.translucentStatus){
            ll_status.setVisibility(View.GONE);
        }
        
        // The same flag is passed to all three pages and decides whether location is used and
        // whether back on the first page finishes.
        fromSetting = getIntent().getBooleanExtra("is_setting", false);
        oldUserFirstLogin = getIntent().getBooleanExtra("isOldUserFirstLogin", false);

        // An information-only dialog; its positive button has no listener.
        if (oldUserFirstLogin) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.prompt));
            builder.setMessage(getResources().getString(R.string.personalized_configuration_tip));
            builder.setPositiveButton(getResources().getString(R.string.determine), null);
            builder.show();
        }

        businessLayout = (RelativeLayout)findViewById(R.id.business_rl);
        focusLayout = (RelativeLayout)findViewById(R.id.fucus_rl);
        focusIcon = (ImageView)findViewById(R.id.focus_iv);

        pager = (CustomViewPager)findViewById(R.id.viewpager);
        if (null == firstPage) {
            firstPage = new RecommendFirst(RecommendActivity.this, fromSetting);
        }

        secondPage = new RecommendSecondView(RecommendActivity.this, fromSetting);
        thirdPage = new RecommendThreeView(RecommendActivity.this, fromSetting);

        // The order in which pages are added fixes indices 0, 1 and 2, which setCurrentPage and
        // onKeyUp rely on.
        pages.add(firstPage);
        pages.add(secondPage);
        pages.add(thirdPage);

        ImagePagerAdapter adapter = new ImagePagerAdapter(RecommendActivity.this, pages);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new RecommendPageChangeListener(RecommendActivity.this));

        // Location and the waiting dialog are used only outside the settings entry.
        if (!fromSetting) {
            showProgress();
            initLocation();
        }
        // Any theme other than the default replaces the region and focus backgrounds with the blue
        // variants.
        if(!DortadexApp.defaultTheme){
        	findViewById(R.id.diyu_tv).setBackgroundResource(R.drawable.configuration_blue_selected);
    		findViewById(R.id.business_iv).setBackgroundResource(R.drawable.configuration_iv_blue_selected);
    		businessLayout.setBackgroundResource(R.drawable.configuration_blue_selector);
    		
    		findViewById(R.id.focus_iv).setBackgroundResource(R.drawable.configuration_iv_blue_selector);
    		focusLayout.setBackgroundResource(R.drawable.configuration_blue_selector);
        }
    }

    @Override public void onClick(View v) {
    }

    public RecommendThreeView getThree(){
    	return thirdPage;
    }
    /**
     * Sets the selected states of the business row, the focus row and the focus icon together, so
     * one call switches which option is highlighted.
     */
    public void setProperty(boolean businessSelector, boolean focusSelector, boolean iconSelector) {
        businessLayout.setSelected(businessSelector);
        focusLayout.setSelected(focusSelector);
        focusIcon.setSelected(iconSelector);
    }

    /**
     * @category 初始化定位相关service
     */
    public void initLocation() {
        // Requests Baidu bd09ll coordinates in high-accuracy mode, with address and device
        // direction included. A location is requested here only if the client is already running;
        // otherwise updates begin when onStart calls start().
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
        if (null != locationClient && locationClient.isStarted()) {
            locationClient.requestLocation();
        }
    }

    private void showProgress() {
        // The dialog is indeterminate and can be cancelled with back, but not by touching outside
        // it.
        progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.being_wait), true, true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Does nothing if no dialog was ever created or it is no longer showing.
     */
    public void cancelDialog() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Moving to page 1 also opens the second page's refreshing dialog.
     */
    public void setCurrentPage(int page) {
        if (null != pager) {
            pager.setCurrentItem(page);
            if (1 == page) {
                secondPage.initDialog(getResources().getString(R.string.widget_refreshing), false);
            }
        }
    }

    public class LocationReceiver implements BDLocationListener {
        @Override public void onReceiveLocation(BDLocation bLocation) {
            // The network check runs before any data update, so a fix that arrives while offline
            // only shows a toast and closes the waiting dialog.
            if (!AppUtils.checkNetState(RecommendActivity.this)) {
                CustomToast.makeText(RecommendActivity.this, R.string.network_connection_exception, Toast.LENGTH_SHORT).show();
                RecommendActivity.this.cancelDialog();
            } else {
                // Creates the first page if it is missing, so updateData is never called on null.
                if (null == firstPage) {
                    firstPage = new RecommendFirst(RecommendActivity.this, fromSetting);
                }
                firstPage.updateData(bLocation);
            }
        }

        public void onReceivePoi(BDLocation bLocation) {
        }
    }

    @Override protected void onStart() {
        super.onStart();
        if (null != locationClient) {
            locationClient.start();
        }
    }

    @Override protected void onStop() {
        super.onStop();
        if (null != locationClient) {
            locationClient.stop();
        }
    }

    /**
     * 重载返回键响应方法，逐页返回
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        // For example, on page 2 back moves to page 1 and returns true. On page 0 opened from
        // settings, it finishes with the animation and also passes the key to super. On page 0
        // otherwise, only the default handling runs.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        if (pager.getCurrentItem() == 2) {
            pager.setCurrentItem(1);
        } else if (pager.getCurrentItem() == 1) {
            pager.setCurrentItem(0);
        } else {
            if (fromSetting) {
                finish();
                AppUtils.startAnimationLeftToRight(this);
            }
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }
}
