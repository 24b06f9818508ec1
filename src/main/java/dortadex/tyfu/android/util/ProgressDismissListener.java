/*
 * Sets AppUtils.loadingDialog back to null once the dialog it is attached to is dismissed.
 */
package dortadex.tyfu.android.util;

import android.content.DialogInterface;

class ProgressDismissListener implements DialogInterface.OnDismissListener {

	@Override
	public void onDismiss(DialogInterface dialog) {
		AppUtils.loadingDialog = null;
	}

}
