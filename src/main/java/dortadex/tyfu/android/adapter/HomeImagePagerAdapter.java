/*
 * Endless image carousel over a list of articles. Page positions wrap onto the list with modulo.
 * Each page inflates its own view and loads the article's image through the universal image
 * loader, at a size scaled to a height of 197. The image view is stored in a shared field just
 * before loadImage, and ImageLoadListener copies it during construction, so those two steps must
 * stay in that order.
 */
package dortadex.tyfu.android.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.util.ContentParser;
import dortadex.zhyq.android.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

public class HomeImagePagerAdapter extends PagerAdapter {

    private List<Article> imageItems;
    private Activity activity;
    private View.OnClickListener clickListener;
    /**
     * Holds the image view of the most recently instantiated page; it matters only at the moment a
     * new ImageLoadListener is built.
     */
    ImageView imageView;

    public HomeImagePagerAdapter(Activity activity, List<Article> imageItems,
                                 View.OnClickListener clickListener) {
        this.imageItems = imageItems;
        this.activity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // A non-empty list reports Integer.MAX_VALUE pages so the pager can scroll without end; a
        // null or empty list reports 0.
        return (imageItems == null || imageItems.size() == 0) ? 0 : Integer.MAX_VALUE;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    /**
     * Removes the page's view from the container.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a changed
        // article list shows up.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        int newPosition = position % imageItems.size();
        // Java's modulo keeps the sign, so a position of -1 with 4 items gives -1, which is
        // shifted to 3.
        if (newPosition < 0) {
            newPosition = newPosition + imageItems.size();
        }
        Article item = imageItems.get(newPosition);
        View childView = View.inflate(activity, R.layout.home_child_view, null);
        imageView = (ImageView) childView.findViewById(R.id.help_view);
        //默认把图片缩放到充满ImageView
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Keeps the aspect ratio at height 197: an image 394 high and 600 wide gives a divisor of
        // 2.0 and a width of 300, so 300 by 197 is requested.
        float screenWidth = (float) (item.getImg_height() / 197.0);
        int width = (int) (item.getImg_width() / screenWidth);
        ImageSize size = new ImageSize(width, 197);
        // imageView has to be assigned above before this call, because the listener reads the
        // adapter's field in its constructor.
        loadImage(item.getImg_url(), size);

        ViewParent vp = childView.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(childView);
        }
        ((ViewPager) container).addView(childView);

        return childView;
    }

    /**
     * 递归加载图片，给定的url必须要加载成功，否则不停的加载
     */

    public void loadImage(String url, ImageSize size) {

        // The listener carries the url, size and this page's view, so a retry repeats exactly the
        // same request for the same page.
        ImageLoader.getInstance().loadImage(url, size, ContentParser.getOptions(),
                new ImageLoadListener(this, url, size)
        );
    }
}
