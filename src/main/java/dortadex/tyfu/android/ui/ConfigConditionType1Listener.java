/*
 * Stores match pattern 1 on the configuration activity, refreshes the match mode display, and
 * dismisses the dialog.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class ConfigConditionType1Listener implements View.OnClickListener {
    ConfigConditionType1Listener(ConfigurationConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.matchPattern = 1;
        activity.updateMatchMode();
        activity.dismissDialog();
    }

    final ConfigurationConditionActivity activity;
}
