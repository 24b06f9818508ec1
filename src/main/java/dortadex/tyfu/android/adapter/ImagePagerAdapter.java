/*
 * Pages through a list of views that the caller has already built, using each view itself as the
 * page key. The host object decides the extra work done when a page is shown: a
 * ShowWebImageActivity host loads the URL at the same index in images, and a ReportFragment host
 * refreshes the page as a PagerItemView. getItemPosition answers POSITION_NONE, so
 * notifyDataSetChanged re-runs instantiateItem for every page.
 */
package dortadex.tyfu.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import dortadex.tyfu.android.entity.LinkEntry;
import dortadex.tyfu.android.image.ShowWebImageActivity;
import dortadex.tyfu.android.ui.fragment.ReportFragment;
import dortadex.tyfu.android.viewext.PagerItemView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

	private List<View> views;
	/**
	 * Typed as Object; only a ShowWebImageActivity or a ReportFragment host triggers extra work.
	 */
	private Object host;
	/**
	 * Parallel to views by index; only read for a ShowWebImageActivity host, so it must be set
	 * first and be at least as long as views.
	 */
	private List<LinkEntry> images;

	public ImagePagerAdapter(Object host, List<View> views) {
		this.host = host;
		this.views = views;
	}

	public void setImages(List<LinkEntry> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		// A null list means zero pages.
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page key is the page's own view, as returned by instantiateItem.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// the page shown, which a refresh may already have replaced in views
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// The view is removed before being added so that a view still attached after a
		// POSITION_NONE refresh is not added to the container twice.
		if (views != null) {
			((ViewPager) container).removeView(views.get(position));
			((ViewPager) container).addView(views.get(position));
			if (host instanceof ShowWebImageActivity) {
				View view = views.get(position);
				((ShowWebImageActivity) host).loadImage(images.get(position).getUrl(), view);
			}
			// The cast requires every view to be a PagerItemView when the host is a
			// ReportFragment.
			if (host instanceof ReportFragment) {
				((PagerItemView) views
						.get(position)).updateView(false);
			}

			return views.get(position);
		} else {
			// Only reached when views is null, and then getCount is 0, so the pager asks for no
			// pages.
			return super.instantiateItem(container, position);
		}
	}

}
