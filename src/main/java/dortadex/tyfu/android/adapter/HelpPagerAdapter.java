/*
 * Help pager that shows one image per resource id, using the older View-based PagerAdapter
 * callbacks. Each page is inflated fresh, gets its bitmap from AppUtils.readBitMap, and is removed
 * again in destroyItem. The last page can also show register and login buttons wired to the
 * caller's listener. When the host is the Help activity, each image view is passed to
 * Help.handleListener.
 */
package dortadex.tyfu.android.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import dortadex.tyfu.android.ui.Help;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

public class HelpPagerAdapter extends PagerAdapter {

    private int[] imageIds;
    private Activity activity;
    private Bitmap bitmap;

    private View.OnClickListener clickListener;

    public HelpPagerAdapter(Activity activity, int[] imageIds, View.OnClickListener clickListener) {
        this.activity = activity;
        this.imageIds = imageIds;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // One page per id; an empty array gives an empty pager.
        return imageIds.length;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public Object instantiateItem(View container, int position) {

        View childView = View.inflate(activity, R.layout.help_child_view, null);
        ImageView imageView = (ImageView) childView.findViewById(R.id.help_view);

        // The field holds the bitmap only while it is wrapped in a drawable and is then cleared;
        // after that only the drawable refers to it.
        bitmap = AppUtils.readBitMap(activity, imageIds[position]);

        imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));

        bitmap = null;

        // Only the final page, index imageIds.length - 1 (4 for five images), can carry the login
        // row, and only when the app's package name equals the given string.
        if (position == imageIds.length - 1) {

            String pkgName = activity.getPackageName();
            if ("dortadex.wepolicy.android".equals(pkgName)) {

                childView.findViewById(R.id.ll_login).setVisibility(View.VISIBLE);

                Button register = (Button) childView.findViewById(R.id.btn_regist);

                Button login = (Button) childView.findViewById(R.id.btn_login);

                // Both buttons share one listener, so the caller has to tell them apart by view
                // id.
                register.setOnClickListener(clickListener);

                login.setOnClickListener(clickListener);
            }

        }

        if (activity instanceof Help) {

            Help help = (Help) activity;
            help.handleListener(imageView);
        }

        ((ViewPager) container).addView(childView);

        return childView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    /**
     * The container is the ViewPager that the page was added to in instantiateItem, so the same
     * view object is removed here.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);

    }
}
