/*
 * Handles a click on the website option in WebsiteClassFragment's type popup: it sets siteType to
 * 0, relabels the classify text and dismisses the popup.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 网站选择 子菜单点击事件
 */
class SiteChoiceListener implements View.OnClickListener {
	private final PopupWindow popupWindow;
	final WebsiteClassFragment fragment;

	public SiteChoiceListener(WebsiteClassFragment fragment, PopupWindow popup) {

		this.fragment = fragment;
		this.popupWindow = popup;

	}

	@Override
	public void onClick(View v) {
		fragment.siteType = 0;
		fragment.classifyText.setText("网站");
		popupWindow.dismiss();
	}
}
