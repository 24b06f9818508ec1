/*
 * Handles a tap on a row's delete strip by showing a confirm dialog and wiring its two buttons: OK
 * to ConfirmDeleteListener with this row's position, and cancel to CancelDeleteListener.
 */
package dortadex.tyfu.android.column;

import android.view.View;

import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.zhyq.android.R;

class DeleteClickListener implements View.OnClickListener {

	final ColumnGridAdapter adapter;
	private final int position;

	DeleteClickListener(ColumnGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		final ConfirmDialog content = new ConfirmDialog(adapter.context, R.style.DialogTheme, "提示", "您确定要永久删除该专题吗？");
		content.show();
		content.setPositiveOnClickListener(new ConfirmDeleteListener(this, content, position));
		content.setCancleOnClickListener(new CancelDeleteListener(this, content));
	}

}
