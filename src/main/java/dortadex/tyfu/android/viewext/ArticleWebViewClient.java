/*
 * Decides what happens to each link tapped inside the article WebView. Document and archive links
 * open a download dialog, .mp4 links open a video activity, and image or tel: links are ignored.
 * Any other link is passed to ArticleView.showUrlRedirect.
 */
package dortadex.tyfu.android.viewext;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dortadex.tyfu.android.ui.VideoViewDemo;
import dortadex.tyfu.android.util.DownloadHelper;

class ArticleWebViewClient extends WebViewClient {
	final ArticleView articleView;

	ArticleWebViewClient(ArticleView articleView) {
		this.articleView = articleView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Document and archive links are downloaded, not loaded. The extension must appear after
		// the last '/' of the URL, which may be in the query.
		if (hasExtAfterLastSlash(url, ".doc") || hasExtAfterLastSlash(url, ".docx") ||
				hasExtAfterLastSlash(url, ".ppt") || hasExtAfterLastSlash(url, ".pptx") ||
				hasExtAfterLastSlash(url, ".pdf") || hasExtAfterLastSlash(url, ".xls") ||
				hasExtAfterLastSlash(url, ".xlsx") || hasExtAfterLastSlash(url, ".rar")) {
			// shareImages doubles as a de-duplicated list of downloaded links, and the URL's
			// position in it is handed to the download dialog.
			if (articleView.shareImages.indexOf(url) == -1) {
				articleView.shareImages.add(url);
			}
			DownloadHelper.getInstance(articleView.getContext()).showDownloadDialog(url,
					url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")),
					articleView.shareImages.indexOf(url));
		} else if (hasExtAfterLastSlash(url, ".mp4")) {
			Intent intent = new Intent(articleView.context, VideoViewDemo.class);
			intent.putExtra("path", url);
			articleView.context.startActivity(intent);
		} else if (url.lastIndexOf(".png") != -1 || url.lastIndexOf(".jpg") != -1 ||
				url.lastIndexOf(".jpeg") != -1 || url.lastIndexOf(".gif") != -1 ||
				url.lastIndexOf(".bmp") != -1 || url.lastIndexOf(".svg") != -1 ||
				url.lastIndexOf(".swf") != -1 || (url.indexOf("tel:") >= 0)) {
			// 条件满足，无重定向
		} else {
			ArticleView.showUrlRedirect(view.getContext(), url);
		}
		// Every branch returns true, so the WebView never navigates by itself; each link is
		// handled only by the code above.
		return true;
	}

	private static boolean hasExtAfterLastSlash(String url, String ext) {
		return url.lastIndexOf(ext) > url.lastIndexOf("/");
	}

	@Override
	public void onPageFinished(WebView v, String url) {
		super.onPageFinished(v, url);
		// The similar-articles list is shown only once a page has finished loading.
		articleView.similarListView.setVisibility(View.VISIBLE);
	}

}
