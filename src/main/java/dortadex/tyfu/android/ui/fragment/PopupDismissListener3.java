/*
 * Plays the closing animations when the site/column type popup of WebsiteClassFragment is
 * dismissed. It holds the popup's content view and loads animations through the fragment's
 * activity field, so the fragment must still be attached.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import dortadex.zhyq.android.R;

/**
 * 网站选择 关闭
 */
class PopupDismissListener3 implements PopupWindow.OnDismissListener {
    private final View popupView;

    final WebsiteClassFragment fragment;

    public PopupDismissListener3(WebsiteClassFragment fragment, View content) {

        this.fragment = fragment;
        this.popupView = content;
    }

    @Override
    public void onDismiss() {
        animatePopupOut();
    }

    /**
     * The choice panel uses visible_to_gone, while the root reuses view_gone_visible, the same
     * animation animatePopupIn plays when the popup opens.
     */
    private void animatePopupOut() {
        popupView.findViewById(R.id.ll_choice_parent).startAnimation(
                AnimationUtils.loadAnimation(fragment.activity, R.anim.visible_to_gone));
        popupView.findViewById(R.id.ll_root).startAnimation(
                AnimationUtils.loadAnimation(fragment.activity, R.anim.view_gone_visible));
    }
}
