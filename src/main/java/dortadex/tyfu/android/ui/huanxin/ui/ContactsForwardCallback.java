/*
 * Send callback for a forwarded message: success and error each post a runnable to the UI thread
 * that holds the same dialog, so that runnable can dismiss it; progress reports are ignored.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

import android.app.Dialog;

import com.easemob.EMCallBack;

class ContactsForwardCallback implements EMCallBack {

    final ContactsActivity activity;

    private final Dialog dialog;

    ContactsForwardCallback(ContactsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new ForwardSuccessRunnable(this, dialog));
    }

    @Override
    public void onProgress(int i, String arg1) {
    }

    @Override
    public void onError(int code, String message) {
        activity.runOnUiThread(new ForwardFailureRunnable(this, dialog));
    }
}
