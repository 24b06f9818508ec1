/*
 * Cancel button handler for the delete confirm dialog: closes the dialog if it is still showing,
 * then leaves delete mode and redraws the grid through the parent's adapter.
 */
package dortadex.tyfu.android.column;

import android.view.View;

import dortadex.tyfu.android.viewext.ConfirmDialog;

class CancelDeleteListener implements View.OnClickListener {

	final DeleteClickListener parent;
	private final ConfirmDialog dialog;

	CancelDeleteListener(DeleteClickListener parent, ConfirmDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {

		if (null != dialog && dialog.isShowing())
			dialog.dismiss();

		parent.adapter.deleteShow = false;
		parent.adapter.notifyDataSetChanged();

	}
}
