/*
 * Methods a WebView script may call, marked with JavascriptInterface: a button click, plus image
 * and similar-article clicks that carry a URL.
 */
package dortadex.tyfu.android.image;

import android.webkit.JavascriptInterface;

public interface WebImageJsBridge {

	/**
	 * 点击按钮
	 */
	@JavascriptInterface
	public void onButtonClick();
	
	/**
	 *点击图片
	 */
	@JavascriptInterface
	public void onImageClick(String url);
	
	/**
	 * 点击相似文章
	 */
	@JavascriptInterface
	public void onSimilarArticle(String url);
}
