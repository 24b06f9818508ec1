/*
 * Success step of ContactsForwardCallback: it notifies HuanxinManager with a null command message,
 * closes the dialog, shows "转发成功" and finishes ContactsActivity.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.app.Dialog;
import android.widget.Toast;

import dortadex.tyfu.android.ui.huanxin.HuanxinManager;

class ForwardSuccessRunnable implements Runnable {

    final ContactsForwardCallback outer;

    private final Dialog dialog;

    ForwardSuccessRunnable(ContactsForwardCallback outer, Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        HuanxinManager.getInstance().notifyGetNewCmdMessage(null);
        dialog.dismiss();
        Toast.makeText(outer.activity.activityContext, "转发成功",
                Toast.LENGTH_SHORT).show();

        // The dialog is dismissed before finish(), so no dialog window stays attached to the
        // finishing activity.
        outer.activity.finish();
    }
}
