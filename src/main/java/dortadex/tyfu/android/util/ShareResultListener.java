/*
 * Post listener registered by ShareHelper.openShare that shows a success toast on the helper's
 * activity when a share returns status 200, except for SMS, email, WeChat and WeChat circle, which
 * get no toast; the start event is ignored.
 */
package dortadex.tyfu.android.util;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {
        final ShareHelper shareHelper;

        ShareResultListener(ShareHelper shareHelper) {
            this.shareHelper = shareHelper;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int stCode, SocializeEntity entity) {
            // Comparing ordinals of the same enum gives the same result as comparing the constants
            // themselves.
            if(stCode == 200
                    && media.ordinal() != SHARE_MEDIA.SMS.ordinal()
                    && media.ordinal() != SHARE_MEDIA.EMAIL.ordinal()
                    && media.ordinal() != SHARE_MEDIA.WEIXIN.ordinal()
                    && media.ordinal() != SHARE_MEDIA.WEIXIN_CIRCLE.ordinal()) {
                Toast.makeText(shareHelper.activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

        }
    }
