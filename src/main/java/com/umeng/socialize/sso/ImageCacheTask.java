/*
 * Loads a local image file on a background thread for TencentShareHandler while the owner's
 * progress dialog is shown. When done, it closes the dialog, switches the share parameters from
 * the remote image key to the local file name and calls the owner's performShare.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.common.SocialAsyncTask;
import com.umeng.socialize.utils.BitmapUtils;
import com.umeng.socialize.utils.SocializeUtils;

/**
 * [缓存图片]<br/>
 */
class ImageCacheTask extends SocialAsyncTask {

    final TencentShareHandler owner;

    private final String filePath;

    ImageCacheTask(TencentShareHandler owner, String filePath) {
        this.owner = owner;
        this.filePath = filePath;
    }

    @Override
    protected void onPostExecute(Object result) {
        // cacheBitmapFile always returns null, so the cast never fails.
        onCacheDone((Void) result);
    }

    @Override
    protected Object doInBackground() {
        return cacheBitmapFile();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.setProgressMessage("");
        SocializeUtils.safeShowDialog(this.owner.progressDialog);
    }

    protected Void cacheBitmapFile() {
        // The returned bitmap is discarded; only the call's effect inside BitmapUtils is used.
        BitmapUtils.getBitmapFromFile(filePath);
        return null;
    }

    protected void onCacheDone(Void result) {
        super.onPostExecute(result);

        SocializeUtils.safeCloseDialog(this.owner.progressDialog);

        // 因为已经缓存起来，自动使用file协议
        String fileName = BitmapUtils.getFileName(filePath);
        // Swaps the keys so that only the local image key is present when sharing.
        this.owner.shareParams.putString("imageLocalUrl", fileName);
        this.owner.shareParams.remove("imageUrl");
        this.owner.performShare();
    }
}
