/*
 * Passes each dismissal of a dialog on to the ChatFragment2 given at construction by calling its
 * onDialogDismiss.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

    final ChatFragment2 fragment;

    DismissListener(ChatFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.onDialogDismiss();
    }
}
