/*
 * Popup choice handler that sets the fragment's classifyType to 1, which search() sends with its
 * request. It also shows the label 栏目 and closes the popup.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;
import android.widget.PopupWindow;

class LanmuChoiceClickListener implements View.OnClickListener {
    final SiteClassifyFragment fragment;
    private final PopupWindow popup;

    LanmuChoiceClickListener(SiteClassifyFragment siteClassifyFragment, PopupWindow popupWindow) {
        this.fragment = siteClassifyFragment;
        this.popup = popupWindow;
    }

    public void onClick(View v) {
        this.fragment.classifyType = 1;
        this.fragment.classifyText.setText("栏目");
        this.popup.dismiss();
    }
}
