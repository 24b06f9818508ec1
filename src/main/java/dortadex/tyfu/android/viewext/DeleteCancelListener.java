/*
 * Cancel-button handler for a ReportPopupWindow's delete confirmation; it dismisses the owner's
 * deleteDialog, which the owner creates before attaching this listener.
 */
package dortadex.tyfu.android.viewext;

import android.view.View;

class DeleteCancelListener implements View.OnClickListener {
	final ReportPopupWindow owner;

	DeleteCancelListener(ReportPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.deleteDialog.dismiss();
	}
}
