/*
 * Shows one Weibo post held in the static currentArticle: author, time, source, counters, filtered
 * HTML text and an image grid, with bottom actions for font size, favorite, share, delete and the
 * full original text. Normally the caller sets currentArticle and onCreate binds it at once; for a
 * push dialog the post comes from the intent, is re-requested by id (task 243) and bound when the
 * reply reaches onCompleted. Replies are dispatched by task id: 147 add favorite, 148 remove
 * favorite, 175 delete, 243 details. The static articleDeleteListener adapter links this screen to
 * the list that opened it: its items are copied at start and it is notified after delete and
 * favorite changes. Closing by button or back key records a read entry and may relaunch
 * BaseActivity.
 */
package dortadex.tyfu.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ImageGridAdapter;
import dortadex.tyfu.android.adapter.WeiboListAdapter;
import dortadex.tyfu.android.base.BaseActivity;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.TaskCallback;
import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.database.ReadArticleDao;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.LinkEntry;
import dortadex.tyfu.android.entity.ResponseMessage;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.ContentParser;
import dortadex.tyfu.android.util.DisplayUtil;
import dortadex.tyfu.android.util.NoUnderlineSpan;
import dortadex.tyfu.android.util.ShareHelper;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.FontSizePopup;
import dortadex.tyfu.android.viewext.SharePopupWindow;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeiboDetailActivity extends CommonActivity implements View.OnClickListener, TaskCallback, HttpRequestListener {

	// 从聊天界面打开时隐藏收藏和删除按钮
	public static final String START_FROM = "startFrom";

	public static final String START_FROM_CHAT = "startFromChat";

	public ImageView avatarView;
	public TextView fullTextView;
	public TextView usernameView;
	public TextView timeView;
	public TextView fromView;
	public TextView contentTextView;
	public GridView picturesGrid;
	public RelativeLayout spareLayout;
	public View divider;
	public int pageNumber;

	private LinearLayout fontLayout;
	private LinearLayout deleteLayout;
	/**
	 * Read once when the activity is constructed; bindArticleViews shows images under the
	 * wifi-only setting only when this equals 1.
	 */
	private int networkType = DortadexApp.getApp().getNetworkType();
	/**
	 * Both image preferences are read once at construction with default true, so changes made
	 * while this screen is open are not seen until it is recreated.
	 */
	private boolean wifiOnlyImages = ConfigManager.getInstance().getBooleanKey("dortadex_conf_loadimg_only_wifi", true);
	private boolean loadImages = ConfigManager.getInstance().getBooleanKey("dortadex_conf_loadimg", true);
	private String articleUrl;
	/**
	 * Static and shared by every instance; must be set before the activity starts unless the
	 * push-dialog path fills it from the intent.
	 */
	public static Article currentArticle;
	private TextView titleView;
	private TextView commentCountView;
	private TextView transmitCountView;
	private TextView thumbCountView;
	private ShareHelper shareHelper;
	/**
	 * Starts as this activity and is replaced by the adapter's context when articleDeleteListener
	 * is set; used for the MyCollectActivity check and for failure toasts.
	 */
	private Context activityContext = this;
	/**
	 * Mirrors currentArticle's isfav, where 1 means favorited.
	 */
	private int favState;
	private ImageView likeIcon;
	private RelativeLayout cancelLayout;
	private LinearLayout shareLayout;
	private LinearLayout likeLayout;
	private RelativeLayout contentLayout;
	private String htmlContent;
	/**
	 * Rebuilt by updateShareContent as four entries in order: raw HTML content, plain text, author
	 * plus URL, and URL.
	 */
	private List<String> shareContent = new ArrayList<String>();
	private NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
	private List<LinkEntry> linkList;
	ConfirmDialog deleteDialog;
	/**
	 * Static adapter of the list that opened the screen; its items are snapshotted into
	 * articleList and it receives deleteArticleOver after a delete or favorite change.
	 */
	public static WeiboListAdapter articleDeleteListener;
	/**
	 * From the intent, -1 when absent; sent with favorite requests, used by the delete DAO call
	 * and saved as the folder id of read entries.
	 */
	int parentId;
	private boolean isMyRead;
	private boolean isMyCollected;
	private boolean isSearch;
	private boolean isWeiboPush;
	/**
	 * Snapshot copy of the adapter's items taken in onCreate; findArticleById and removeItem work
	 * on this copy, not on the adapter. Stays null on the push-dialog path.
	 */
	private List<Article> articleList;
	private boolean collectListRefresh;
	String type;
	private boolean isRead;
	private String cachedText;
	private String lastHost;
	private Dialog progressDialog;
	/**
	 * Set on each bindArticleViews call; saveReadWeibo measures reading time from here.
	 */
	private long startTime;
	private int pageCount;
	private boolean isDialogPush;
	private ResponseMessage pushMessage;
	FontSizePopup fontSizePopup;
	private LinearLayout bottomLayout;
	private String pendingTitle;
	private String pendingUrl;
	private ConfigManager settingsStore;

	public boolean isCollectListRefresh() {
		return collectListRefresh;
	}

	public void setOperationLayoutVisibility() {
		if (isSearch) {
			// 从搜索页面进入时不显示删除和收藏按钮
			deleteLayout.setVisibility(View.GONE);
			likeLayout.setVisibility(View.GONE);
			shareLayout.setVisibility(View.VISIBLE);

		} else if (isWeiboPush) {
			// 从微博推送进入时不显示删除按钮
			deleteLayout.setVisibility(View.GONE);

		} else if (isDialogPush) {
			// 从推送消息进入时不显示底部按钮
			deleteLayout.setVisibility(View.GONE);
			likeLayout.setVisibility(View.GONE);
			shareLayout.setVisibility(View.GONE);
		}
	}

	public void setDeleteLayoutVisibility() {
		if (isMyRead || isMyCollected) {
			// 从我读的微博列表和我收藏的微博列表进入时不显示删除按钮
			deleteLayout.setVisibility(View.GONE);
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pushMessage = (ResponseMessage) getIntent().getSerializableExtra(ResponseMessage.class.getSimpleName());
		setContentView(R.layout.dortadex_weibo_details);
		// Must be assigned before bindViews, which calls setTextSize and reads the stored size
		// from this store.
		settingsStore = ConfigManager.getInstance();
		isDialogPush = getIntent().getBooleanExtra("isDialogPush", false);
		parentId = getIntent().getIntExtra("parentId", -1);
		// Views must be bound before either branch, since binding and visibility changes below
		// write to them.
		bindViews();
		if (isDialogPush) {
			// On this path the extra is expected to be non-null; the displayed data is replaced
			// when the task 243 reply arrives. linkList stays null here, so the share case in
			// onClick does nothing.
			currentArticle = (Article) getIntent().getSerializableExtra("push_article");
			RequestManager.getInstance().requestWeiboDetailById(this, 243, currentArticle.getId(), 0);

		} else {
			type = getIntent().getStringExtra("type");
			isRead = getIntent().getBooleanExtra("isRead", false);
			isMyRead = getIntent().getBooleanExtra("mIsMyisRead", false);
			isMyCollected = getIntent().getBooleanExtra("mIsMyCollected", false);
			isSearch = getIntent().getBooleanExtra("isSearch", false);
			articleList = new ArrayList<Article>();
			// Copies the opening list's items so favorite removals can be mirrored locally.
			if (articleDeleteListener != null) {
				activityContext = articleDeleteListener.getContext();
				for (int i = 0; i < articleDeleteListener.getCount(); i++) {
					articleList.add((Article) articleDeleteListener.getItem(i));
				}
			}
			// Uses currentArticle, so the caller must have set it before starting this activity.
			linkList = ContentParser.extract(currentArticle.getTitle(), currentArticle.getContent());
			isWeiboPush = getIntent().getBooleanExtra("isWeiboPush", false);
			// Visibility is decided before binding, and share content is built last because it
			// reads the same currentArticle fields.
			setUiVisible();
			bindArticleViews();
			updateShareContent();
		}

		// Checked after either branch, so chat mode hides like and delete even for pushed posts.
		if (START_FROM_CHAT.equals(getIntent().getStringExtra(START_FROM))) {
			likeLayout.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the share payload from currentArticle and sets articleUrl for ShareHelper. Example:
	 * content "<b>hi</b>" with pubuser "Ann" and url U gives ["<b>hi</b>", "hi", "Ann\nU", U].
	 */
	public void updateShareContent() {
		articleUrl = currentArticle.getUrl();
		String content = Html.fromHtml(currentArticle.getContent()).toString();
		// Author is pubuser when non-empty, otherwise wname with HTML entities resolved, followed
		// by a newline and the URL.
		String mediumUrl = currentArticle.getPubuser() != null && !currentArticle.getPubuser().equals("") ? currentArticle.getPubuser() + "\n" + (TextUtils.isEmpty(articleUrl) ? currentArticle.getUrl() : articleUrl)
				: Html.fromHtml(currentArticle.getWname()) + "\n" + (TextUtils.isEmpty(articleUrl) ? currentArticle.getUrl() : articleUrl);
		shareContent.clear();
		shareContent.add(currentArticle.getContent());
		// A post whose plain text is empty is shared as the literal text "null".
		content = TextUtils.isEmpty(content) ? "null" : content;

		shareContent.add(content);
		shareContent.add(mediumUrl);
		shareContent.add(currentArticle.getUrl());
	}

	/**
	 * Fills every view from currentArticle; called from onCreate and again after the task 243
	 * reply, so it also resets the read timer.
	 */
	private void bindArticleViews() {
		startTime = System.currentTimeMillis();
		// When no domain is found the title keeps its previous text.
		String domainName = extractDomain(currentArticle.getUrl());
		if (!TextUtils.isEmpty(domainName)) {
			titleView.setText(domainName);
		}
		favState = currentArticle.getIsfav();
		likeIcon.setSelected(favState == 1);
		// Empty or null counters are shown as "0".
		commentCountView.setText("评论数 " + (TextUtils.isEmpty(currentArticle.getReply()) ? "0" : currentArticle.getReply()));
		transmitCountView.setText("转发数 " + (TextUtils.isEmpty(currentArticle.getTransmit()) ? "0" : currentArticle.getTransmit()));
		thumbCountView.setText("点赞数 " + (TextUtils.isEmpty(currentArticle.getThumb()) ? "0" : currentArticle.getThumb()));
		if (currentArticle.getPubuser() != null && !"".equals(currentArticle.getPubuser())) {
			usernameView.setText(currentArticle.getPubuser());
		} else {
			usernameView.setText(currentArticle.getWname());
		}
		timeView.setText(currentArticle.getPubdate());
		fromView.setText(currentArticle.getWebsitename());
		// The HTML passes through encoding, character filtering and ToDBC in that order before
		// image and tag processing.
		htmlContent = DisplayUtil.htmlToStringEncode(currentArticle.getContent());
		htmlContent = AppUtils.stringFilter(htmlContent);
		htmlContent = AppUtils.ToDBC(htmlContent);
		avatarView.setImageResource(ContentParser.parseFaceDrawableId(currentArticle.getHost()));
		List<String> imageUrlList = null;
		// 把图片小图换成大图规则：/square/换成/large/，/thumbnail/换成/large/
		if (htmlContent.contains("/square/")) {
			htmlContent = htmlContent.replaceAll("/square/", "/large/");
		} else if (htmlContent.contains("/thumbnail/")) {
			htmlContent = htmlContent.replaceAll("/thumbnail/", "/large/");
		}
		// Image URLs are collected after the rewrite, so the grid gets the large versions.
		imageUrlList = AppUtils.getImageUrl(htmlContent);
		// Image tags are removed from the text so pictures appear only in the grid below.
		String textContent = htmlContent.replaceAll("<\\s*img\\s+([^>]*)\\s*>", "");
		// Line breaks, tabs, "<br />" and paragraph tags are dropped, so the text renders as one
		// continuous paragraph.
		textContent = textContent.replaceAll("(\\n)|(\\t)|(\\r)|(<br />)|(<p>)|(</p>)", "");
		// With keyword highlighting off, both color codes are erased, e.g. color="#CC0033" becomes
		// color=""; with it on, both become "#ff6600".
		if (!ConfigManager.getInstance().getBooleanKey("dortadex_conf_keyword_light", true)) {
			textContent = textContent.replaceAll("(#CC0033)|(#ff6600)", "");
		} else {
			textContent = textContent.replaceAll("(#CC0033)|(#ff6600)", "#ff6600");
		}
		Spannable span = new SpannableString(Html.fromHtml(textContent.trim()));
		// NoUnderlineSpan is applied across the full text length.
		span.setSpan(noUnderlineSpan, 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		contentTextView.setText(span);

		// When image loading is off, the grid's visibility is left as it is in the layout.
		if (loadImages) {
			if (wifiOnlyImages) {
				// Under the wifi-only setting the grid is shown only when networkType is 1 and at
				// least one image URL exists; only this branch sets a vertical spacing of 20.
				if (1 == networkType) {
					if (null != imageUrlList && imageUrlList.size() > 0) {
						picturesGrid.setVisibility(View.VISIBLE);
						picturesGrid.setVerticalSpacing(20);
						ImageGridAdapter imageAdapter = new ImageGridAdapter(this, imageUrlList);
						picturesGrid.setAdapter(imageAdapter);
					} else {
						picturesGrid.setVisibility(View.GONE);
					}
				} else {
					picturesGrid.setVisibility(View.GONE);
				}
			} else {
				if (null != imageUrlList && imageUrlList.size() > 0) {
					picturesGrid.setVisibility(View.VISIBLE);
					ImageGridAdapter imageAdapter = new ImageGridAdapter(this, imageUrlList);
					picturesGrid.setAdapter(imageAdapter);
				} else {
					picturesGrid.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Finds all views and registers this activity as click handler for the six clickable areas
	 * handled in onClick.
	 */
	private void bindViews() {
		// 底部的几个功能按钮
		bottomLayout = (LinearLayout) findViewById(R.id.artical_bottom_ll);
		fontLayout = (LinearLayout) findViewById(R.id.artical_bottom_font_ll);
		deleteLayout = (LinearLayout) findViewById(R.id.artical_bottom_delete_ll);

		usernameView = ((TextView) findViewById(R.id.weibo_username));
		avatarView = (ImageView) findViewById(R.id.image);
		timeView = (TextView) findViewById(R.id.weibo_time);
		fromView = (TextView) findViewById(R.id.weibo_from);
		contentTextView = (TextView) findViewById(R.id.weibo_content);
		picturesGrid = (GridView) findViewById(R.id.weibo_pictures);
		commentCountView = (TextView) findViewById(R.id.tv_comment);
		transmitCountView = (TextView) findViewById(R.id.tv_transmit);
		thumbCountView = (TextView) findViewById(R.id.tv_click_like);
		titleView = (TextView) findViewById(R.id.title_center);
		fullTextView = (TextView) findViewById(R.id.tv_full_text);
		cancelLayout = (RelativeLayout) findViewById(R.id.rl_cancel_ll);
		shareLayout = (LinearLayout) findViewById(R.id.artical_bottom_share_ll);
		likeLayout = (LinearLayout) findViewById(R.id.artical_bottom_like_ll);
		likeIcon = (ImageView) findViewById(R.id.artical_bottom_like);
		contentLayout = (RelativeLayout) findViewById(R.id.ll_weibo_content);
		// Applies the stored size level (default 1); contentTextView must already be found,
		// because setTextSize does nothing while it is null.
		setTextSize(settingsStore.getIntKey("textsize", 1), false);
		fullTextView.setOnClickListener(this);
		fontLayout.setOnClickListener(this);
		likeLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
	}

	public void setUiVisible() {
		setDeleteLayoutVisibility();
		setOperationLayoutVisibility();
	}

	@SuppressWarnings("deprecation")
	public void showFontNightDialog() {
		// The popup is created once and reused on later clicks.
		if (null == fontSizePopup) {
			fontSizePopup = new FontSizePopup(this);
		}
		fontSizePopup.startWithAnimation();
		int[] location = new int[2];
		fontSizePopup.changeTextSize();
		// The popup is placed at the bottom bar's x position and y 0 on screen.
		bottomLayout.getLocationOnScreen(location);
		fontSizePopup.showAtLocation(bottomLayout, Gravity.NO_GRAVITY, location[0], 0);
	}

	public void setTextSize(int textSize) {
		setTextSize(textSize, true);
	}

	@SuppressWarnings("deprecation")
	public void setTextSize(int textSize, boolean persist) {
		if (contentTextView != null) {
			switch (textSize) {
				case 0:
					settingsStore.setIntKey("textsize", 0);
					contentTextView.setTextSize(14);
					break;
				case 1:
					settingsStore.setIntKey("textsize", 1);
					contentTextView.setTextSize(16);
					break;
				case 2:
					settingsStore.setIntKey("textsize", 2);
					contentTextView.setTextSize(18);
					break;
				case 3:
					settingsStore.setIntKey("textsize", 3);
					contentTextView.setTextSize(20);
					break;
			}
		}
	}

	// 处理点击事件
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			// 关闭按钮
			case R.id.rl_cancel_ll:
				// Read history is saved before finish, and onActivityDestroy may start
				// BaseActivity first.
				saveReadWeibo();
				onActivityDestroy();
				finish();
				AppUtils.startAnimationLeftToRight(this);
				break;
			// 底部分享按钮
			case R.id.artical_bottom_share_ll:
				String pubuser = currentArticle.getPubuser();
				// Falls back to wname when pubuser is empty or null.
				String wname = TextUtils.isEmpty(pubuser) ? currentArticle.getWname() : pubuser;
				// The share image is the first extracted link's URL, or "" when none was found.
				if (linkList != null) {
					shareHelper = new ShareHelper(WeiboDetailActivity.this, Html.fromHtml("分享  " + wname + " 的微博").toString(), articleUrl, shareContent, linkList.size() > 0 ? linkList.get(0).getUrl() : "",
							new ShareCompletionListener(WeiboDetailActivity.this));
					SharePopupWindow sharePopupWindow = new SharePopupWindow(WeiboDetailActivity.this, shareHelper, currentArticle, true, isSearch);
					sharePopupWindow.showAtLocation((View) findViewById(R.id.ll_weibo_content), Gravity.BOTTOM, 0, 0);

				}
				break;
			case R.id.artical_bottom_delete_ll:
				// The dialog is built once; its listeners are set again on every click.
				if (null == deleteDialog) {
					deleteDialog = new ConfirmDialog(this, R.style.DialogTheme, "提示", "您确定要删除此微博吗？");
				}
				deleteDialog.setPositiveOnClickListener(new DeleteConfirmListener(this));
				deleteDialog.setCancleOnClickListener(new DeleteCancelListener(this));
				deleteDialog.show();
				break;
			// 收藏按钮，点击会有变化(状态)
			case R.id.artical_bottom_like_ll:
				// An isfav of 1 sends the remove request (task 148), anything else sends the add
				// request (task 147); the icon is updated only when onCompleted handles the reply.
				if (currentArticle.getIsfav() == 1) {
					// already collected
					RequestManager.getInstance().addorDeleteArticalforFavorites(this, 148, currentArticle.getId(), parentId);
				} else {
					// not collected
					RequestManager.getInstance().addorDeleteArticalforFavorites(this, 147, currentArticle.getId(), parentId);
				}
				break;
			case R.id.artical_bottom_font_ll:
				showFontNightDialog();
				break;
			case R.id.tv_full_text:
				// Opens the original page, passing the article URL under the "uri" extra.
				Intent it = new Intent(this, OriginalArticalActivity.class);
				it.putExtra("uri", currentArticle.getUrl());
				startActivity(it);
				break;
		}
	}

	public ShareHelper getUmengShare() {
		return shareHelper;
	}

	public void setUmengShare(ShareHelper shareHelper) {
		this.shareHelper = shareHelper;
	}

	@Override
	public void onCompleted(HttpRequestTask task, Object data) {
		int taskID = task.getTaskID();
		try {
			if (taskID == 147) {
				addArticalToFavoritesOver(data);
			} else if (taskID == 148) {
				deleteArticalFromFavorites(data);
			} else if (taskID == 175) {
				deleteArticleOrWeiboOver(data);
			} else if (taskID == 243) {
				getWeiboDetailById(data);
				// After a pushed post loads, its stored notice is removed by artid with type 5.
				if (pushMessage != null) {
					ArticleDao.getInstance(this).deleteMessageNoice(pushMessage.getArtid(), 5);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Context getContext() {
		return null;
	}

	/**
	 * Expects {"header":{"result":true},"body":{"article":{...}}}; a missing or empty article
	 * keeps the intent's article but still rebinds. A false result changes nothing.
	 */
	public void getWeiboDetailById(Object data) throws Exception {
		com.alibaba.fastjson.JSONObject obj = JSON.parseObject(data.toString());
		com.alibaba.fastjson.JSONObject header = obj.getJSONObject("header");
		boolean result = header.getBooleanValue("result");
		if (result) {
			com.alibaba.fastjson.JSONObject body = obj.getJSONObject("body");
			com.alibaba.fastjson.JSONObject articleOb = body.getJSONObject("article");
			if (articleOb != null && articleOb.size() > 0) {
				currentArticle = JSON.parseObject(articleOb.toString(), Article.class);
			}
			bindArticleViews();
			setUiVisible();
		}
	}

	/**
	 * Expects Body.Response.status; only "success" deletes locally, finishes and notifies the
	 * adapter, while a missing or other status shows a failure toast.
	 */
	public void deleteArticleOrWeiboOver(Object data) throws Exception {

		com.alibaba.fastjson.JSONObject delObj = JSON.parseObject(data.toString());
		com.alibaba.fastjson.JSONObject resPonseOject = delObj.getJSONObject("Body").getJSONObject("Response");
		String status = resPonseOject.getString("status");
		if (!TextUtils.isEmpty(status)) {
			if (status.equals("success")) {
				ArticleDao.getInstance(this).deleteArticleOrWeiboById(currentArticle.getId(), parentId, true);
				CustomToast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show();
				finish();
				if (articleDeleteListener != null) {
					articleDeleteListener.deleteArticleOver(currentArticle);
				}
			} else {
				CustomToast.makeText(activityContext, R.string.delete_fail, Toast.LENGTH_SHORT).show();
			}
		} else {
			CustomToast.makeText(activityContext, R.string.delete_fail, Toast.LENGTH_SHORT).show();
		}
		// The progress dialog is dismissed after both outcomes, if one exists.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * On result "+OK" clears the favorite in both DAOs, updates icon and article, and notifies the
	 * adapter; any other result re-selects the icon. A missing Response does nothing.
	 */
	public void deleteArticalFromFavorites(Object data) throws Exception {
		com.alibaba.fastjson.JSONObject delObj = JSON.parseObject(data.toString());
		com.alibaba.fastjson.JSONObject resPonseOject = delObj.getJSONObject("Body").getJSONObject("Response");
		if (resPonseOject != null) {
			if ("+OK".equals(resPonseOject.getString("result"))) {
				String idStr = resPonseOject.getString("id");
				ArticleDao.getInstance(this).updateAticalCollectStatus(idStr, 0, true);
				// 同时删除我收藏的列表中，已删除的微博；
				ArticleDao.getInstance(this).removeWeiboInCollect(idStr);
				// Only when opened from the favorites list is the post removed from the local
				// snapshot and the fragment told of the removal.
				if (activityContext instanceof MyCollectActivity) {
					Article article = findArticleById(idStr);
					removeItem(article);
					MyCollectActivity myCollectActivity = (MyCollectActivity) activityContext;
					myCollectActivity.getCollectFragment().onDelFavariteSuccess(5);
				}
				favState = 0;
				currentArticle.setIsfav(0);
				likeIcon.setSelected(false);
				CustomToast.makeText(this, R.string.cancel_collect_success, Toast.LENGTH_SHORT).show();
				// 设置文章为未收藏
				ReadArticleDao.getInstance(this).chageState(idStr, 2, 0);
				if (articleDeleteListener != null) {
					articleDeleteListener.deleteArticleOver(currentArticle);
				}
			} else {
				likeIcon.setSelected(true);
				CustomToast.makeText(this, R.string.cancel_collect_fail, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards results to ShareHelper so share flows started from this screen can complete.
		super.onActivityResult(requestCode, resultCode, data);
		if (shareHelper != null)
			shareHelper.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Removes by Article equality; returns true only when the article was present. A null argument
	 * returns false when the list holds no null.
	 */
	public boolean removeItem(Article article) {
		if (articleList.contains(article)) {
			return articleList.remove(article);
		}
		return false;
	}

	/**
	 * Linear scan for the first article whose id string matches, setting its isfav to 1 before
	 * returning it; returns null when none matches.
	 */
	private Article findArticleById(String articalId) {
		for (Article article : this.articleList) {
			if (article.getId().equals(articalId)) {
				article.setIsfav(1);
				return article;
			}
		}
		return null;
	}

	/**
	 * Mirror of the removal handler: on "+OK" marks the post favorited in both DAOs and the UI and
	 * notifies the adapter; otherwise deselects the icon.
	 */
	public void addArticalToFavoritesOver(Object data) throws Exception {
		com.alibaba.fastjson.JSONObject delObj = JSON.parseObject(data.toString());
		com.alibaba.fastjson.JSONObject resPonseOject = delObj.getJSONObject("Body").getJSONObject("Response");
		if (resPonseOject != null) {
			if ("+OK".equals(resPonseOject.getString("result"))) {
				String idStr = resPonseOject.getString("id");
				ArticleDao.getInstance(this).updateAticalCollectStatus(idStr, 1, true);
				favState = 1;
				currentArticle.setIsfav(1);
				likeIcon.setSelected(true);
				CustomToast.makeText(this, R.string.collect_success, Toast.LENGTH_SHORT).show();
				// 设置文章为已收藏
				ReadArticleDao.getInstance(this).chageState(idStr, 2, 1);
				if (articleDeleteListener != null) {
					articleDeleteListener.deleteArticleOver(currentArticle);
				}
			} else {
				likeIcon.setSelected(false);
				CustomToast.makeText(this, R.string.collect_fail, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(HttpRequestTask task, Exception data) {
	}

	@Override
	public void optArtSuccess(Object response) {
	}

	private String extractDomain(String uri) {
		String domain = null;
		if (!TextUtils.isEmpty(uri)) {
			Pattern pattern = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+");
			Matcher matcher = pattern.matcher(uri);
			if (matcher.find()) {
				domain = matcher.group();
			}
		}
		return domain;
	}

	// 返回键监听
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back runs the same close steps as the close button, then still passes the event to the
		// superclass.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				saveReadWeibo();
				onActivityDestroy();
				finish();
				AppUtils.startAnimationLeftToRight(this);
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Records one read entry only when the post was not already marked read and an article exists.
	 * Example: closing 30 seconds after startTime stores readduration 30000, readtime formatted
	 * from startTime, readnumber 1 and a_type 2.
	 */
	public void saveReadWeibo() {
		if (currentArticle != null) {
			if (!isRead) {
				long endTime = System.currentTimeMillis();
				long readtime = endTime - startTime;
				Date date = new Date(startTime);
				SimpleDateFormat dateForm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				if (currentArticle.getF_folder_id() == 0 || currentArticle.getF_folder_id() == -1) {
					currentArticle.setF_folder_id(parentId);
				}
				currentArticle.setReadduration(readtime);
				currentArticle.setReadtime(dateForm.format(date));
				currentArticle.setReadnumber(1);
				currentArticle.setF_folder_id(parentId);
				currentArticle.setA_type(2);
				ReadArticleDao.getInstance(this).insert(currentArticle);
			}
		}
	}

	// 状态为0时关闭详情后重新打开主界面
	public void onActivityDestroy() {
		// A missing key yields -1, so BaseActivity is started only when the stored state is
		// exactly 0; it is launched with FLAG_ACTIVITY_NEW_TASK.
		if (ConfigStore.getInstance().getIntKey("dortadex_conf_is_state", -1) == 0) {
			Intent intent = new Intent();
			intent.setClass(this, BaseActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
}
