/*
 * Image-load callback for one carousel page: the loaded bitmap goes into the page's ImageView, and
 * a failure or cancellation shows the nobanner drawable. On cancellation it also asks the fragment
 * to load the same URL into the same view again, so loads are restarted for as long as they are
 * cancelled.
 */
package dortadex.tyfu.android.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import dortadex.zhyq.android.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CarouselImageListener implements ImageLoadingListener {

    final ArticleTags fragment;// 主页Fragment
    private final ImageView imageView;
    private final String imageUrl;

    CarouselImageListener(ArticleTags fragment, ImageView imageView,
            String imageUrl) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onLoadingStarted(String uri, View view) {
        System.out.println(uri);
    }

    @Override
    public void onLoadingFailed(String uri, View view, FailReason failReason) {
        imageView.setImageResource(R.drawable.nobanner);
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
        imageView.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String uri, View view) {
        imageView.setImageResource(R.drawable.nobanner);
        fragment.loadImage2(imageUrl, imageView);
    }
}
