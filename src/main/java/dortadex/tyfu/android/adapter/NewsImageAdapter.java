/*
 * Base adapter that fills a news row's image slots from an article's image links, using settings
 * read once in the constructor. One or two links go to a single visible slot, imageSloty or
 * imageSlotz as the abstract setting decides, with the other hidden. Three or more links go to
 * slots A, B and C in the linearSlotE strip, and none hides those views. bindImages adds image,
 * wifi-only and network-type checks, and displayImage2 loads each URL through the shared
 * ImageLoader with options from ContentParser.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import dortadex.tyfu.android.AppConfig;
import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.LinkEntry;
import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.tyfu.android.util.ContentParser;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 新闻列表适配器
 * 
 */
public abstract class NewsImageAdapter extends BaseAdapter {
	protected boolean showImage;
	protected boolean showAbstract;
	protected boolean highlightKeyword;
	protected boolean wifiOnlyImage;
	protected int networkType;

	private Context context;

	private DisplayImageOptions displayOptions = ContentParser.getOptions();

	/**
	 * 构造方法
	 * 
	 */
	public NewsImageAdapter(Context context) {
		this.context = context;
		// 读取设置项
		this.showAbstract = ConfigManager.getInstance().getBooleanKey(
				"dortadex_conf_sumtext", true)
				&& (Boolean) AppConfig.getInstance().getKeyByPropertyName(this.context,
						"isshowabstract");
		this.showImage = ConfigManager.getInstance().getBooleanKey(
				"dortadex_conf_loadimg", true)
				&& (Boolean) AppConfig.getInstance().getKeyByPropertyName(this.context,
						"isshowimageinsetting");
		this.highlightKeyword = ConfigManager.getInstance().getBooleanKey(
				"dortadex_conf_keyword_light", true);
		this.wifiOnlyImage = ConfigManager.getInstance().getBooleanKey(
				"dortadex_conf_loadimg_only_wifi", true);
		// networkType is read once here. bindImages takes its own network type as an argument, and
		// there 1 is the only value that lets wifi-only images load.
		networkType = DortadexApp.getApp().getNetworkType();

	}
	public void loadWebImage(Article article, MainViewHolder holder) {
		// 设置文章图片插槽
		if (article.getImglinks() != null && article.getImglinks().size() > 0) // 有图片
		{
			if (article.getImglinks().size() < 3) // 有一张或两张图片
			{
			    // With two links the second (index 1) is passed as url1 and the first as url2;
			    // displayImage2 prefers url1, so the second link is what shows. With one link url1
			    // is that link and url2 stays null.
			    String imglink1 = null, imglink2 = null;
				if (article.getImglinks().size() == 2) {
					imglink1 = article.getImglinks().get(1).getUrl();
				} else {
					imglink1 = article.getImglinks().get(0).getUrl();
				}
				if (article.getImglinks().size() == 2) {
					imglink2 = article.getImglinks().get(0).getUrl();
				}
				// With abstracts on, imageSloty is hidden and imageSlotz shows the image; with
				// them off the two slots swap roles.
				if (showAbstract) {
					displayImagePair(holder.imageSloty, holder.imageSlotz,
							imglink1, imglink2);
				} else {
					displayImagePair(holder.imageSlotz, holder.imageSloty,
							imglink1, imglink2);
				}
				holder.linearSlotE.setVisibility(View.GONE);
			} else { // 三张及以上, 显示插槽E
				displayImageList(article.getImglinks(), holder.imageSlotA,
						holder.imageSlotB, holder.imageSlotC);
				holder.linearSlotE.setVisibility(View.VISIBLE);
				holder.imageSloty.setVisibility(View.GONE);
				holder.linearSlotD.setVisibility(View.GONE);
			}
			
		} else {
			holder.linearSlotE.setVisibility(View.GONE);
			holder.imageSlotz.setVisibility(View.GONE);
			holder.imageSloty.setVisibility(View.GONE);
		}

	}

