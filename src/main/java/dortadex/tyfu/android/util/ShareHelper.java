/*
 * Prepares and posts shares of one article to the platforms of the Umeng social SDK. The
 * constructor sets the SDK app key, gets the service and calls initPropeties. That method stores
 * the title, link, texts, image URL and callback and then runs initMController, which sets content
 * and a handler for each platform, so every later call works on that prepared service. The texts
 * list is read by index: 0 is the default and mail text, 1 goes to WeChat, WeChat circle, QQ and
 * QZone, 2 goes to Sina, SMS, Tencent Weibo and the system share, and 3 is the link copied to the
 * clipboard.
 */
package dortadex.tyfu.android.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import dortadex.tyfu.android.AppConfig;
import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.List;

/**
 * 第三方分享助手
 */
public class ShareHelper {

	/**
	 * Notified by openShare right after a post is issued; may be null, in which case nothing is
	 * called.
	 */
	private ShareCallback callback;
	private UMSocialService socialService;
	private UMImage shareImage;
	private List<String> texts;//分享文本内容
	/**
	 * Package-private because ShareResultListener reads it to show its success toast on this
	 * activity.
	 */
	Activity activity;
	private String targetUrl;
	private String title;
	private String imageUrl;
	
	public String packageName = DortadexApp.getApp().getPackageName();

	public ShareHelper(Activity activity, String title, String targetUrl,
			List<String> texts, String imageUrl, ShareCallback callback) {
		// 设置友盟appkey
		com.umeng.socialize.common.n.u = (String) AppConfig.getInstance()
				.getKeyByPropertyName(DortadexApp.getApp(), "umengkey");
		// The app key is assigned from the umengkey property before the service is fetched and
		// before any platform is set up.
		socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
		initPropeties(activity, title, targetUrl, texts, imageUrl, callback);

	}

	/**
	 * 初始化各分享平台的内容和处理器
	 */
	public void initMController() {

		// 分享的图片
		if (!TextUtils.isEmpty(imageUrl)) {
			// A missing image URL, or one that makes UMImage throw, falls back to the bundled
			// share logo, so shareImage is set before any content getter below reads it.
			try {
				shareImage = new UMImage(activity, imageUrl);
			} catch (Exception e) {
				shareImage = new UMImage(activity, R.drawable.logo_shareapp);

			}
		} else {
			shareImage = new UMImage(activity, R.drawable.logo_shareapp);
		}
		socialService.setShareMedia(shareImage);
		socialService.setAppWebSite(targetUrl);
		// 设置分享文字默认的为第一个文本
		socialService.setShareContent(texts.get(0));

		// 移除人人和豆瓣
		socialService.getConfig()
				.removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
		// Each platform block sets its content on the service before adding its handler; the
		// getters read shareImage, targetUrl, title and texts, so they rely on the fields and
		// image set above, and texts must hold at least three entries because indexes 0 to 2 are
		// read.
		socialService.setShareMedia(getWeiXinContent());
		// 微信平台
		UMWXHandler wxHandler = new UMWXHandler(activity,
				(String) AppConfig.getInstance().getKeyByPropertyName(activity, "weixinkey"));
		wxHandler.addToSocialSDK();
		// 微信朋友圈
		socialService.setShareMedia(getCircleShareContent());
		// Uses the same WeChat key as the handler above; setToCircle(true) makes this second
		// handler post to the circle rather than to a chat.
		UMWXHandler wxCircleHandler = new UMWXHandler(activity,
				(String) AppConfig.getInstance().getKeyByPropertyName(activity, "weixinkey"));
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 短信
		socialService.setShareMedia(getSmsContent());
		// 设置短信分享
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
		// 邮件content
		socialService.setShareMedia(getEmailContent());
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();
		// qq应用的appkey 设置对应的平台
		socialService.setShareMedia(getQQContent());
		UMQQSsoHandler qqSso = new UMQQSsoHandler(activity,
				(String) AppConfig.getInstance().getKeyByPropertyName(activity, "qqkey"),
				"YOUR_QQ_APP_KEY");
		qqSso.addToSocialSDK();
		// QQ空间
		socialService.setShareMedia(getQZoneShareContent());
		QZoneSsoHandler qzHandler = new QZoneSsoHandler(activity,
				(String) AppConfig.getInstance().getKeyByPropertyName(activity, "qqkey"),
				"YOUR_QQ_APP_KEY");
		qzHandler.addToSocialSDK();
		// 腾讯微博
		socialService.setShareMedia(getTencentWbShareContent());
		TencentWBSsoHandler tencentCBSsoHandler = new TencentWBSsoHandler();
		tencentCBSsoHandler.addToSocialSDK();
		// 设置tencent 分享
		socialService.getConfig()
				.setSsoHandler(new TencentWBSsoHandler());
		// 自定义平台
		socialService.getConfig().addCustomPlatform(getCustomPlatform());
		// 关闭底部提示
		socialService.getConfig().closeToast();
	}

