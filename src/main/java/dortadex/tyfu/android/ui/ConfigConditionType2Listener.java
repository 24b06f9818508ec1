/*
 * Stores match pattern 2 on the configuration activity, refreshes the match mode display, and
 * dismisses the dialog.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class ConfigConditionType2Listener implements View.OnClickListener {
    ConfigConditionType2Listener(ConfigurationConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.matchPattern = 2;
        activity.updateMatchMode();
        activity.dismissDialog();
    }

    final ConfigurationConditionActivity activity;
}
