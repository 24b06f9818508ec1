/*
 * Auth listener for TencentShareHandler. When authorization completes with a "uid" entry, it asks
 * the owner for a URL for the image using that value and passes the result to ImageUrlListener.
 * The start, error and cancel callbacks do nothing.
 */
package com.umeng.socialize.sso;

import android.os.Bundle;

import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.error.SocializeError;
import com.umeng.socialize.media.UMImage;

class ImageUrlAuthListener implements SocializeListeners.UMAuthListener {

    final TencentShareHandler owner;

    private final UMImage image;

    ImageUrlAuthListener(TencentShareHandler owner, UMImage image) {
        this.owner = owner;
        this.image = image;
    }

    @Override
    public void onStart(SharePlatform share_media) {

    }

    @Override
    public void onError(SocializeError error, SharePlatform platform) {

    }

    @Override
    public void onComplete(Bundle value, SharePlatform platform) {
        // Without a "uid" value nothing happens, so the share does not continue.
        if (value != null && value.containsKey("uid")) {

            String token = value.getString("uid");
            owner.getBitmapUrl(this.image, token, new ImageUrlListener(this));
        }
    }

    @Override
    public void onCancel(SharePlatform platform) {

    }
}
