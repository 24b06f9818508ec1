/*
 * Folder picker popup for ExportManagementActivity: choosing a folder loads its export info, and
 * the popup closes on every choice.
 */
package dortadex.tyfu.android.ui;

import android.content.Context;

import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.viewext.FolderPopupWindow;

import java.util.List;

class FolderDropDownPopup extends FolderPopupWindow {

	FolderDropDownPopup(final ExportManagementActivity activity, final Context context, final List<Folder> positionList) {
		super(context, positionList);
		this.activity = activity;
	}

	public void modelChose(final int id) {
		// An id of -10 skips the request, but the popup is still dismissed.
		if(-10 != id){
            activity.getExportInfo(id);
		}
		activity.folderPopup.dismiss();
	}

	final ExportManagementActivity activity;
}