	/**
	 * 调用指定的分享平台 直接分享
	 * 
	 * @param socialMedia
	 */
	public void openShare(SHARE_MEDIA socialMedia) {

		// Registers the result listener before posting so it is in place when the post reports its
		// status.
		AddSnsPostListener();

		socialService.postShare(this.activity, socialMedia, null);
		// The callback runs right after postShare is called, independent of the outcome that
		// ShareResultListener later receives.
		if (callback != null) {
			callback.onShare();
		}
	}

	/**
	 * 添加分享列表监听
	 */
	public void AddSnsPostListener() {
		ShareResultListener snsPostListener = new ShareResultListener(this);
		socialService.registerListener(snsPostListener);
	}

	/**
	 * 获取微信分享
	 * 
	 * @return
	 */
	public WeiXinShareContent getWeiXinContent() {
		WeiXinShareContent weixinContent = new WeiXinShareContent();

		// 设置分享内容
		weixinContent
				.setShareContent(TextUtils.isEmpty(texts.get(1))?this.title:texts.get(1));
		weixinContent.setAppWebSite(this.targetUrl);
		// 设置图片分享
		weixinContent.setShareImage(shareImage);
		// 设置点击分享内容的跳转链接
		weixinContent.setTargetUrl(this.targetUrl);
		// 设置分享标题
		weixinContent.setTitle(this.title);
		return weixinContent;
	}

	/**
	 * Sina content built from the third text and the stored fields; weiBoShare builds its own Sina
	 * content from its arguments instead.
	 */
	public SinaShareContent getSinaContent() {
		SinaShareContent sinaContent = new SinaShareContent();

		sinaContent.setAppWebSite(this.targetUrl);
		sinaContent.setTitle(this.title);
		// 设置图片分享
		sinaContent.setShareImage(shareImage);
		// 设置点击分享内容的跳转链接
		sinaContent.setTargetUrl(this.targetUrl);
		// 设置分享文字为第三个文本
		sinaContent.setShareContent(texts.get(2));

		return sinaContent;
	}

	public QQShareContent getQQContent() {
		// QQ分享 文本内容
		QQShareContent qqShareContent = new QQShareContent();

		// qq分享内容设置
		qqShareContent.setShareContent(texts.get(1));

		qqShareContent.setAppWebSite(this.targetUrl);
		// 设置图片分享
		qqShareContent.setShareImage(shareImage);
		// 设置点击分享内容的跳转链接
		qqShareContent.setTargetUrl(this.targetUrl);
		qqShareContent.setTitle(this.title);

		return qqShareContent;
	}

	/**
	 * 获取短信分享
	 * 
	 * @return
	 */
	public SmsShareContent getSmsContent() {
		SmsShareContent smsContent = new SmsShareContent();
		String shareContent = texts.get(2);
		// 设置内容
		smsContent.setShareContent(texts.get(2));
		// 不能设置分享图片
		return smsContent;
	}

	public MailShareContent getEmailContent() {
		MailShareContent emailContent = new MailShareContent();

		// 邮件标题设置
		emailContent.setTitle(this.title);

		// 设置邮件内容
		emailContent.setShareContent(texts.get(0));

		emailContent.setShareImage(shareImage);

		return emailContent;
	}

	public CircleShareContent getCircleShareContent() {
		CircleShareContent circleContent = new CircleShareContent();
		// 设置分享标题
		circleContent.setTitle(this.title);
		// 设置分享内容
		circleContent.setShareContent(texts.get(1));
		circleContent.setAppWebSite(this.targetUrl);
		// 设置图片分享
		circleContent.setShareImage(shareImage);
		// 设置点击分享内容的跳转链接
		circleContent.setTargetUrl(this.targetUrl);
		return circleContent;
	}

