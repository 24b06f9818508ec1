/*
 * Puts a launcher shortcut for the app on the home screen at most once per stored configuration.
 * Creating a helper runs initDeskShortCut, which asks the launcher's favourites provider whether a
 * shortcut titled with the app name exists. If none exists and no earlier attempt is recorded in
 * ConfigStore, it records the attempt and broadcasts the install request. The provider is found by
 * scanning installed packages for one guarded by the launcher read-settings permission.
 */
package dortadex.tyfu.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.ui.Help;
import dortadex.tyfu.android.ui.LoginActivity;
import dortadex.zhyq.android.R;

import java.util.List;

public class ShortcutHelper {

    private Context context;

    public ShortcutHelper(Context context) {
        this.context = context;
        initDeskShortCut();
    }

    public void initDeskShortCut() {
        if (!this.hasShortcut(
                this.context
                ,
                this.context
                .getResources().getString(R.string.app_name))) {
            if (!ConfigStore.getInstance().getBooleanKey(
                    "dortadex_conf_isoperate_createshortcut", false)) {
                // The flag is set before the broadcast, so a shortcut that the launcher does not
                // add is never requested again.
                ConfigStore.getInstance().setBooleanKey(
                        "dortadex_conf_isoperate_createshortcut", true);
                createDeskShortCut();
            }
        }
    }

    /**
     * 创建快捷方式
     */
    public void createDeskShortCut() {
        Intent shortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");

        shortcutIntent.putExtra("duplicate", false);// 设置是否允许重复创建

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                this.context.getString(R.string.app_name));
        Parcelable icon = Intent.ShortcutIconResource.fromContext(
                this.context,
                R.drawable.logo_launcher);

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        Intent mainIntent = new Intent(this.context,
                LoginActivity.class);
        // For this package name the shortcut opens the Help screen instead of the login screen.
        if (this.context.getPackageName().equals("dortadex.wepolicy.android")) {
            mainIntent = new Intent(this.context,
                    Help.class);
        }
        // ACTION_MAIN with CATEGORY_LAUNCHER makes the shortcut start the activity the way a
        // launcher icon would.
        mainIntent.setAction(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, mainIntent);
        this.context.sendBroadcast(shortcutIntent);// 发送广播。
    }

    public boolean hasShortcut(Context context, String nameInit) {
        boolean result = false;
        // The authority comes from whichever installed provider is guarded by the launcher
        // read-settings permission, and the favourites table under it is queried.
        String uriStr = "content://"
                + findProviderAuthority(
                        context,
                        "com.android.launcher.permission.READ_SETTINGS")
                + "/favorites?notify=true";
        Uri uri = Uri.parse(uriStr);
        ContentResolver resolver = context.getContentResolver();
        // Matches on the trimmed app name from resources; any row at all counts as an existing
        // shortcut.
        Cursor cursor = resolver.query(uri, new String[] { "title",
                "iconResource" }, "title=?", new String[] { this.context
                .getString(R.string.app_name).trim() }, null);
        if (null != cursor && cursor.moveToFirst()) {
            cursor.close();
            result = true;
        }
        return result;
    }

    /*
     * 查找以指定权限保护的Provider的authority
     */
    private String findProviderAuthority(Context context, String permString) {
        // Returns the authority of the first provider, across all installed packages, whose read
        // or write permission equals permString, or null when none matches or the package list is
        // null.
        if (permString == null) {
            return null;
        }
        String result = null;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packInfos = pm.getInstalledPackages(8);
        if (packInfos == null) {
            return null;
        }
        ProviderInfo[] providers = null;
        for (PackageInfo info : packInfos) {
            providers = info.providers;
            if (providers != null) {
                for (ProviderInfo provider : providers) {
                    if (permString.equals(provider.readPermission)) {
                        return provider.authority;
                    }
                    if (permString.equals(provider.writePermission)) {
                        return provider.authority;
                    }
                }
            }
        }
        return result;
    }

}
