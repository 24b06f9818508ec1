/*
 * Page listener for the ShowWebImageActivity pager. On each page selection it shows that image's
 * title with HTML markup stripped, and a counter such as 3/10 for position 2 in a list of ten.
 */
package dortadex.tyfu.android.image;

import android.support.v4.view.ViewPager;
import android.text.Html;
import android.widget.TextView;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ShowWebImageActivity activity;
    private final TextView titleTextView;
    private final TextView textView;

    @Override
	public void onPageScrolled(int i, float v, int j) {
	}

	@Override
	public void onPageSelected(int position) {
		titleTextView.setText(Html.fromHtml(activity.images.get(position).getTitle()).toString());
		// position is zero-based, so one is added for display.
		textView.setText(String.valueOf(position + 1) + "/" +activity.images.size());
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	PageChangeListener(ShowWebImageActivity showwebimageactivity,  final TextView titleTextView2, final TextView textView) {
        activity = showwebimageactivity;
    	this.titleTextView = titleTextView2;
		this.textView = textView;
    }
}
