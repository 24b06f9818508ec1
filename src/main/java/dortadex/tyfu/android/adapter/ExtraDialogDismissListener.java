/*
 * When the extra dialog closes, redraws the adapter held by the owning FolderExtraClickListener so
 * the category rows show any changes made in the dialog.
 */
package dortadex.tyfu.android.adapter;

import android.content.DialogInterface;

class ExtraDialogDismissListener implements DialogInterface.OnDismissListener {
    final FolderExtraClickListener parent;

    ExtraDialogDismissListener(FolderExtraClickListener folderExtraClickListener) {
        parent = folderExtraClickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        parent.adapter.notifyDataSetChanged();
    }
}
