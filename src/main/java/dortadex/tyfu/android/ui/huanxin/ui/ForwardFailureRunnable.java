/*
 * Error step of ContactsForwardCallback: it closes the dialog the callback was given and shows a
 * short "转发失败" toast, leaving ContactsActivity open, whereas the success step finishes it.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.app.Dialog;
import android.widget.Toast;

class ForwardFailureRunnable implements Runnable {

    final ContactsForwardCallback outer;

    private final Dialog dialog;

    ForwardFailureRunnable(ContactsForwardCallback outer, Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        Toast.makeText(outer.activity.activityContext, "转发失败",
                Toast.LENGTH_SHORT).show();
    }
}
