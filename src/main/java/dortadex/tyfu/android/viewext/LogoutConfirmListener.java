/*
 * Confirm-button handler for the prompt shown after saved settings change: it closes the prompt if
 * showing, shows a progress dialog, then has the owner report logout and finish the activity.
 */
package dortadex.tyfu.android.viewext;

import android.view.View;

class LogoutConfirmListener implements View.OnClickListener {
	private final ConfirmDialog confirmDialog;
	final RecommendThreeView owner;

	LogoutConfirmListener(RecommendThreeView owner, ConfirmDialog confirm) {
		this.owner = owner;
		confirmDialog = confirm;
	}

	@Override
	public void onClick(View v) {
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		
		owner.initDialog("正在注销，请稍后");
		owner.exitSuccess();
	}
}
