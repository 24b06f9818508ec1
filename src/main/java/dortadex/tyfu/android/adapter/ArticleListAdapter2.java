/*
 * Binds a list of Article objects to rows of one layout, reusing views through MainViewHolder and
 * choosing what each row shows by message code. Title and content are HTML. Their highlight colors
 * are kept or stripped by a stored setting before Html.fromHtml renders them. Images load
 * according to the showImage, wifiOnlyImage and networkType state inherited from NewsImageAdapter.
 * Each bound row gets an ArticleItemClickListener, which reads context4, items and position from
 * this adapter to open the article and mark it read.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.common.EarlyNewsLayoutListener;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.LinkEntry;
import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.ListMessageView;
import dortadex.zhyq.android.R;

import java.util.List;

public class ArticleListAdapter2 extends NewsImageAdapter {
	/**
	 * Scratch field holding the formatted date of the row bound last.
	 */
	String date;
	Context context4;
	List<Article> items;
	CheckBox cbAct;
	/**
	 * position is the source-type value passed at construction and copied into
	 * ArticleView.sourceType on click. It is not a row index.
	 */
	int position, headerCount;
	/**
	 * Overwritten with each bound item's code, so it only reflects the row bound last.
	 */
	private int msgCode;
	private EarlyNewsLayoutListener layoutListener;

	public ArticleListAdapter2(Context context, ListMessageView listMessageView, List<Article> items, int position) {
		super(context);
		this.context4 = context;
		this.layoutListener = listMessageView;
		this.items = items;
		this.position = position;
	}


	public CheckBox getCbAct() {
		return cbAct;
	}

	public EarlyNewsLayoutListener getLayoutListerner() {
		return layoutListener;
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
		// Row ids are positions, so an id does not follow an article when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Article item = (Article) getItem(position);
		MainViewHolder holder = null;
		// A row's first use inflates the layout and caches each child view in a new holder stored
		// as the view's tag. Recycled rows take that holder back from the tag.
		if (convertView == null) {
			holder = new MainViewHolder();
			convertView = View.inflate(context4, R.layout.dortadex_message_article_listitem, null);
			holder.relativeSlotH = (RelativeLayout) convertView.findViewById(R.id.ll_art_listitem_view);
			holder.textSlotf = (TextView) convertView.findViewById(R.id.tv_title_artical_list_item);
			holder.textSlotg = (TextView) convertView.findViewById(R.id.tv_abstract);
			holder.textSloth = (TextView) convertView.findViewById(R.id.tv_time_artical_list_item);
			holder.imageSlotad = (ImageView) convertView.findViewById(R.id.iv_collect);
			holder.textSloti = (TextView) convertView.findViewById(R.id.tv_websitename);
			holder.linearSlotG = (LinearLayout) convertView.findViewById(R.id.ll_simdoc);
			holder.textSlotl = (TextView) convertView.findViewById(R.id.tv_simdoc);
			holder.imageSloty = (ImageView) convertView.findViewById(R.id.tv_img_artical_list_item1);
			holder.imageSlotz = (ImageView) convertView.findViewById(R.id.tv_img_artical_list_item2);
			holder.imageSlotA = (ImageView) convertView.findViewById(R.id.img1);
			holder.imageSlotB = (ImageView) convertView.findViewById(R.id.img2);
			holder.imageSlotC = (ImageView) convertView.findViewById(R.id.img3);
			holder.linearSlotE = (LinearLayout) convertView.findViewById(R.id.img_ll);
			holder.linearSlotD = (LinearLayout) convertView.findViewById(R.id.abstract_ll);
			holder.textSlotm = (TextView) convertView.findViewById(R.id.repote_morning_image);
			convertView.setTag(holder);
		} else {
			holder = (MainViewHolder) convertView.getTag();
		}
		String title = item.getTitle();
		String content = item.getContent();
		msgCode = item.getMsgcode();
		// The setting defaults to true when absent. Off removes both color codes from the HTML. On
		// turns both into #ff6600, so "color='#CC0033'" becomes "color='#ff6600'". A null title or
		// content throws NullPointerException here.
		final boolean isRead = ConfigManager.getInstance().getBooleanKey("dortadex_conf_keyword_light", true);
		if (!isRead) {
			title = title.replaceAll("(#CC0033)|(#ff6600)", "");
			content = content.replaceAll("(#CC0033)|(#ff6600)", "");
		} else {
			title = title.replaceAll("(#CC0033)|(#ff6600)", "#ff6600");
			String newColor = "#ff6600";
			content = content.replaceAll("(#CC0033)|(#ff6600)", newColor);
		}
		// Code 8 shows the content on the title line. Code 5 shows the publishing user as title
		// and the content in the abstract area. Code 7 uses the unmodified title and content, so
		// the color rewrite does not reach it. Other codes show the rewritten title.
		if (item.getMsgcode() == 8) {
			holder.textSlotf.setText(Html.fromHtml(content));
			holder.linearSlotD.setVisibility(View.GONE);
		} else if (item.getMsgcode() == 5) {
			holder.textSlotf.setText(Html.fromHtml(item.getPubuser()));
			holder.linearSlotD.setVisibility(View.VISIBLE);
			holder.textSlotg.setText(Html.fromHtml(content));
		} else if (item.getMsgcode() == 7) {
			String title1 = item.getTitle();
			String content1 = item.getContent();
			holder.textSlotf.setText(Html.fromHtml(title1));
			holder.textSlotg.setText(Html.fromHtml(content1));
			holder.linearSlotD.setVisibility(View.GONE);

		} else {
			holder.textSlotf.setText(Html.fromHtml(title));
			holder.linearSlotD.setVisibility(View.GONE);
		}
		// If the date cannot be formatted, the raw pubdate string is shown instead.
		try {
			date = AppUtils.getDate(item.getPubdate());
		} catch (Exception e) {
			e.printStackTrace();
			date = item.getPubdate();
		}
		holder.textSloth.setText(date);
		// The badge shows only for codes 8 and 5. F_article_id 1 and 2 pick the first two badges,
		// and only code 5 falls back to the third. Code 8 with any other id keeps the background
		// left by the recycled view.
		if (item.getMsgcode() == 8 || item.getMsgcode() == 5) {
			holder.textSlotm.setVisibility(View.VISIBLE);
			if (1 == item.getF_article_id()) {
				holder.textSlotm.setBackgroundResource(R.drawable.repote_morning);// 早报
			} else if (2 == item.getF_article_id()) {
				holder.textSlotm.setBackgroundResource(R.drawable.repote_evening);// 晚报
			} else if (item.getMsgcode() == 5) {// 微博日报
				holder.textSlotm.setBackgroundResource(R.drawable.wblogrep);
			}
		} else {
			holder.textSlotm.setVisibility(View.GONE);
		}
		// simdoc counts as absent when empty or "0"; otherwise its text is shown in its own row.
		if (!TextUtils.isEmpty(item.getSimdoc()) && !"0".equals(item.getSimdoc())) {
			holder.linearSlotG.setVisibility(View.VISIBLE);
			holder.textSlotl.setText(item.getSimdoc());
		} else {
			holder.linearSlotG.setVisibility(View.GONE);
		}
		if (item.getMsgcode() == 7) {
			holder.textSloti.setText(item.getSumtext());
		} else {
			holder.textSloti.setText(item.getWebsitename());
		}
		// The single image slot is hidden first so a recycled row drops the previous item's image;
		// loadWebImage may show it again. With wifiOnlyImage set, images load only while
		// networkType is Wi-Fi.
		holder.imageSloty.setVisibility(View.GONE);
		if (showImage) {
			if (wifiOnlyImage) {
				if (networkType == ConnectivityManager.TYPE_WIFI) {
					loadWebImage(item, holder);
				}
			} else {
				loadWebImage(item, holder);
			}
		}
		if (item.getMsgcode() == 8 || item.getMsgcode() == 7) { // 早晚报和报告不显示收藏按钮
			holder.imageSlotad.setVisibility(View.GONE);
		} else {
			holder.imageSlotad.setVisibility(View.VISIBLE);
		}

		// Both branches set the state explicitly because views are reused across items.
		if (1 == item.getIsfav()) {
			holder.imageSlotad.setSelected(true);
		} else {
			holder.imageSlotad.setSelected(false);
		}
		if (1 == item.getIsread()) {
			holder.textSlotf.setTextColor(context4.getResources().getColor(R.color.gray_artical_list_title_isread));
		} else {
			holder.textSlotf.setTextColor(context4.getResources().getColor(R.color.artical_list_item_title_nomal));
		}
		// A fresh listener on each bind ties the click to this item, position and holder rather
		// than to the recycled view's earlier item.
		convertView.setOnClickListener(new ArticleItemClickListener(this, item, position, holder));
		return convertView;
	}

	/**
	 * Picks image containers by link count. No links hides all three. One or two links shows one
	 * single slot, imageSlotz when showOnly2 and imageSloty otherwise, and hides the multi-image
	 * row. Three or more shows the multi-image row and hides imageSloty and the abstract.
	 */
	public void loadImage(Article item, MainViewHolder holder, boolean showOnly2) {
		if (item.getImglinks() != null && item.getImglinks().size() > 0) {
			if (item.getImglinks().size() < 3) {
				if (item.getImglinks().size() == 2) {
					item.getImglinks().get(1).getUrl();
				} else {
					item.getImglinks().get(0).getUrl();
				}
				if (item.getImglinks().size() == 2) {
					item.getImglinks().get(0).getUrl();
				}
				if (showOnly2) {
					holder.imageSloty.setVisibility(View.GONE);
					holder.imageSlotz.setVisibility(View.VISIBLE);
				} else {
					holder.imageSlotz.setVisibility(View.GONE);
					holder.imageSloty.setVisibility(View.VISIBLE);
				}
				holder.linearSlotE.setVisibility(View.GONE);
			} else {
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
	 * Returns false when the item is not in the list, matched by Article.equals. The list view is
	 * not notified here.
	 */
	public boolean removeItem(Article item) {
		if (items.contains(item)) {
			return items.remove(item);
		} else {
			return false;
		}
	}

}
