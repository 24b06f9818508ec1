/*
 * Forwards any click to owner.modelChose(-10). FolderPopupWindow attaches it to the area around
 * its grid, so -10 reaches modelChose in place of a folder id.
 */
package dortadex.tyfu.android.viewext;

import android.view.View;

class FolderPopupClickListener implements android.view.View.OnClickListener {
    final FolderPopupWindow owner;

    FolderPopupClickListener(FolderPopupWindow popupwindow) {
        super();
        owner = popupwindow;
    }

    public void onClick(View view) {
        owner.modelChose(-10);
    }
}
