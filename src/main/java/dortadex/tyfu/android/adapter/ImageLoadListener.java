/*
 * Completion listener for one carousel page's image load. The target view is copied from the
 * adapter's field at construction, so later pages that overwrite that field do not redirect this
 * load. The same listener instance is passed back to the loader on each retry, so url, size and
 * view stay tied together for every attempt.
 */
package dortadex.tyfu.android.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dortadex.tyfu.android.util.ContentParser;

/**
 * Retries the load with the original url and size after a failure or cancel. A finished bitmap
 * goes to the ImageView of the page that asked for it.
 */
class ImageLoadListener implements ImageLoadingListener {
    final HomeImagePagerAdapter adapter;
    private final String imageUrl;
    private final ImageSize imageSize;
    private final ImageView imageView;

    ImageLoadListener(HomeImagePagerAdapter homeImagePagerAdapter, String imageUrl, ImageSize imageSize) {
        adapter = homeImagePagerAdapter;
        this.imageUrl = imageUrl;
        this.imageSize = imageSize;
        // Copied now and not read later, since the adapter's field points to whichever page was
        // inflated last.
        this.imageView = homeImagePagerAdapter.imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        //加载不成功继续加载
        ImageLoader.getInstance().loadImage(imageUrl, imageSize, ContentParser.getOptions(), this);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The loader's view argument is not used; the request was made without a view, so the
        // captured view is the only target.
        imageView.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        //加载被取消继续加载
        ImageLoader.getInstance().loadImage(imageUrl, imageSize, ContentParser.getOptions(), this);
    }
}
