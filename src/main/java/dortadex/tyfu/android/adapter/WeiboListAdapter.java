/*
 * Binds Article items to weibo rows that show avatar, author, time, source, cleaned and truncated
 * text, image previews and counts. Each getView builds a MoreMenuDialog for its row and wires
 * CollectClickListener, FavoriteToggleListener, WeiboLoadListener, DeleteArticleListener and
 * OpenWeiboDetailListener, each holding this adapter. As an HttpRequestListener, onCompleted
 * routes each finished task by its id to a handler. The handler parses the fastjson reply, updates
 * the matching entry in items and, for favorites, the database, then redraws the list.
 */
package dortadex.tyfu.android.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.TaskCallback;
import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.database.ReadArticleDao;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.ui.MyCollectActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.ContentParser;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.util.NoUnderlineSpan;
import dortadex.tyfu.android.viewext.ConfirmDialog;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.viewext.MoreMenuDialog;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class WeiboListAdapter extends BaseAdapter implements HttpRequestListener{

	private static final String TAG = "DortadexApp";

	private List<Article> items;

	private int mode;

	Context context;

	private Dialog dialog;

	private NoUnderlineSpan noUnderlineSpan;

	private TaskCallback callback;

	boolean searchMode;

	public boolean isMyCollected;

	public boolean isMyRead;

	private boolean loadImages;

	private boolean loadImgOnlyWifi;

	private int networkType;

	/**
	 * Once set by dismissFavState it stays set, and getView then hides the collect view on every
	 * row.
	 */
	private boolean favStateDismissed;

	boolean readMode;

	/**
	 * Stays -1 until setParentId is called, which sets it together with type.
	 */
	int parentId = -1;

	private String target;

	ConfirmDialog delDialog;

	public boolean weiboPush;

	private boolean pendingFlag;

	/**
	 * Reported through the TaskCallback when task 175 completes, then cleared, so a second
	 * completion does nothing.
	 */
	Article pendingItem = null;

	public boolean isWeiboPush() {
		return weiboPush;
	}

	public void setWeiboPush(boolean bool) {
		weiboPush = bool;
	}

	public void setmIsMyCollected(boolean isMyCollected) {
		this.isMyCollected = isMyCollected;
	}

	public void setmIsMyisRead(boolean isMyRead) {
		this.isMyRead = isMyRead;
	}

	public void setRead(boolean readMode) {
		this.readMode = readMode;
	}

	public void setParentId(int parentId, String type) {
		this.parentId = parentId;
		this.type = type;
	}

	String type;
	String date;

	public String getType() {
		return type;
	}

	public void setSearch(boolean searchMode) {
		this.searchMode = searchMode;
	}

	public WeiboListAdapter(Context context, TaskCallback callback, List<Article> items, int mode) {
		this.context = context;
		this.items = items;
		this.mode = mode;
		this.callback = callback;
		// Network type and image settings are captured once here, so later changes are seen only
		// by a new adapter.
		networkType = DortadexApp.getApp().getNetworkType();
		loadImgOnlyWifi = ConfigManager.getInstance().getBooleanKey("dortadex_conf_loadimg_only_wifi", true);
		loadImages = ConfigManager.getInstance().getBooleanKey("dortadex_conf_loadimg", true);
		noUnderlineSpan = new NoUnderlineSpan();

	}

	public WeiboListAdapter(Context context, TaskCallback callback, List<Article> items, int mode,
			boolean isMyCollected) {
		this(context, callback, items, mode);
		this.isMyCollected = isMyCollected;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void dismissFavState() {
		favStateDismissed = true;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WeiboViewHolder holder;
		if (convertView == null) {
			holder = new WeiboViewHolder();
			convertView = View.inflate(context, R.layout.dortadex_weibo_listitem, null);

			holder.container = (RelativeLayout) convertView.findViewById(R.id.weibo_rl);
			holder.usernameView = (TextView) convertView.findViewById(R.id.weibo_username);
			holder.avatar = (ImageView) convertView.findViewById(R.id.image);
			holder.timeView = (TextView) convertView.findViewById(R.id.weibo_time);
			holder.fromView = (TextView) convertView.findViewById(R.id.weibo_from);
			holder.contentView = (TextView) convertView.findViewById(R.id.weibo_content);
			holder.pictures = (GridView) convertView.findViewById(R.id.weibo_pictures);
			holder.collectView = convertView.findViewById(R.id.weibo_collect);
			holder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.transmitView = (TextView) convertView.findViewById(R.id.tv_transmit);
			holder.likeView = (TextView) convertView.findViewById(R.id.tv_click_like);

			convertView.setTag(holder);
		} else {
			holder = (WeiboViewHolder) convertView.getTag();
		}

		// A new menu is built on each bind and keyed by position, so its top text and listeners
		// match this row's article.
		final MoreMenuDialog popup = new MoreMenuDialog(context, position);
		final Article article = items.get(position);
		holder.avatar.setImageResource(ContentParser.parseFaceDrawableId(article.getHost()));
		String reply = article.getReply();
		// Missing or empty counts are shown as 0.
		holder.commentView.setText("评论数 " + (TextUtils.isEmpty(reply) ? "0" : reply));
		String transmit = article.getTransmit();
		holder.transmitView.setText("转发数 " + (TextUtils.isEmpty(transmit) ? "0" : transmit));
		String thumb = article.getThumb();
		holder.likeView.setText("点赞数 " + (TextUtils.isEmpty(thumb) ? "0" : thumb));
		String username = article.getPubuser();
		// Falls back to wname when pubuser is null or empty.
		if (username == null || "".equals(username)) {
			username = article.getWname();
		}
		holder.usernameView.setText(username);

		String time;
		// In read mode the read time is shown with a prefix, falling back to pubdate when no read
		// time is recorded; if formatting fails, the raw string is shown.
		if (readMode) {
			time = article.getReadtime();
			if (TextUtils.isEmpty(time)) {
				time = article.getPubdate();
			}
		} else {
			time = article.getPubdate();
		}

		try {
			date = AppUtils.getDate(time);
		} catch (Exception e) {
			date = time;
			e.printStackTrace();
		}

		if (favStateDismissed)
			holder.collectView.setVisibility(View.GONE);
		holder.timeView.setText((readMode ? "阅读时间：" : "") + date);
		holder.fromView.setText(article.getWebsitename());

		String content = AppUtils.ToDBC(AppUtils.stringFilter(article.getContent()));

		// Image paths are rewritten to /large/ before the URLs are collected, so previews load
		// that form. Only one pattern is rewritten, so content that has /square/ keeps any
		// /thumbnail/ paths.
		if (content.contains("/square/")) {
			content = content.replaceAll("/square/", "/large/");
		} else if (content.contains("/thumbnail/")) {
			content = content.replaceAll("/thumbnail/", "/large/");
		}

		// Collected from the content before the img tags and line breaks are removed.
		List<String> pictureUrlInWeibo = AppUtils.getImageUrl(content);

		// 过滤掉图片标签
		content = content.replaceAll("<\\s*img\\s+([^>]*)\\s*>", "");
		// 去掉换行
		content = content.replaceAll("(\\n)|(\\t)|(\\r)|(<br />)|(<p>)|(</p>)", "");

		boolean keywordLight = ConfigManager.getInstance().getBooleanKey("dortadex_conf_keyword_light", true);
		// Highlight colors are either stripped or unified to #ff6600, as in the message list.
		if (!keywordLight) {
			content = content.replaceAll("(#CC0033)|(#ff6600)", "");
		} else {
			content = content.replaceAll("(#CC0033)|(#ff6600)", "#ff6600");
		}

		Spanned codeSpan = Html.fromHtml(content.trim());
		final Spanned codeSpan2 = Html.fromHtml("...<font color='#507daf'>全文</font>");

		// Keeps at most 50 rendered characters. A 120-character text shows 50 characters plus the
		// colored 全文 suffix, while text of 50 or fewer shows whole.
		CharSequence citeTemp = codeSpan.subSequence(0, codeSpan.length() > 50 ? 50 : codeSpan.length());
		SpannableStringBuilder tempBuilder = new SpannableStringBuilder(citeTemp);
		if (codeSpan.length() > 50) {
			tempBuilder.append(codeSpan2);
		}

		tempBuilder.setSpan(noUnderlineSpan, 0, tempBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		holder.contentView.setText(tempBuilder);

		// With Wi-Fi only set, previews show only on Wi-Fi (networkType 1).
		if (loadImages) {
			if (loadImgOnlyWifi) {
				if (1 == networkType) {
					// A grid with no URLs is hidden; otherwise it gets a fresh ImagePreviewAdapter
					// on each bind.
					if (pictureUrlInWeibo != null && pictureUrlInWeibo.size() > 0) {
						holder.pictures.setVisibility(View.VISIBLE);
						ImagePreviewAdapter adapter = new ImagePreviewAdapter(context, pictureUrlInWeibo);
						holder.pictures.setAdapter(adapter);
					} else {
						holder.pictures.setVisibility(View.GONE);
					}
				} else {
					holder.pictures.setVisibility(View.GONE);
				}
			} else {
				if (pictureUrlInWeibo != null && pictureUrlInWeibo.size() > 0) {
					holder.pictures.setVisibility(View.VISIBLE);
					ImagePreviewAdapter adapter = new ImagePreviewAdapter(context, pictureUrlInWeibo);
					holder.pictures.setAdapter(adapter);
				} else {
					holder.pictures.setVisibility(View.GONE);
				}
			}

		}


		holder.collectView.setOnClickListener(new CollectClickListener(this, popup));
		popup.setOnTopClickListener(new FavoriteToggleListener(this, article, popup));
		// The top menu entry reads as uncollect when isfav is 1 and as collect otherwise.
		if (article.getIsfav() == 1) {
			popup.setTopText("取消收藏");
		} else {
			popup.setTopText("收藏");
		}
		popup.setOnBottomClickListener(new WeiboLoadListener(this, article));
		popup.setOnCenterClickListener(new DeleteArticleListener(this, article));

		holder.container.setOnClickListener(new OpenWeiboDetailListener(this, article));

		return convertView;
	}

	/**
	 * Returns false when the item is absent; matching follows Article's equals.
	 */
	public boolean removeItem(Article weibo) {
		if (items.contains(weibo)) {
			return items.remove(weibo);
		} else {
			return false;
		}
	}

	/**
	 * Passes the article to the TaskCallback; the list itself is not changed here.
	 */
	public void deleteArticleOver(Article weibo) {
		callback.optArtSuccess(weibo);
	}

	static class WeiboViewHolder {
		public RelativeLayout container;
		public ImageView avatar;
		public TextView usernameView;
		public TextView timeView;
		public TextView fromView;
		public TextView contentView;
		public GridView pictures;
		public View collectView;
		private TextView commentView, transmitView, likeView, extraView;
	}

	public void showDelDialog(final Article item) {
		// The dialog is created once and reused, but its listeners are replaced on each call, so
		// confirming deletes the item passed last.
		if (delDialog == null) {
			delDialog = new ConfirmDialog(context, R.style.DialogTheme, "提示", "您确定要删除此微博吗？");
		}
		delDialog.setPositiveOnClickListener(new ConfirmDeleteListener(this, item));
		delDialog.setCancleOnClickListener(new CancelDialogListener(this));
		delDialog.show();
	}

	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		// Task 147 runs addArticalToFavoritesOver, 148 runs deleteArticalFromFavorites, 175
		// reports pendingItem and 236 refreshes the counts; any other id is ignored. Exceptions
		// from the handlers, such as a missing body, are printed and swallowed.
		int optId = task.getTaskID();
		try {
			if (optId == 147) {
				addArticalToFavoritesOver(result);
			} else if (optId == 148) {
				deleteArticalFromFavorites(result);
			} else if (optId == 175) {
				if (pendingItem != null) {
					callback.optArtSuccess(pendingItem);
					pendingItem = null;
				}
			} else if (optId == 236) {
				refreshWeibo(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Errors are ignored: no toast is shown and pendingItem is kept.
	 */
	@Override
	public void onError(HttpRequestTask task, Exception e) {
	}

	private void refreshWeibo(Object result) throws Exception {
		Logger.e(TAG, "——refreshWeiboSingle = " + result.toString() + getClass().getName());
		JSONObject jo = JSON.parseObject(result.toString());
		// The reply must have a header with a boolean result; on true, the body's id, reply and
		// transmit update the matching item. A header whose result is missing throws when it is
		// unboxed, and onCompleted catches that.
		JSONObject headerJO = jo.getJSONObject("header");
		if (headerJO != null) {
			if (headerJO.getBoolean("result")) {
				JSONObject bodyJO = jo.getJSONObject("body");
				String transmit = bodyJO.getString("transmit");
				String reply = bodyJO.getString("reply");
				String id = bodyJO.getString("id");
				updateCounts(id, reply, transmit);
				notifyDataSetChanged();
			} else {
				CustomToast.makeText(context, R.string.refresh_fail, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void addArticalToFavoritesOver(Object result) throws Exception {
		JSONObject jo = JSON.parseObject(result.toString());
		// Favorite replies use capitalized Body and Response keys; a missing Body throws, while a
		// missing Response does nothing.
		JSONObject bodyJO = jo.getJSONObject("Body");
		JSONObject responseJO = bodyJO.getJSONObject("Response");
		if (responseJO != null) {
			// On +OK the collect status becomes 1 both in the database and in the matching item,
			// then the list redraws and ReadArticleDao records the change.
			if ("+OK".equals(responseJO.getString("result"))) {
				String id = responseJO.getString("id");
				ArticleDao.getInstance(context).updateAticalCollectStatus(id, 1, true);
				setFavState(id, 1);
				CustomToast.makeText(context, R.string.collect_success, Toast.LENGTH_SHORT).show();

				notifyDataSetChanged();

				ReadArticleDao.getInstance(context).chageState(id, 2, 1);
			} else {
				CustomToast.makeText(context, R.string.collect_fail, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void deleteArticalFromFavorites(Object result) throws Exception {
		JSONObject jo = JSON.parseObject(result.toString());
		JSONObject bodyJO = jo.getJSONObject("Body");
		JSONObject responseJO = bodyJO.getJSONObject("Response");
		if (responseJO != null) {
			if ("+OK".equals(responseJO.getString("result"))) {
				String id = responseJO.getString("id");
				// On +OK the weibo is unmarked and removed from the collect store, and its
				// in-memory isfav becomes 0.
				ArticleDao.getInstance(context).updateAticalCollectStatus(id, 0, true);
				// 从数据库删除微博
				ArticleDao.getInstance(context).removeWeiboInCollect(id);

				setFavState(id, 0);

				// Only inside MyCollectActivity is the row removed from the list and the collect
				// fragment told, with 5. If no item has the id, removeItem gets null and returns
				// false.
				if (context instanceof MyCollectActivity) {
					Article article = findItemById(id);
					removeItem(article);
					MyCollectActivity mca = (MyCollectActivity) context;
					mca.getCollectFragment().onDelFavariteSuccess(5);
				}

				CustomToast.makeText(context, R.string.cancel_collect_success, Toast.LENGTH_SHORT).show();
				notifyDataSetChanged();
				ReadArticleDao.getInstance(context).chageState(id, 2, 0);

			} else {
				CustomToast.makeText(context, R.string.cancel_collect_fail, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private Article findItemById(String id) {
		for (Article item : items) {
			if (item.getId().equals(id)) {
				item.setIsfav(1);
				return item;
			}
		}
		return null;
	}

	/**
	 * Only the first item with the id changes; every item must have a non-null id, or equals
	 * throws.
	 */
	private void setFavState(String id, int isfav) {
		for (Article item : items) {
			if (item.getId().equals(id)) {
				item.setIsfav(isfav);
				break;
			}
		}
	}

	/**
	 * Uses the same first-match rule as setFavState and replaces the reply and transmit strings
	 * with the server's values.
	 */
	private void updateCounts(String id, String reply, String transmit) {
		for (Article item : items) {
			if (item.getId().equals(id)) {
				item.setReply(reply);
				item.setTransmit(transmit);
				break;
			}
		}
	}

	/**
	 * With deleteIt set inside MyCollectActivity, a non-null result goes to the TaskCallback and
	 * the collect fragment is told, with 1. A null result, or any other case, only redraws the
	 * list.
	 */
	public void onArtContentReturn(Article result, boolean deleteIt) {
		if (deleteIt && context instanceof MyCollectActivity) {
			Article item = result;

			if (item == null) {
				super.notifyDataSetChanged();
				return;
			}

			callback.optArtSuccess(item);

			MyCollectActivity mca = (MyCollectActivity) context;
			mca.getCollectFragment().onDelFavariteSuccess(1);
		} else {
			super.notifyDataSetChanged();
		}
	}

	@Override
	public Context getContext() {
		return context;
	}
}
