/*
 * Failure step of CreatePrivateGroupListener, posted when createPrivateGroup throws; it shows the
 * short group-creation failure toast and leaves the forward dialog open.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.widget.Toast;

import com.easemob.easeui.R;

class CreateGroupFailedRunnable implements Runnable {
    final CreatePrivateGroupListener outer;


    CreateGroupFailedRunnable(CreatePrivateGroupListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        Toast.makeText(outer.activity.activityContext,
                R.string.Failed_to_create_groups, Toast.LENGTH_SHORT).show();
    }
}
