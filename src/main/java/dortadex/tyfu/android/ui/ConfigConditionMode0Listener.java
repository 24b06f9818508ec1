/*
 * Sets the configuration activity's resource mode to 0, refreshes which source views are shown,
 * and closes the dialog.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class ConfigConditionMode0Listener implements View.OnClickListener {
    ConfigConditionMode0Listener(ConfigurationConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resourcesFlag = 0;
        activity.updateSourceVisibility();
        // The dialog is dismissed only after the flag and view updates.
        activity.dismissDialog();
    }

    final ConfigurationConditionActivity activity;
}
