/*
 * Hosts one site-selection fragment in a single frame and picks it from the integer "sourceid"
 * extra: 1, 2 and 3 each show their own fragment, 4 shows the custom-website fragment, and any
 * other value adds nothing. The source id and the "choice_custom_web_id" extra reach the chosen
 * fragment as its arguments. Selection state lives in public static lists and maps, so it outlives
 * any one instance of this activity and is visible to other classes. Back presses and activity
 * results are routed to the custom-website fragment when it is present.
 */
package dortadex.tyfu.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.entity.ColumnItem2;
import dortadex.tyfu.android.entity.ProvinceInfo;
import dortadex.tyfu.android.ui.fragment.CustomWebsiteFragment;
import dortadex.tyfu.android.ui.fragment.SiteClassifyFragment;
import dortadex.tyfu.android.ui.fragment.SiteTypeFragment;
import dortadex.tyfu.android.ui.fragment.WebsiteClassFragment;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvanceSelectSiteActivity extends CommonActivity {

    public static final String EXTRA_CHOICE_CUSTOM_WEB_ID = "choice_custom_web_id";
    public static final String EXTRA_CUSTOM_WEB_OBJECT = "custom_web_object";
    public static final int REQUEST_CODE_CUSTOM_WEB = 33;
    public static final int RESULT_CODE_CUSTOM_WEB = 34;
    public static int selectedSourceId;
    static String selectedCategoryName;
    /**
     * Each name after the first is assigned the same object, so selectedSiteIds and siteNames are
     * one list and adding to either shows in both.
     */
    public static List<String> siteNames = new ArrayList<>(), selectedSiteIds = siteNames; // picked ids
    /**
     * All three names point to one HashMap, so siteIdNameMap and selectedSiteNames never hold
     * anything different from siteIdToName.
     */
    public static Map<String, String> siteIdToName = new HashMap<>(), siteIdNameMap = siteIdToName, selectedSiteNames = siteIdToName;
    /**
     * customSiteMap is the same map object as siteIdToUrl.
     */
    public static Map<String, String> siteIdToUrl = new HashMap<>(), customSiteMap = siteIdToUrl;
    /**
     * Read in case 4 of showFragmentForSource, which sets checked flags on these shared objects
     * before handing them to the custom-website fragment.
     */
    public static List<ProvinceInfo> siteCategoryList = new ArrayList<>();
    public String customWebName;
    private int sourceId;
    private String customWebId;
    private String selectedName;
    private boolean isFirstLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_framwork);
        final Intent intent = getIntent();
        sourceId = getIntent().getIntExtra("sourceid", 0);
        customWebId = getIntent().getStringExtra("choice_custom_web_id");
        // RESULT_OK is set up front with the launching intent itself, so OK is the result unless
        // setResult is called again later; onKeyUp writes sourceid -1 into this same intent
        // object.
        setResult(Activity.RESULT_OK, intent);
        // Must run after sourceId and customWebId are read, because the fragment arguments are
        // built from them.
        showFragmentForSource();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only finger-down events are checked, so the keyboard is hidden at most once per gesture;
        // every event is still dispatched normally afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (AppUtils.isShouldHideInput(v, event)) {
                AppUtils.hideSoftInputFromWindow(v);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void showFragmentForSource() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle bundle = new Bundle();
        // The same bundle goes to whichever fragment gets created; "pos" carries the source id,
        // e.g. 3 for the website-class fragment.
        bundle.putInt("pos", sourceId);
        bundle.putString("customWebId", customWebId);
        switch (sourceId) {
            case 1:
                SiteClassifyFragment trendFragment = (SiteClassifyFragment) fm
                        .findFragmentByTag("siteclassify");
                // Looking the fragment up by tag first means an existing one, such as one restored
                // after recreation, is not added twice and keeps its old arguments; the
                // transaction is then committed with nothing in it.
                if (trendFragment == null) {
                    trendFragment = new SiteClassifyFragment();
                    trendFragment.setArguments(bundle);
                    ft.add(R.id.frame_content, trendFragment, "siteclassify");
                }
                ft.commit();
                break;
            case 2:
                SiteTypeFragment siteTypeFragment = (SiteTypeFragment) fm
                        .findFragmentByTag("sitetype");
                if (siteTypeFragment == null) {
                    siteTypeFragment = new SiteTypeFragment();
                    siteTypeFragment.setArguments(bundle);
                    ft.add(R.id.frame_content, siteTypeFragment, "sitetype");
                }
                ft.commit();
                break;
            case 3:
                WebsiteClassFragment websiteClassFragment = (WebsiteClassFragment) fm
                        .findFragmentByTag("websiteclass");
                if (websiteClassFragment == null) {
                    websiteClassFragment = new WebsiteClassFragment();
                    websiteClassFragment.setArguments(bundle);
                    ft.add(R.id.frame_content, websiteClassFragment, "websiteclass");
                }
                ft.commit();
                break;
            case 4:
                /** 显示新增网址 **/
                List<ProvinceInfo> tsci = new ArrayList<ProvinceInfo>();

                // For each category with selected columns, all those columns are marked checked; a
                // category with none is marked checked itself. E.g. a category with two selected
                // columns gets both columns checked and its own flag left alone.
                for (ProvinceInfo info : siteCategoryList) {
                    List<ColumnItem2> bci = info.getSelectedColumnList();
                    if (bci.size() > 0) {
                        for (ColumnItem2 bc : bci) {
                            bc.setChecked(true);
                        }
                    } else {
                        info.setChecked(true);
                    }
                }

                // The new list holds the same ProvinceInfo references as the static list, and
                // being an ArrayList it passes the Serializable cast below.
                tsci.addAll(siteCategoryList);

                bundle.putSerializable("siteColumnList", (Serializable) tsci);

                CustomWebsiteFragment customWebsiteFragment = (CustomWebsiteFragment) fm
                        .findFragmentByTag("customwebsite");
                if (customWebsiteFragment == null) {
                    customWebsiteFragment = new CustomWebsiteFragment();
                    customWebsiteFragment.setArguments(bundle);
                    ft.add(R.id.frame_content, customWebsiteFragment, "customwebsite");
                }
                ft.commit();
                break;
            // Any other source id adds no fragment and never commits the transaction, so the frame
            // stays empty.
            default: {

            }
            break;
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns true for every key-up, not just back, so no key reaches the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                CustomWebsiteFragment customWebsiteFragment = (CustomWebsiteFragment) getSupportFragmentManager().findFragmentByTag(
                        "customwebsite");
                // While the custom-website fragment exists and is visible, back goes to its
                // onReturn and the activity stays open; otherwise sourceid -1 is stored in the
                // intent given to setResult in onCreate and the activity finishes.
                if (customWebsiteFragment != null && !customWebsiteFragment.isHidden()) {
                    customWebsiteFragment.onReturn();
                } else {
                    getIntent().putExtra("sourceid", -1);
                    finish();
                }
                break;
        }
        return true;
    }

    /**
     * 将返回结果转交给自定义网址页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is found by the tag that only case 4 adds, and every request and result
        // code is passed through unchanged.
        CustomWebsiteFragment customWebsiteFragment = (CustomWebsiteFragment) getSupportFragmentManager().findFragmentByTag(
                "customwebsite");
        customWebsiteFragment.onActivityResult(requestCode, resultCode, data);
    }
}
