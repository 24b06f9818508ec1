/*
 * Builds a chat row for a message that shares either a microblog post or an article. Each time the
 * view is set up, it rebuilds an Article from the message's custom attributes. The
 * "weiboOrArticleChatShare" attribute decides which fields are filled, whether the title is built
 * from the author or rendered as HTML, and whether the cover comes from a face drawable or an
 * image URL. d() reuses the Article built during setup to open the matching detail screen, so it
 * depends on onSetUpView having run for this row.
 */
package dortadex.tyfu.android.ui.huanxin.news;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.ui.ArticleContentViewpager;
import dortadex.tyfu.android.ui.WeiboDetailActivity;
import dortadex.tyfu.android.util.ContentParser;
import dortadex.zhyq.android.R;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.widget.a.a_2;
import com.easemob.exceptions.EaseMobException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleChatRow extends a_2 {
	
	private ImageView coverImage;
	private TextView titleView;
	private TextView sourceView;
	private TextView urlView;
	
	/**
	 * Rebuilt on every setup and later handed to the detail screen by d().
	 */
	private Article article;
	/**
	 * Only true for shares whose type is exactly "searchweibo"; d() forwards it as the "isSearch"
	 * extra.
	 */
	private boolean fromSearch;

	public ArticleChatRow(Context context, EMMessage message, int position,
			BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void a() {
		// Compares j_2.c with EMMessage.Direct.RECEIVE to choose between the received and sent
		// article layouts.
		g.inflate(
				j_2.c == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_article
						: R.layout.ease_row_sent_article, this);
	}

	@Override
	protected void b() {
		// These views are assumed to exist in both layouts chosen by a(); onSetUpView writes to
		// them without null checks.
		coverImage = (ImageView) findViewById(R.id.iv_article);
		titleView = (TextView) findViewById(R.id.tv_article_title);
		sourceView = (TextView) findViewById(R.id.tv_article_source);
		urlView = (TextView) findViewById(R.id.tv_article_url);
	}

	@Override
	protected void c() {
		i.notifyDataSetChanged();
	}

	@Override
	protected void onSetUpView() {
		
		article = new Article();
		fromSearch = false;
		// With the default type value the text has no "weibo", so a message without this attribute
		// is treated as an article.
		if (readStringAttr("weiboOrArticleChatShare", "文章类型").contains("weibo")) {
			// 微博
			if (readStringAttr("weiboOrArticleChatShare", "文章类型").equals("searchweibo")) {
				// fromSearch is cleared at the start of each setup and only becomes true here.
				fromSearch = true;
			}
			//微博id
			String id = readStringAttr("articleId", "");
			article.setId(TextUtils.isEmpty(id) ? "" : id);
			// 用户名
			article.setPubuser(readStringAttr("articleTitle", "用户名"));
			// 头像
			String host = readStringAttr("articleImageUrl", "0");
			// The image attribute holds a face index for posts. For example, "12" gives 12, while
			// "0", a missing value or non-numeric text gives 0, which later selects the launcher
			// logo.
			article.setHost(parseIntOrZero(host));
			article.setReply(readStringAttr("reply", ""));
			article.setTransmit(readStringAttr("transmit", ""));
			article.setThumb(readStringAttr("praise", ""));
		} else {
			// 文章
			// 文章id
			article.setId(readStringAttr("articleId", "-1"));
			// The same key is read a second time as an int. If that read throws, -1 is kept.
			article.setF_article_id(readIntAttr("articleId", -1));
			// 文章标题
			article.setTitle(readStringAttr("articleTitle", "文章标题"));
			// 封面图片
			article.setImg_url(readStringAttr("articleImageUrl", "drawable://2130838364"));
		}
		// 文章正文（微博内容）
		article.setContent(readStringAttr("articleContent", "文章内容"));
		// 文章原文链接
		article.setUrl(readStringAttr("articleURL", ""));
		// 发布时间（微博发布时间）
		article.setPubdate(readStringAttr("articleTime", ""));
		// 来源
		article.setWebsitename(readStringAttr("articleAuthor", "未知来源"));

		// Repeats the type test from above rather than caching it; the same test is used again for
		// the cover image.
		if (readStringAttr("weiboOrArticleChatShare", "文章类型").contains("weibo")) {
			titleView.setText("分享" + article.getPubuser() + "的微博");
		} else {
			titleView.setText(Html.fromHtml(article.getTitle()));
		}
		sourceView.setText(article.getWebsitename());
		// Reduces the link to its first dotted host, or null when the link is empty or has no dot.
		String url = extractUrl(article.getUrl());
		// When no host is found, the view is cleared so a reused view shows no earlier text.
		if (!TextUtils.isEmpty(url)) {
			urlView.setText(url);
		} else {
			urlView.setText("");
		}
		
		if (readStringAttr("weiboOrArticleChatShare", "文章类型").contains("weibo")) {
			// A nonzero face index is turned into a drawable id; zero falls back to the launcher
			// logo.
			if (article.getHost() != 0) {
				coverImage.setImageResource(ContentParser.parseFaceDrawableId(article.getHost()));
			} else {
				coverImage.setImageResource(R.drawable.logo_launcher);
			}
		} else {
			if (!TextUtils.isEmpty(article.getImg_url())) {
				ImageLoader.getInstance().displayImage(article.getImg_url(), coverImage);
			} else {
				coverImage.setImageResource(R.drawable.logo_launcher);
			}
		}

		updateSendStatus();
	}

	@Override
	protected void d() {
		
		if (readStringAttr("weiboOrArticleChatShare", "文章类型").contains("weibo")) {
			// The Article goes through a static field, not the intent. Only the start source and,
			// for posts, the search flag travel as extras.
			WeiboDetailActivity.currentArticle = article;
			Intent intent = new Intent(h, WeiboDetailActivity.class);
			intent.putExtra("startFrom", "startFromChat");
			intent.putExtra("isSearch", fromSearch);
			h.startActivity(intent);
		} else {
			ArticleContentViewpager.currentArticle = article;
			Intent intent = new Intent(h, ArticleContentViewpager.class);
			intent.putExtra("startFrom", "startFromChat");
			h.startActivity(intent);
		}
	}
	
	protected void updateSendStatus() {
		// For sent rows, q and r follow status j_2.d: SUCCESS hides both, FAIL shows only r, and
		// INPROGRESS and CREATE show only q.
		if (j_2.c == EMMessage.Direct.SEND) {
			g();
			switch (j_2.d) {
			case SUCCESS:
				q.setVisibility(View.GONE);
				r.setVisibility(View.GONE);
				break;
			case FAIL:
				q.setVisibility(View.GONE);
				r.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				q.setVisibility(View.VISIBLE);
				r.setVisibility(View.GONE);
				break;
			case CREATE:
				q.setVisibility(View.VISIBLE);
				r.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		} else {
			// 单聊中收到的消息发送已读回执
			if (!j_2.isAcked()
					&& j_2.getChatType() == EMMessage.ChatType.Chat) {
				// j_2.i is set only when the read-ack call returns without throwing; on
				// EaseMobException the trace is printed and the flag is left as it was.
				try {
					EMChatManager.getInstance().ackMessageRead(j_2.getFrom(), j_2.getMsgId());
					j_2.i = true;
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 读取对象通过stringAttribute的自定义属性值
	 */
	private String readStringAttr(String key, String defaultValue) {
		try {
			// Any exception keeps the caller's default, so callers always get a value, not an
			// exception.
			defaultValue = j_2.getStringAttribute(key, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}
	
	/**
	 * 读取对象通过IntAttribute的自定义属性值
	 */
	private int readIntAttr(String key, int defaultValue) {
		try {
			// Unlike readStringAttr, failures here are swallowed without logging.
			defaultValue = j_2.getIntAttribute(key, defaultValue);
		} catch (Exception e) {
		}
		return defaultValue;
	}
	
	/**
	 * 将字符串解析为整数，格式不正确时返回0
	 */
	private int parseIntOrZero(String value) {
		try {
			// Trims first, so " 7 " gives 7.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		} catch (NullPointerException e) {
			return 0;
		}
	}
	
	/**
	 * 提取URL
	 */
	private String extractUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			String regex = "(?<=//|)((\\w)+\\.)+\\w+";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(url);
			if (matcher.find()) {
				return matcher.group();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

}
