// Stand-in for the umeng share SDK's SHARE_MEDIA (not served by any registry): the share platforms, with their board names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间"), TENCENT("腾讯微博"), SINA("新浪微博"),
	RENREN("人人网"), DOUBAN("豆瓣"), EMAIL("邮件"), SMS("短信"), KAKAO("Kakao");

	/** The platform's name on the share board. */
	public final String showWord;

	SHARE_MEDIA(String showWord) {
		this.showWord = showWord;
	}
}