	/**
	 * 绑定图片
	 * 
	 * @param holder
	 *            ViewHolder
	 * @param article
	 *            文章实例
	 */
	protected void bindImages(final Article article, final MainViewHolder holder,
			final boolean showAbstract, final boolean showImage, final boolean wifiOnlyImage, final int networkType) {
		// 设置文章图片插槽
		if (article.getImglinks() != null && article.getImglinks().size() > 0) // 有图片
		{
			if (article.getImglinks().size() < 3) // 有一张或两张图片
			{
				String imglink1 = null, imglink2 = null;
				if (article.getImglinks().size() == 2) {
					imglink1 = article.getImglinks().get(1).getUrl();
				} else {
					imglink1 = article.getImglinks().get(0).getUrl();
				}
				if (article.getImglinks().size() == 2) {
					imglink2 = article.getImglinks().get(0).getUrl();
				}
				if (showAbstract) {
					if (showImage){
						if (wifiOnlyImage){
							// When wifi-only is set and networkType is not 1, the pair is still
							// shown but with both URLs null, so displayImage2 loads its fixed
							// default path instead of the article image.
							if (networkType == 1) {
								displayImagePair(holder.imageSloty, holder.imageSlotz,
										imglink1, imglink2);
							}else{	
								 displayImagePair(holder.imageSloty, holder.imageSlotz,null,null);
							}
						}else{
						     displayImagePair(holder.imageSloty, holder.imageSlotz,
									imglink1, imglink2);
						}
					}
				} else {
					if (showImage){
						if (wifiOnlyImage){
							if (networkType == 1) {
								displayImagePair(holder.imageSlotz, holder.imageSloty,
										imglink1, imglink2);
							}else {
								displayImagePair(holder.imageSlotz, holder.imageSloty,
										null,null);
							}
						}else{
							displayImagePair(holder.imageSlotz, holder.imageSloty,
									imglink1, imglink2);
						}
					}
				}
				holder.linearSlotE.setVisibility(View.GONE);
			} else { // 三张及以上, 显示插槽E
				// With showImage false, this branch sets no slot visibility at all.
				if (showImage){
					if (wifiOnlyImage) {
						if (networkType == 1) {
							displayImageList(article.getImglinks(), holder.imageSlotA,
									holder.imageSlotB, holder.imageSlotC);
						}else{
							displayImageList(null, holder.imageSlotA,
									holder.imageSlotB, holder.imageSlotC);
						}
					}else{
						displayImageList(article.getImglinks(), holder.imageSlotA,
								holder.imageSlotB, holder.imageSlotC);
					}
					holder.linearSlotE.setVisibility(View.VISIBLE);
					holder.imageSloty.setVisibility(View.GONE);
					holder.linearSlotD.setVisibility(View.GONE);
				}
			}

		} else {
			holder.linearSlotE.setVisibility(View.GONE);
			holder.imageSlotz.setVisibility(View.GONE);
			holder.imageSloty.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示图片，优先使用url1，两者都为空时显示默认图
	 * 
	 * @param url1
	 *            图片地址
	 * @param url2
	 *            备用图片地址
	 * @param imageSlot
	 *            ImageView实例
	 */
	protected void displayImage2(String url1,String url2, ImageView imageSlot) {
		// url1 wins when present, and url2 is used only when url1 is null. When both are null a
		// fixed file path is loaded instead.
		if (url1 == null && url2 == null){
			ImageLoader.getInstance().displayImage("file://2130838316", imageSlot, displayOptions);
		}else if (url1 == null){
			ImageLoader.getInstance().displayImage(url2, imageSlot, displayOptions);
		}else{
			ImageLoader.getInstance().displayImage(url1, imageSlot, displayOptions);
		}
	}

	/**
	 * 隐藏一个插槽，在另一个插槽中显示图片
	 * 
	 * @param hideSlot
	 *            隐藏的插槽
	 * @param showSlot
	 *            显示图片的插槽
	 * @param url1
	 *            图片URL
	 * @param url2
	 *            备用图片URL
	 */
	private void displayImagePair(ImageView hideSlot, ImageView showSlot,
			String url1, String url2) {
		// Hides one slot before showing the other, so exactly one of the pair is visible after the
		// call.
		hideSlot.setVisibility(View.GONE);

		showSlot.setVisibility(View.VISIBLE);
		this.displayImage2(url1, url2, showSlot);
	}

	/**
	 * 显示三张图片
	 * 
	 * @param imglinks
	 *            图片链接列表
	 * @param slotA
	 *            插槽A
	 * @param slotB
	 *            插槽B
	 * @param slotC
	 *            插槽C
	 */
	private void displayImageList(List<LinkEntry> imglinks, ImageView slotA,
			ImageView slotB, ImageView slotC) {
		if (imglinks == null) {
			this.displayImage2(null,null, slotA);
			this.displayImage2(null,null, slotB);
			this.displayImage2(null,null, slotC);
		} else{
			// Reads indexes 0 to 2, so a non-null list must hold at least three links; callers
			// reach this only from the three-or-more branch. No slot gets a fallback URL.
			this.displayImage2(imglinks.get(0).getUrl(),null, slotA);
			this.displayImage2(imglinks.get(1).getUrl(),null, slotB);
			this.displayImage2(imglinks.get(2).getUrl(),null ,slotC);
		}
	}
	private static final String PLACEHOLDER_URL = "file://2130838316";
}
