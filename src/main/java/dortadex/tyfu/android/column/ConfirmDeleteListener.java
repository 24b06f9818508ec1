/*
 * Handles the OK button of the delete confirm dialog. It dismisses the dialog, then starts the
 * delete on the parent adapter: it records the row position, shows a progress dialog and sends
 * request 136 with the folder's id, with the adapter receiving the reply.
 */
package dortadex.tyfu.android.column;

import android.view.View;

import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.ConfirmDialog;

class ConfirmDeleteListener implements View.OnClickListener {

	final DeleteClickListener parent;
	private final ConfirmDialog dialog;
	private final int position;

	ConfirmDeleteListener(DeleteClickListener parent, ConfirmDialog dialog, int position) {
		this.parent = parent;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		if (null != dialog && dialog.isShowing())
			dialog.dismiss();

		// Set before the request so that deleteKeywordsOver removes the same row whose id is sent
		// below.
		parent.adapter.deletePosition = position;
		parent.adapter.progressDialog = AppUtils.getDialog(parent.adapter.context, "正在删除，请稍后...");
		parent.adapter.progressDialog.show();
		RequestManager.getInstance().deleteKeyword(parent.adapter, 136, parent.adapter.folders.get(position).getId());

	}

}
