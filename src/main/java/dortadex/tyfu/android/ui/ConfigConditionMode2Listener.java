/*
 * Sets resource mode 2 on the configuration activity, refreshes the source views, opens the
 * website selection step, then closes the dialog.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class ConfigConditionMode2Listener implements View.OnClickListener {
    ConfigConditionMode2Listener(ConfigurationConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resourcesFlag = 2;
        activity.updateSourceVisibility();
        activity.openSelectWebsite();
        activity.dismissDialog();
    }

    final ConfigurationConditionActivity activity;
}
