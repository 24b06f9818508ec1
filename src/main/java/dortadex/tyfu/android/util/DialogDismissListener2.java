/*
 * Resets the static LoginDialogHelper.loginDialog to null when the dialog it is attached to is
 * dismissed; LogoutClickListener checks that field for null before dismissing.
 */
package dortadex.tyfu.android.util;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnDismissListener {
        final LoginDialogHelper dialogHelper;

        DialogDismissListener2(LoginDialogHelper dialogHelper) {
            this.dialogHelper = dialogHelper;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            LoginDialogHelper.loginDialog = null;
        }
    }
