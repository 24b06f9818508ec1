/*
 * Full-screen image viewer that reads a serialized list of LinkEntry items from its intent and
 * pages through them in a ViewPager. onCreate picks the starting index by matching an image extra
 * against each entry's URL, or else takes it from a position extra. It then builds one loading
 * placeholder view per entry and hands them, with the list, to ImagePagerAdapter. loadImage fills
 * a given page view through ImageLoader, and download saves the current image through
 * ImageDownloadTask, which calls back setSuccess. The back key, the back button and a single tap
 * each finish the activity with a left-to-right animation.
 */
package dortadex.tyfu.android.image;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.adapter.ImagePagerAdapter;
import dortadex.tyfu.android.entity.LinkEntry;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.ContentParser;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.RoundProgressBar;
import dortadex.zhyq.android.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShowWebImageActivity extends Activity {

	private ViewPager viewPager;
	private List<View> imageViews = new ArrayList<View>();

	/**
	 * Package-visible so PageChangeListener can read titles and the count. It is null when the
	 * intent has no images extra.
	 */
	List<LinkEntry> images;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);

		
		String imageUrl = getIntent().getStringExtra("image");
		
		images = (ArrayList<LinkEntry>) getIntent().getSerializableExtra("images");
		
		int position = 0;
		// When the image URL is set but matches no entry, or the list is null, the start index
		// stays 0.
		if (!TextUtils.isEmpty(imageUrl)) {
			if (images != null) {
				for (int i = 0; i < images.size(); i++) {
					if (imageUrl.equals(images.get(i).getUrl())) {
						position = i;
						break;
					}
				}
			}
		} else {
			position = getIntent().getIntExtra("position", 0);
		}
		
		setContentView(R.layout.show_webimage);

	   
	    RelativeLayout layout=(RelativeLayout)findViewById(R.id.show_webimage);

		layout.setBackgroundColor(Color.parseColor("#000000"));

		final TextView textView = (TextView) findViewById(R.id.show_webimage_imagepath_textview);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		LinearLayout backLL = (LinearLayout) findViewById(R.id.cancel_ll);
		// 图片标题
		final TextView titleTextView = (TextView) findViewById(R.id.title);
		// 点击返回，从左到右退出

		backLL.setOnClickListener(new BackClickListener(this));

		// This runs before the adapter is built, because the adapter receives imageViews and that
		// list is filled here, one view per image.
		initViews(images);

		// 显示标题
		if(images!=null){
			// Requires an entry at position, so an empty list or a position extra past its end
			// throws here.
			titleTextView.setText(Html.fromHtml(images.get(position).getTitle()).toString());
			textView.setText(String.valueOf((position + 1)) + "/" + images.size());
			// With a single image, the 1/1 counter is hidden.
			if (images.size() ==1) {
				textView.setVisibility(View.GONE);
			}
		}

		ImagePagerAdapter adapter = new ImagePagerAdapter(this, imageViews);
		adapter.setImages(images);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(new PageChangeListener(this, titleTextView, textView));
		
	}

	public void initViews(List<LinkEntry> images) {
		if (images != null && images.size() > 0) {
			for (int i = 0; i < images.size(); i++) {
				View view = View.inflate(ShowWebImageActivity.this, R.layout.image_loading, null);
				imageViews.add(view);
			}
		}
	}

	/**
	 * Attaches a new SingleTapBackListener and sizes the progress bar to 60 dp square, then hands
	 * the URL to ImageLoader. ImageLoader reports to LoadingBarListener and
	 * LoadingProgressListener.
	 */
	public void loadImage(String url, View view) {
		ZoomableImageView imageView = (ZoomableImageView) view.findViewById(R.id.image);
		imageView.setSingleTab(new SingleTapBackListener(this));
		
		RoundProgressBar roundProgressBar  = (RoundProgressBar) view.findViewById(R.id.roundProgressBar);
		ViewGroup.LayoutParams layoutParams = roundProgressBar.getLayoutParams();
		layoutParams.width = AppUtils.convertdipTopx(this, 60);
		layoutParams.height = AppUtils.convertdipTopx(this, 60);
		roundProgressBar.setLayoutParams(layoutParams);
		
		roundProgressBar.setCricleColor(Color.BLACK);
		roundProgressBar.setCricleProgressColor(Color.WHITE);
		roundProgressBar.setTextColor(Color.WHITE);
		roundProgressBar.setRoundWidth(getResources().getDimensionPixelSize(R.dimen.circle_width));
		// Progress runs on a 0 to 100 scale.
		roundProgressBar.setMax(100);
		roundProgressBar.setTextIsDisplayable(true);//显示进度条百分比
		roundProgressBar.setTextSize(getResources().getDimensionPixelSize(R.dimen.circle_textsize));
		
		ImageLoader.getInstance().displayImage(url, imageView, ContentParser.getBigPicOptions(), new LoadingBarListener(this, roundProgressBar),
				new LoadingProgressListener(this, roundProgressBar));
	}

	public void download(View v) {
		// Saves whichever page is showing when this is called.
		new ImageDownloadTask(this).execute(images.get(viewPager.getCurrentItem()).getUrl());
	}

	public void setSuccess() {
		CustomToast.makeText(this, "图片保存在"+"\""+Environment.getExternalStorageDirectory()+"/Plat/image/"+"文件夹下", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			AppUtils.startAnimationLeftToRight(this);
		}
		// The key event still goes to the superclass after finishing.
		return super.onKeyUp(keyCode, event);
	}
}
