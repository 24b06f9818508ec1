/*
 * Hosts SettingsFragment in the frame container and reports setting changes back to whoever opened
 * it. The fragment is added only on a fresh start. The ConfigChangeListener callbacks each record
 * a distinct result code. Activity results are passed once to the fragment's static share helper.
 */
package dortadex.tyfu.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import dortadex.tyfu.android.common.ConfigChangeListener;
import dortadex.tyfu.android.ui.fragment.SettingsFragment;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

public class SettingActivity extends FragmentActivity implements ConfigChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_framwork);
        // After recreation the fragment manager restores the fragment, so adding it again would
        // create a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        SettingsFragment fragment = new SettingsFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.frame_content, fragment, "setting");
        ft.commit();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean consumed = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            SettingActivity.this.finish();
            AppUtils.startAnimationLeftToRight(SettingActivity.this);
            consumed = true;
            break;
        default:
            consumed = super.onKeyUp(keyCode, event);
            break;
        }
        return consumed;
    }

    @Override
    public void onCheckedChanged() {
        // setResult only records a code, so when several callbacks fire the last one wins at
        // finish.
        this.setResult(60);
    }

    @Override
    public void onThemeChanged() {
        this.setResult(61);
    }

    @Override
    public void onHeadChanged() {
        this.setResult(65);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The static helper gets one result and is then cleared, so later results are not
        // forwarded to it.
        if (SettingsFragment.shareHelper != null) {
            SettingsFragment.shareHelper.onActivityResult(requestCode, resultCode, data);
            SettingsFragment.shareHelper = null;
        }
    }
}
