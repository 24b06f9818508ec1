/*
 * Click handler for the cancel button of the logout prompt: it only closes that ConfirmDialog, and
 * only when it exists and is still showing.
 */
package dortadex.tyfu.android.viewext;

import android.view.View;

class CancelConfirmListener implements View.OnClickListener {
	private final ConfirmDialog confirmDialog;
	final RecommendThreeView owner;

	CancelConfirmListener(RecommendThreeView owner, ConfirmDialog confirm) {
		this.owner = owner;
		confirmDialog = confirm;
	}

	@Override
	public void onClick(View v) {
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
	}
}
