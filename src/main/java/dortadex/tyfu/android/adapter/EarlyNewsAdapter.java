/*
 * Binds articles to rows for the early-news list, a simpler variant of the main article list with
 * no headers, abstracts or expand button. Each row shows the title as HTML, a formatted publish
 * time, the site name, the favourite marker, the similar-document count and the read colouring. A
 * click listener on the row opens the reader. Images load through the superclass's loadWebImage,
 * depending on its showImage, wifiOnlyImage and networkType settings.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.common.EarlyNewsLayoutListener;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

import java.util.List;

/** 早间新闻列表适配器 */
public class EarlyNewsAdapter extends NewsImageAdapter {
    /**
     * The constructor stores the caller's list, and EarlyNewsClickListener marks entries read by
     * index into it. getCount and getItem use it directly, so it must not be null.
     */
    List<Article> articles;
    private EarlyNewsLayoutListener layoutListener;
    Context context3;
    String displayDate;
    int selectedIndex;
    CheckBox checkBox;
    
    public EarlyNewsAdapter(Context context, EarlyNewsLayoutListener layoutListener, List<Article> articles) {
        super(context);
        this.context3 = context;
        this.layoutListener = layoutListener;
        this.articles = articles;
    }

    public CheckBox getCbAct() {
        return checkBox;
    }

    public EarlyNewsLayoutListener getLayoutListerner() {
        return layoutListener;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike ArticleListAdapter, an out-of-range position throws from List.get instead of
        // returning null.
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Article item = (Article) getItem(position);
        MainViewHolder holder = null;
        // Views are looked up once at inflation and kept in the tag holder for recycled rows.
        if (null == convertView) {
            holder = new MainViewHolder();
            convertView = View.inflate(context3, R.layout.dortadex_early_news_listitem, null);
            holder.rlItemView = (RelativeLayout) convertView.findViewById(R.id.ll_art_listitem_view);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_artical_list_item);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_artical_list_item);
            holder.ivCollect = (ImageView) convertView.findViewById(R.id.iv_collect);
            holder.tvWebsiteName = (TextView) convertView.findViewById(R.id.tv_websitename);
            holder.llSimdoc = (LinearLayout) convertView.findViewById(R.id.ll_simdoc);
            holder.tvSimdoc = (TextView) convertView.findViewById(R.id.tv_simdoc);
            holder.imageSloty = (ImageView) convertView.findViewById(R.id.tv_img_artical_list_item1);
            holder.imageSlotz = (ImageView) convertView.findViewById(R.id.tv_img_artical_list_item2);
            holder.imageSlotA = (ImageView) convertView.findViewById(R.id.img1);
            holder.imageSlotB = (ImageView) convertView.findViewById(R.id.img2);
            holder.imageSlotC = (ImageView) convertView.findViewById(R.id.img3);
            holder.linearSlotE = (LinearLayout) convertView.findViewById(R.id.img_ll);
            holder.linearSlotD = (LinearLayout) convertView.findViewById(R.id.abstract_ll);
            convertView.setTag(holder);
        } else {
            holder = (MainViewHolder) convertView.getTag();
        }
        // The title is rendered as HTML with no colour-code rewriting or filtering.
        holder.tvTitle.setText(Html.fromHtml(item.getTitle()));
        // If the formatting throws, the raw pubdate string is shown instead.
        try {
            displayDate = AppUtils.getDate(item.getPubdate());
        } catch (Exception e) {
            e.printStackTrace();
            displayDate = item.getPubdate();
        }
        holder.tvTime.setText(displayDate);
        holder.tvWebsiteName.setText(item.getWebsitename());
        // This image slot is hidden on every bind before loadWebImage runs, so it appears only if
        // that method shows it again.
        holder.imageSloty.setVisibility(View.GONE);
        // With wifiOnlyImage set, images load only when networkType is 1. Otherwise they load
        // whenever showImage is on. When no load happens, nothing here resets the other image
        // views of a recycled row.
        if (showImage) {
            if (wifiOnlyImage) {
                if (networkType == 1) {
                    loadWebImage(item, holder);
                }
            } else {
                loadWebImage(item, holder);
            }
        }
        holder.ivCollect.setSelected(1 == item.getIsfav());
        // The count is hidden when it is empty or the string "0".
        if (TextUtils.isEmpty(item.getSimdoc()) || "0".equals(item.getSimdoc())) {
            holder.llSimdoc.setVisibility(View.GONE);
        } else {
            holder.llSimdoc.setVisibility(View.VISIBLE);
            holder.tvSimdoc.setText(item.getSimdoc());
        }
        // Both colours are set explicitly because the view may be recycled.
        if (1 == item.getIsread()) {
            holder.tvTitle.setTextColor(context3.getResources().getColor(R.color.gray_artical_list_title_isread));
        } else {
            holder.tvTitle.setTextColor(context3.getResources().getColor(R.color.artical_list_item_title_nomal));
        }
        // A new listener on each bind ties the click to this row's current item, position and
        // holder.
        convertView.setOnClickListener(new EarlyNewsClickListener(this,item,position,holder));
        return convertView;
    }

}
