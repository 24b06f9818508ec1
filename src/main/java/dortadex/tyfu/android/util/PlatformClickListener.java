/*
 * Click handler built by ShareHelper.getCustomPlatform for the 更多 entry; instead of posting
 * through the SDK it calls ShareHelper.customPlatform, which hands the share text to the system
 * send intent.
 */
package dortadex.tyfu.android.util;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class PlatformClickListener implements SocializeListeners.OnSnsPlatformClickListener {
        final ShareHelper shareHelper;

        PlatformClickListener(ShareHelper shareHelper) {
            this.shareHelper = shareHelper;
        }

        @Override
        public void onClick(Context context, SocializeEntity entity,
                SocializeListeners.SnsPostListener listener) {
            shareHelper.customPlatform();
        }
    }
