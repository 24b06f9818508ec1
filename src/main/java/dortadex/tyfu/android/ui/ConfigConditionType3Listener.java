/*
 * Stores match pattern 3 on the configuration activity, refreshes the match mode display, and
 * dismisses the dialog.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class ConfigConditionType3Listener implements View.OnClickListener {
    ConfigConditionType3Listener(ConfigurationConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.matchPattern = 3;
        activity.updateMatchMode();
        activity.dismissDialog();
    }

    final ConfigurationConditionActivity activity;
}
