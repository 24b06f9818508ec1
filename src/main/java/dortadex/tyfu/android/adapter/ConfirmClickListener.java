/*
 * Handles the confirm button of the dialog built by showConfirmPopWindow. Mode 1 deletes the
 * captured file and mode 2 renames it. Each shows a loading dialog and starts a server request
 * whose reply the adapter handles.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;
import android.widget.Toast;

import dortadex.tyfu.android.entity.FileInfo;
import dortadex.tyfu.android.viewext.CustomToast;

class ConfirmClickListener implements View.OnClickListener {

    final ExportArticleAdapter adapter;
    private final int actionType;
    private final FileInfo item;

    ConfirmClickListener(ExportArticleAdapter adapter, int mode, FileInfo item) {
        this.adapter = adapter;
        this.actionType = mode;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // An empty rename only shows a toast and skips the dismiss below, so the dialog stays open
        // for a new name.
        if (actionType == 2 && "".equals(adapter.confirmDialog.returnNewName())) {
            CustomToast.makeText(adapter.context8, "文件名字不能为空", Toast.LENGTH_SHORT).show();
        }else {
            if (actionType == 1) {
                adapter.showLoading("正在删除，请稍后...");
               adapter.deleteRxportByIds(item.getId());

            }else if (actionType == 2) {
                adapter.showLoading("");
                String newName = adapter.confirmDialog.returnNewName();
                // Stored so the success reply can show the typed base name joined with the saved
                // suffix.
                adapter.newFileName = newName;
               adapter.renameFolderExport(item.getId(), newName);
            }
            adapter.confirmDialog.dismiss();
        }
    }
}
