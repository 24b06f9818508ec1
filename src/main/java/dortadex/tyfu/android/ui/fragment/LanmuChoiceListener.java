/*
 * Handles a click on the column option in WebsiteClassFragment's type popup: it sets siteType to
 * 1, relabels the classify text and dismisses the popup.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 栏目选择 子菜单点击事件
 */
class LanmuChoiceListener implements View.OnClickListener{
	private final PopupWindow popupWindow;
	final WebsiteClassFragment fragment;
	public LanmuChoiceListener(WebsiteClassFragment fragment, PopupWindow popup) {

		this.fragment = fragment;
		this.popupWindow = popup;

	}

	@Override
	public void onClick(View v) {
		fragment.siteType = 1;
		fragment.classifyText.setText("栏目");
		popupWindow.dismiss();
	}
}
