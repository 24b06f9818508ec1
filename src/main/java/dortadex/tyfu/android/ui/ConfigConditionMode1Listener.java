/*
 * Sets resource mode 1 on the configuration activity, refreshes the source views, opens the custom
 * website step, then closes the dialog.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class ConfigConditionMode1Listener implements View.OnClickListener {
    ConfigConditionMode1Listener(ConfigurationConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resourcesFlag = 1;
        activity.updateSourceVisibility();
        activity.openCustomWebsite();
        activity.dismissDialog();
    }

    final ConfigurationConditionActivity activity;
}
