// Stand-in for the umeng share SDK's SimpleShareContent (not served by any registry): text, title, links and image of a
// share, the base of the per-platform *ShareContent classes.
package com.umeng.socialize.media;

public class SimpleShareContent extends UMediaObject {

	private String shareContent;
	private String title;
	private String targetUrl;
	private String appWebSite;
	private UMImage shareImage;

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTargetUrl() {
		return targetUrl != null ? targetUrl : appWebSite;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setAppWebSite(String appWebSite) {
		this.appWebSite = appWebSite;
	}

	public UMImage getShareImage() {
		return shareImage;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}
}
