/*
 * Share-post listener whose start and completion callbacks do nothing; ShareHelper.onclick hands
 * it to the social service when opening the share panel, so results of shares made from that panel
 * are not acted on here.
 */
package dortadex.tyfu.android.util;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class EmptyPostListener implements SocializeListeners.SnsPostListener {
        final ShareHelper shareHelper;

        EmptyPostListener(ShareHelper shareHelper) {
            this.shareHelper = shareHelper;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int stCode, SocializeEntity entity) {
        }
    }
