/*
 * Puts the obtained URL in the share parameters in place of any local image key, then starts the
 * owner's share.
 */
package com.umeng.socialize.sso;

class ImageUrlListener implements UMTencentSsoHandler.ObtainImageUrlListener {

    final ImageUrlAuthListener parent;

    ImageUrlListener(ImageUrlAuthListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(String url) {
        this.parent.owner.shareParams.putString("imageUrl", url);
        this.parent.owner.shareParams.remove("imageLocalUrl");
        this.parent.owner.performShare();
    }
}
