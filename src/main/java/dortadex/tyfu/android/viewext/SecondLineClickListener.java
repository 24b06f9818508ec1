/*
 * Handles taps on the second share row, whose items carry no share platform. A copy-link item
 * copies through the share helper. Any other such item opens the contacts screen with the article
 * and the two flags, so the article can be forwarded in chat. The popup closes in every case.
 */
package dortadex.tyfu.android.viewext;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.ui.huanxin.ui.ContactsActivity;
import dortadex.tyfu.android.util.ShareHelper;

import com.umeng.socialize.bean.SHARE_MEDIA;

class SecondLineClickListener implements MyHorizontalScrollView.OnItemClickListener {
    final SharePopupWindow popup;
    private final ShareHelper shareHelper;
    private final Article article;
    private final boolean isWeibo;
    private final boolean isSearch;

    SecondLineClickListener(SharePopupWindow popup, ShareHelper shareHelper, Article article, boolean isWeibo, boolean isSearch) {
        this.popup = popup;
        this.shareHelper = shareHelper;
        this.article = article;
        this.isWeibo = isWeibo;
        this.isSearch = isSearch;
    }

    @Override
    public void onClick(View view, int pos) {
        SHARE_MEDIA shareM = popup.secondLineShares.get(pos)
                .getShare_MEDIA();
        // Only items without a platform are acted on; a second-row item that had one would just
        // close the popup.
        if (shareM == null) {
            // The branch is chosen by the displayed name, so this string must match the copy-link
            // label text exactly.
            if ("复制链接".equals(popup.secondLineShares.get(pos)
                    .getName())) {
                shareHelper.copyLinks();
            } else {
                Intent i = new Intent(popup.context,
                        ContactsActivity.class);
                // These extra keys and values are what the contacts screen reads to know what to
                // forward and where it was opened from.
                i.putExtra("forward_aricle",
                        article);
                i.putExtra("forward_isweibo", isWeibo);
                i.putExtra("forward_isSearch", isSearch);
                i.putExtra("startFrom",
                        "startFromArticleDetail");
                popup.context.startActivity(i);
            }
        }

        popup.dismiss();
    }
}
