/*
 * Static helpers for article content: mapping share-source codes to logo drawables, building
 * Universal Image Loader display options, pulling image links out of HTML, and cutting bitmaps
 * into rounded copies. The logo map and the three shared option objects are built on first use and
 * reused after that. extract scans the HTML with a regex and returns one LinkEntry for each usable
 * img tag.
 */
package dortadex.tyfu.android.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import dortadex.tyfu.android.entity.LinkEntry;
import dortadex.zhyq.android.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 内容分析类
 */
public class ContentParser {
	
	/**
	 * Share code to logo resource, filled on the first parseFaceDrawableId call.
	 */
	private static Map<Integer, Integer> faceDrawables = null;
	private static DisplayImageOptions bigPicOptions, headOptions, defaultOptions;
	
	/**
	 * Any code not in the map falls back to the default head image; for example, share 5 has no
	 * entry and yields right_userhead.
	 */
	public static int parseFaceDrawableId(int share) {
		if (faceDrawables == null) {
			faceDrawables = new HashMap<Integer, Integer>();
			faceDrawables.put(1, R.drawable.logo_sinaweibo);
			faceDrawables.put(2, R.drawable.logo_neteasemicroblog);
			faceDrawables.put(3, R.drawable.logo_sohumicroblog);
			faceDrawables.put(4, R.drawable.logo_tencentweibo);
			faceDrawables.put(6, R.drawable.logo_twitter);
			faceDrawables.put(7, R.drawable.logo_fenghuang);
			faceDrawables.put(8, R.drawable.logo_tianya);
			faceDrawables.put(9, R.drawable.logo_renmin);
			faceDrawables.put(10, R.drawable.logo_xinhua);
		}
		return faceDrawables.containsKey(share) ? faceDrawables.get(share) : R.drawable.right_userhead;
	}
	
	//默认图片的配置
	public static DisplayImageOptions getOptions() {
		// Built once and cached in the static field; the head and big-picture getters follow the
		// same pattern with different placeholders.
		if (defaultOptions == null) {
			defaultOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.load_image_small) // 加载过程中的显示的图片资源
			.showImageForEmptyUri(R.drawable.load_image_small) // uri为空时的显示图片资源
			.showImageOnFail(R.drawable.load_image_small) // 加载失败时显示的图片资源
			.resetViewBeforeLoading(false) // 开始加载时是否先清空原有资源(	true-是/false-否)
			.cacheInMemory(true) // 加载到内存缓存
			.cacheOnDisk(true) // 加载到磁盘缓存
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT) //设置图片缩放的方式
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new SimpleBitmapDisplayer()) // 设置显示风格
			.build();
		}
		return defaultOptions;
	}
	
	//用户头像的配置
	public static DisplayImageOptions getHeadImageOptions() {
		if (headOptions == null) {
			headOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.userhead_default) // 加载过程中的显示的图片资源
			.showImageForEmptyUri(R.drawable.userhead_default) // uri为空时的显示图片资源
			.showImageOnFail(R.drawable.userhead_default) // 加载失败时显示的图片资源
			.resetViewBeforeLoading(false) // 开始加载时是否先清空原有资源(	true-是/false-否)
			.cacheInMemory(true) // 加载到内存缓存
			.cacheOnDisk(true) // 加载到磁盘缓存
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT) //设置图片缩放的方式
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new SimpleBitmapDisplayer()) // 设置显示风格
			.build();
		}
		return headOptions;
	}
	
	//图片消息的大图时的配置
	public static DisplayImageOptions getBigPicOptions() {
		// Unlike the other two, this keeps no in-memory copy, shows no loading placeholder and
		// fades images in over 300 ms.
		if (bigPicOptions == null) {
			bigPicOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.load_image_circle) // uri为空时的显示图片资源
			.showImageOnFail(R.drawable.load_image_circle) // 加载失败时显示的图片资源
			.resetViewBeforeLoading(false) // 开始加载时是否先清空原有资源(	true-是/false-否)
			.cacheOnDisk(true) // 加载到磁盘缓存
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT) //设置图片缩放的方式
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new FadeInBitmapDisplayer(300)) // 设置显示风格
			.build();
		}
		return bigPicOptions;
	}
	
	/**
	 * Builds a fresh options object on each call, using resId for both failed loads and empty
	 * URIs.
	 */
	public static DisplayImageOptions getFaceOptions(int resId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(resId).showImageForEmptyUri(resId).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		return options;
	}
	
	/**
	 * The progress bar is handed to both the loading and progress listeners, so it tracks this one
	 * load.
	 */
	public static void displayImage(String url, ImageView imageView, ProgressBar progressBar, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, imageView, options, new ProgressBarLoadingListener(progressBar), new ProgressBarUpdateListener(progressBar));
	}
	
	/**
	 * Returns an empty list when no img tag matches. The outer title argument is used only for
	 * tags that yield no title of their own.
	 */
	public static List<LinkEntry> extract(String title, String content) {
		List<LinkEntry> links = new ArrayList<LinkEntry>();
		// 创建正则表达式规则
		String pattern = "<(img|IMG)(.*?)/>";
		Pattern ptn = Pattern.compile(pattern);
		Matcher mat = ptn.matcher(content);
		while (mat.find()) {
			String temp = mat.group();
			// Tags without src are skipped, as are any that contain ".gif" anywhere in the tag
			// text.
			if (!temp.contains("src") || temp.contains(".gif")) {
				continue;
			}
			LinkEntry link = new LinkEntry();
			link.setUrl(temp.replaceAll("(.*?)src=\"(.*?)\"(.*?)$", "$2").replaceAll("/square/", "/large/").replaceAll("/thumbnail/", "/large/"));
			if (temp.contains("title")) {
				link.setTitle(temp.replaceAll("(.*?)title=\"(.*?)\"(.*?)$", "$2"));
			}
			// alt is read only when no title attribute set a value; an empty title="" still counts
			// as set, so alt is skipped and the outer title is used below.
			if (temp.contains("alt") && link.getTitle() == null) {
				link.setTitle(temp.replaceAll("(.*?)alt=\"(.*?)\"(.*?)$", "$2"));
			}
			if (TextUtils.isEmpty(link.getTitle())) {//本来内层有标题的话，就不取外层的标题了，如果两者都没有，才取外层的标题
				link.setTitle(title);
			}
			links.add(link);
		}
		return links;
	}
	
	/**
	 * Grabs the frame at time 0 of the video; it returns null when the source cannot be read, and
	 * the retriever is released in every case.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private Bitmap extractVideoFrame(String videoPath, int width, int height) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			// On API 14 and above the overload that takes request headers is used, here with an
			// empty map.
			if (Build.VERSION.SDK_INT >= 14)
				retriever.setDataSource(videoPath, new HashMap<String, String>());
			else
				retriever.setDataSource(videoPath);
			bitmap = retriever.getFrameAtTime(0);
		} catch (IllegalArgumentException ex) {
			// Assume this is a corrupt video file
		} catch (RuntimeException ex) {
			// Assume this is a corrupt video file.
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}
		return bitmap;
	}

	/**
	 * Draws a filled rounded rectangle as a mask and then paints the source through it. The corner
	 * radius is half the width, so a 100x100 input becomes a circle of radius 50.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
				.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		// Integer division happens before the float conversion; a width of 101 gives a radius of
		// 50.
		final float roundPx = bitmap.getWidth() / 2;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the mask drawn above is opaque; the mask's colour
		// matters only for its full alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
