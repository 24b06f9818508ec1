/*
 * Stores match pattern 0 on the configuration activity, refreshes the match mode display, and
 * dismisses the dialog.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class ConfigConditionType0Listener implements View.OnClickListener {
    ConfigConditionType0Listener(ConfigurationConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.matchPattern = 0;
        activity.updateMatchMode();
        activity.dismissDialog();
    }

    final ConfigurationConditionActivity activity;
}
