/*
 * Post listener used by ShareHelper.weiBoShare that shows a toast when posting starts and another
 * when it completes, whatever platform or status code is reported.
 */
package dortadex.tyfu.android.util;

import android.content.Context;
import android.widget.Toast;

import dortadex.tyfu.android.viewext.CustomToast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ToastPostListener implements SocializeListeners.SnsPostListener {
        final ShareHelper shareHelper;
        private final Context context;

        ToastPostListener(ShareHelper shareHelper, Context context) {
            this.shareHelper = shareHelper;
            this.context = context;
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int stCode, SocializeEntity entity) {
            // Shown on every completion, including non-200 status codes, unlike
            // ShareResultListener.
            CustomToast.makeText(context, "分享完成", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart() {
            CustomToast.makeText(context, "开始分享", Toast.LENGTH_SHORT).show();
        }


    }
