/*
 * Popup choice handler that sets the fragment's classifyType to 0, the value search() then sends.
 * It also shows the label 网站 in classifyText and dismisses the popup.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;
import android.widget.PopupWindow;

class SiteChoiceClickListener implements View.OnClickListener {
    final SiteClassifyFragment fragment;
    private final PopupWindow popup;

    SiteChoiceClickListener(SiteClassifyFragment siteClassifyFragment, PopupWindow popupWindow) {
        this.fragment = siteClassifyFragment;
        this.popup = popupWindow;
    }

    public void onClick(View v) {
        this.fragment.classifyType = 0;
        this.fragment.classifyText.setText("网站");
        this.popup.dismiss();
    }
}
