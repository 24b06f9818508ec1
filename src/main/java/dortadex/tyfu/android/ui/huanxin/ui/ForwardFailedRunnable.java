/*
 * Closes the dialog it was given, then shows a short "转发失败" toast in the context of the
 * ForwardCallback's owner.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.app.Dialog;
import android.widget.Toast;

class ForwardFailedRunnable implements Runnable {
    final ForwardCallback outer;

    private final Dialog dialog;

    ForwardFailedRunnable(ForwardCallback outer, Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        Toast.makeText(outer.owner.context, "转发失败",
                Toast.LENGTH_SHORT).show();
    }
}
