/*
 * Confirm-button handler for SysMsgFragment's delete dialog. In deleteAll mode it deletes the
 * single message in selectedId with request code 220. Otherwise it deletes the adapter's selected
 * ids with code 221. The fragment is passed as the request listener in both cases.
 */
package dortadex.tyfu.android.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import dortadex.tyfu.android.service.RequestManager;

class DeleteMsgClickListener implements View.OnClickListener {
	final SysMsgFragment fragment;
	/**
	 * true 表示删除 selectedId 对应的信息<br>
	 * false 表示删除列表中已选择的信息
	 */
	private final boolean deleteAll;

	DeleteMsgClickListener(SysMsgFragment sysMsgFragment, boolean deleteAll) {
		fragment = sysMsgFragment;
		this.deleteAll = deleteAll;
	}

	@Override
	public void onClick(View v) {
		if (deleteAll) {
			fragment.showLoadingDialog("正在删除，请稍后...");
			RequestManager.getInstance().deleteSysMsg(fragment, 220, fragment.selectedId);
		} else {

			fragment.selectedIds = fragment.listView.getListSysMsgAdapter().getSelectedId();
			// An empty selection sends no request and shows no loading dialog. The dialog is still
			// dismissed below.
			if (!TextUtils.isEmpty(fragment.selectedIds)) {
				// 去掉末尾的分隔符
				fragment.selectedIds = fragment.selectedIds.substring(0, fragment.selectedIds.length() - 1);
				fragment.showLoadingDialog("正在删除，请稍后...");
				RequestManager.getInstance().deleteSysMsg(fragment, 221, fragment.selectedIds);
			}

		}
		fragment.confirmDialog.dismiss();
		// Selection mode is left only when its cancel-select-all control is showing.
		if (fragment.cancelSelectAllView.getVisibility() == View.VISIBLE) {
			fragment.exitAct();
		}
	}
}
