/*
 * Runs on the settings fragment's message queue and updates the page from two kinds of background
 * results. Message 0 carries server version information and shows or hides the new-version icon.
 * Message 1 follows the ringtone scan and shows the name of the saved notification sound.
 */
package dortadex.tyfu.android.ui.fragment;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.entity.VersionInfo;
import dortadex.zhyq.android.R;

/**
 * 设置页面 handler
 */
class UiHandler extends Handler {

    private final SettingsFragment owner;

    UiHandler(SettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Compares the installed version code with the server's version code.
            case 0:
                VersionInfo versionInfo = null;
                try {
                    versionInfo = (VersionInfo) msg.obj;
                    int VerCode = owner.activity.getPackageManager().getPackageInfo(
                            owner.activity.getPackageName(), 0).versionCode;
                    // A null result leaves the icon unchanged.
                    if (versionInfo != null) {
                        // For example, installed 12 and server 13 shows the icon, while 13 against
                        // 13 hides it.
                        if (VerCode < versionInfo.getVerCode()) {
                            owner.appNewIcon.setVisibility(View.VISIBLE);
                        } else {
                            owner.appNewIcon.setVisibility(View.GONE);
                        }
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                break;
            // Looks up the saved sound URI in the ringtone map and shows its title.
            case 1:
                try {
                    //获得uri
                    String uri = ConfigManager.getInstance().getStringKey(
                            "dortadex_conf_sound_uri", "");
                    String name = "";
                    // If the map has not been built yet, the name stays empty.
                    if (owner.ringtoneMap != null) {
                        name = owner.ringtoneMap.get(uri);
                    }
                    //通过uri得到名称
                    if (!TextUtils.isEmpty(name) && !owner.defaultRingtoneUri.equals(name)) {
                        owner.soundNameText.setText(name);
                    } else {
                        owner.soundNameText.setText(owner.getResources().getString(R.string.default_sound));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures are printed and also passed to the shared error handler.
                    ErrorHandler.getInstance().handleErrorMessage(e);
                }
                break;
        }
    }
}
