/*
 * Handles taps on the first share row by looking up the share target at the tapped position,
 * asking the helper to open sharing there, and then closing the popup.
 */
package dortadex.tyfu.android.viewext;

import android.view.View;

import dortadex.tyfu.android.util.ShareHelper;

import com.umeng.socialize.bean.SHARE_MEDIA;

class FirstLineClickListener implements MyHorizontalScrollView.OnItemClickListener {
    final SharePopupWindow popup;
    private final ShareHelper shareHelper;

    FirstLineClickListener(SharePopupWindow popup, ShareHelper shareHelper) {
        this.popup = popup;
        this.shareHelper = shareHelper;
    }

    @Override
    public void onClick(View view, int pos) {
        // pos indexes the same list the row's adapter was built from, so the two must keep the
        // same order and length.
        SHARE_MEDIA shareM = popup.firstLineShares.get(pos)
                .getShare_MEDIA();
        shareHelper.openShare(shareM);
        popup.dismiss();
    }
}
