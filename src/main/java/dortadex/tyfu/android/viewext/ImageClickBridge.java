/*
 * The JavaScript bridge for the article page. Script in the page calls these methods to open a
 * full-size image viewer, the original article, or a similar article in new activities.
 */
package dortadex.tyfu.android.viewext;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.image.ShowWebImageActivity;
import dortadex.tyfu.android.image.WebImageJsBridge;
import dortadex.tyfu.android.ui.ArticleContentAct;
import dortadex.tyfu.android.ui.OriginalArticalActivity;
import dortadex.tyfu.android.util.AppUtils;

import java.io.Serializable;

class ImageClickBridge implements WebImageJsBridge {
	final ArticleView articleView;

	ImageClickBridge(ArticleView articleView) {
		this.articleView = articleView;
	}

	@Override
	@JavascriptInterface
	public void onImageClick(String image_src) {
		// GIF images and null sources are ignored.
		if (image_src != null && image_src.indexOf(".gif") == -1) {
			Intent sliding = new Intent();
			// Thumbnail paths are rewritten to the large size, so ".../thumbnail/a.jpg" becomes
			// ".../large/a.jpg". The linkItems list is passed along so the viewer can page through
			// the images.
			sliding.putExtra("image", image_src.replaceAll("/square/", "/large/").replaceAll("/thumbnail/", "/large/"));
			sliding.putExtra("images", (Serializable) articleView.linkItems);
			sliding.setClass(articleView.context, ShowWebImageActivity.class);
			articleView.context.startActivity(sliding);
			// The cast requires articleView.context to be an Activity.
			AppUtils.startAnimationRightToLeft((Activity) articleView.context);
		}
	}

	@Override
	@JavascriptInterface
	public void onButtonClick() {
		Intent intent = new Intent(articleView.context, OriginalArticalActivity.class);
		intent.putExtra("uri", articleView.currentArticle.getUrl());
		articleView.context.startActivity(intent);
	}

	@Override
	@JavascriptInterface
	public void onSimilarArticle(String urlmd5) {
		// Each similar article whose urlmd5 matches starts its own activity. The static
		// ArticleContentAct.article is set just before each start, so that activity reads the
		// article from there.
		for (Article ar : articleView.similarArticles) {
			if (urlmd5.equals(ar.getUrlmd5())) {
				Intent sliding = new Intent();
				sliding.setClass(articleView.context, ArticleContentAct.class);
				ArticleContentAct.article = ar;
				articleView.context.startActivity(sliding);
				AppUtils.startAnimationRightToLeft((Activity) articleView.context);
			}
		}
	}
}
