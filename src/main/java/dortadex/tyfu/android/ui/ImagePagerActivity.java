/*
 * A full-screen image viewer. It reads an array of image paths from the PATHS extra and builds one
 * pager page per path, each with a zoomable image and a circular progress bar. Every image is
 * loaded through Universal Image Loader, whose visibility and progress listeners drive that page's
 * bar. Once all pages exist the adapter is attached and the pager opens at IMAGE_POSITION; the
 * page-change callbacks are empty.
 */
package dortadex.tyfu.android.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ImagePagerAdapter;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.image.ZoomableImageView;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.ContentParser;
import dortadex.tyfu.android.viewext.RoundProgressBar;
import dortadex.zhyq.android.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends CommonActivity implements
		ViewPager.OnPageChangeListener {

	public static final String PATHS = "paths";
	public static final String IMAGE_POSITION = "image_position";

	ViewPager pager;
	ImagePagerAdapter adapter;
	Object[] imagePaths;
	/**
	 * Filled in the same order as imagePaths, so page index i shows path i.
	 */
	List<View> pageViews = new ArrayList<View>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);
		RelativeLayout rl_image_pager = (RelativeLayout)findViewById(R.id.rl_image_pager);
		rl_image_pager.setBackgroundColor(Color.parseColor("#000000"));

		LinearLayout topLayout = (LinearLayout) findViewById(R.id.ll_status);
		if (!DortadexApp.isShowStatus) {
			topLayout.setVisibility(View.GONE);
		}
		((LinearLayout) findViewById(R.id.cancel_ll))
				.setOnClickListener(new FinishImagePagerListener(this));
		// The extra must deserialize to an Object[]; each element is turned into a URI string by
		// concatenation with "", so a null element becomes "null".
		imagePaths = (Object[]) getIntent().getSerializableExtra(PATHS);
		final int currentPos = getIntent()
				.getIntExtra(IMAGE_POSITION, 0);
		pager = (ViewPager) findViewById(R.id.viewpager);
		for (Object imagePath : imagePaths) {
			View view = getLayoutInflater().inflate(R.layout.image_loading,
					null, false);
			ZoomableImageView imageView = (ZoomableImageView) view
					.findViewById(R.id.image);
			final RoundProgressBar bar = (RoundProgressBar) view
					.findViewById(R.id.roundProgressBar);
			ViewGroup.LayoutParams layoutParams = bar.getLayoutParams();
			// The bar is sized to 60dp in both directions, converted to pixels for this screen.
			layoutParams.width = AppUtils.convertdipTopx(this, 60);
			layoutParams.height = AppUtils.convertdipTopx(this, 60);
			bar.setLayoutParams(layoutParams);
			bar.setCricleColor(Color.BLACK);
			bar.setCricleProgressColor(Color.WHITE);
			bar.setTextColor(Color.WHITE);
			bar.setRoundWidth(getResources().getDimensionPixelSize(R.dimen.circle_width));
			// The bar's range is 0 to 100.
			bar.setMax(100);
			bar.setTextIsDisplayable(true);
			bar.setTextSize(getResources().getDimensionPixelSize(R.dimen.circle_textsize));
			ImageLoader.getInstance().displayImage("" + imagePath,
					imageView, ContentParser.getBigPicOptions(),
					new ImageLoadingVisibilityListener(this, bar),
					new ImageLoadingProgressListener2(this, bar));
			pageViews.add(view);
		}
		adapter = new ImagePagerAdapter(this, pageViews);
		pager.setAdapter(adapter);
		// Must follow setAdapter; before that the pager has no pages to move to.
		pager.setCurrentItem(currentPos);
		pager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}
}
