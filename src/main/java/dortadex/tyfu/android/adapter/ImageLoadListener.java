package dortadex.tyfu.android.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Retries the load with the original url and size after a failure or cancel. A finished bitmap
 * goes to the adapter's imageView field.
 */
class ImageLoadListener implements ImageLoadingListener {
    final HomeImagePagerAdapter adapter;
    private final String imageUrl;
    private final ImageSize imageSize;

    ImageLoadListener(HomeImagePagerAdapter homeImagePagerAdapter, String imageUrl, ImageSize imageSize) {
        adapter = homeImagePagerAdapter;
        this.imageUrl = imageUrl;
        this.imageSize = imageSize;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    /**
     * There is no retry counter, so retries continue until a load completes.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        //加载不成功继续加载
        adapter.loadImage(imageUrl, imageSize);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The bitmap goes to whichever ImageView the adapter holds at completion time, not to the
        // view passed in.
        adapter.imageView.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        //加载被取消继续加载
        adapter.loadImage(imageUrl, imageSize);
    }
}