	public QZoneShareContent getQZoneShareContent() {
		QZoneShareContent qzShareContent = new QZoneShareContent();
		qzShareContent.setAppWebSite(this.targetUrl);
		// 设置qzone分享内容
		qzShareContent.setShareContent(texts.get(1));
		// 设置qzone 分享图片
		qzShareContent.setShareImage(shareImage);
		// 设置分享内容连接
		qzShareContent.setTargetUrl(this.targetUrl);

		qzShareContent.setTitle(this.title);

		return qzShareContent;
	}

	/**
	 * 获取腾讯微博分享
	 * 
	 * @return
	 */
	public TencentWbShareContent getTencentWbShareContent() {
		TencentWbShareContent tencentContent = new TencentWbShareContent();

		tencentContent.setAppWebSite(this.targetUrl);

		tencentContent.setShareContent(texts.get(2));

		tencentContent.setShareImage(shareImage);

		tencentContent.setTargetUrl(this.targetUrl);
		tencentContent.setTitle(this.title);

		return tencentContent;
	}

	/**
	 * 复制链接到剪切板
	 */
	public void copyLinks() {
		// A null list does nothing; otherwise texts must hold a fourth entry, and an empty one
		// shows a toast instead of touching the clipboard.
		if (this.texts != null) {
			// 得到剪贴板管理器
			ClipboardManager cmb = (ClipboardManager) this.activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			String clipText = texts.get(3);
			if (TextUtils.isEmpty(clipText)) {

				CustomToast.makeText(activity.getApplicationContext(), "链接为空",
						Toast.LENGTH_LONG).show();

			} else {
				cmb.setPrimaryClip(ClipData.newPlainText("url", clipText));

				CustomToast.makeText(activity.getApplicationContext(), "已复制到剪切板",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * 获取自定义平台分享
	 * 
	 * @return
	 */
	public CustomPlatform getCustomPlatform() {
		// Builds the 更多 panel entry with the logo_more icon and a PlatformClickListener bound to
		// this helper.
		CustomPlatform customplatform = new CustomPlatform("更多",
				R.drawable.logo_more);
		customplatform.k = new PlatformClickListener(this);
		return customplatform;
	}

	/**
	 * 点击更多，直接跳转到系统分享列表
	 */
	public void customPlatform() {
		// Sends a plain ACTION_SEND of type text/plain with no chooser; the third text is attached
		// only when texts is set.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);

		if (texts != null) {
			intent.putExtra(Intent.EXTRA_TEXT, texts.get(2));
		}
		intent.setType("text/plain");

		activity.startActivity(intent);

	}

	/**
	 * 打开分享面板
	 */
	public void onclick() {
		// Opens the SDK share panel with a listener that ignores results, so shares made from the
		// panel never reach callback.
		socialService.openShare(this.activity, new EmptyPostListener(this));

	}

	/**
	 * 分享回调
	 */
	public interface ShareCallback {
		public void onShare();
	}

	/**
	 * 初始化分享参数
	 * 
	 * @param title
	 * @param targetUrl
	 * @param texts
	 * @param imageUrl
	 */
	public void initPropeties(Activity activity, String title,
			String targetUrl, List<String> texts, String imageUrl,
			ShareCallback callback) {
		// Calling this again replaces every share field and repeats the whole platform set-up
		// through initMController.
		this.activity = activity;
		this.title = title;
		this.targetUrl = targetUrl;
		this.texts = texts;
		this.imageUrl = imageUrl;
		this.callback = callback;
		initMController();

	}

	/**
	 * 分享到新浪微博
	 */
	public void weiBoShare(Context context, String text, String title,
			String url, int imageId) {
		// Builds Sina content from the arguments alone, not from the stored fields, and posts it
		// with a listener that toasts at start and at completion.
		SinaShareContent sinaShareContent = new SinaShareContent();

		sinaShareContent.setAppWebSite(url);

		sinaShareContent.setTitle(title);

		sinaShareContent.setShareImage(new UMImage(context, imageId));

		sinaShareContent.setTargetUrl(url);

		sinaShareContent.setShareContent(text);

		socialService.setShareMedia(sinaShareContent);

		SinaSsoHandler sinaSso = new SinaSsoHandler();

		sinaSso.addToSocialSDK();

		// Registers a Sina SSO handler so that onActivityResult can route the authorisation result
		// back to it.
		socialService.getConfig().setSsoHandler(new SinaSsoHandler());

		socialService.postShare(context, SHARE_MEDIA.SINA,
				new ToastPostListener(this, context));

	}

	/**
	 * 授权回调
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		// Must be called from the host activity's onActivityResult; the request code selects the
		// SSO handler, and a code with no handler is ignored.
		UMSsoHandler ssoHandler = socialService.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
