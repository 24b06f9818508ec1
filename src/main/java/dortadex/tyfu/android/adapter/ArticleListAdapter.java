/*
 * Binds a list of articles to row views, groups them under week headers that show a per-day
 * article count, and supplies state for a pinned header. getView fills a view holder per row:
 * title, abstract, time and images, laid out according to display settings inherited from the
 * superclass. It then attaches an expand listener and a click listener, and both read this
 * adapter's package-visible fields. The flags set through the setters (search, collect, read,
 * alert, target) change which time is shown, whether headers appear and what the reader receives.
 * getView, getPinnedHeaderState and configurePinnedHeader make every header decision from each
 * article's pubdate through DisplayUtil.
 */
package dortadex.tyfu.android.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.common.TaskCallback;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.tyfu.android.ui.MyCollectActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.DisplayUtil;
import dortadex.zhyq.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 文章列表适配器 */
public class ArticleListAdapter extends NewsImageAdapter implements com.handmark.pulltorefresh.library.f {
    /**
     * The constructor stores the caller's list itself, so removals here or by the caller change
     * what the list shows after notifyDataSetChanged. The click listeners also index into it by
     * position.
     */
    List<Article> articles;
    /**
     * Used for inflating views and reading resources, and by the listeners for starting
     * activities. ArticleClickListener casts it to Activity.
     */
    Context context2;
    /**
     * A null folder hides the expand button and the divider, moves the time to the right edge in
     * getView, and makes isCustomSpecial return true.
     */
    Folder folder;
    TaskCallback listener;
    /**
     * The value -2 turns off week headers, both the inline ones and the pinned one.
     */
    int parentId;
    int categoryId;
    /** 搜索来的文章 */
    boolean search;
    /**
     * Set by dismissFavState and never cleared here. While set, it hides the collect icon and the
     * similar-document count on every row.
     */
    private boolean favDismissed;
    /**
     * Shared scratch value across getView calls. It only carries the formatted time of the row
     * currently being bound.
     */
    private String displayDate;
    /** 收藏来的文章 */
    boolean collect;
    /**
     * 已读来的文章
     */
    boolean read;
    /** 预约推送来的文章 */
    boolean alert;
    /** 来源于哪个TAB以及栏目ID等 */
    String target = "";
    /**
     * Keys are the first ten characters of an article's pubdate. Values are the count text shown
     * beside a week header, and a missing or empty entry shows 0.
     */
    private Map<String, String> seminarInfos = new HashMap<String, String>(); // 按日期对应的文章篇数
    /**
     * While true, ExpandClickListener ignores taps, so no action popup opens.
     */
    boolean loadingData;
    /**
     * Shared scratch value that holds the rewritten summary of the row being bound.
     */
    private String summary;

    public Map<String, String> getSeminarInfos() {
        return seminarInfos;
    }

    public void setSeminarInfos(Map<String, String> seminarInfos) {
        this.seminarInfos = seminarInfos;
    }

    /**
     * The map is stored as given. It must not be null by the time a header row is bound, because
     * getView calls get on it.
     */
    public ArticleListAdapter(Context context, TaskCallback listener, List<Article> articles, Folder folder, int parentId,
            int categoryId, Map<String, String> seminarInfos) {
        super(context);
        this.context2 = context;
        this.articles = articles;
        this.folder = folder;
        this.parentId = parentId;
        this.categoryId = categoryId;
        this.listener = listener;
        this.seminarInfos = seminarInfos;
    }

    /**
     * This constructor starts with no day counts (headers show 0 until setSeminarInfos).
     */
    public ArticleListAdapter(Context context, TaskCallback listener, List<Article> articles, Folder folder, int parentId, int categoryId) {
        super(context);
        this.context2 = context;
        this.articles = articles;
        this.folder = folder;
        this.parentId = parentId;
        this.categoryId = categoryId;
        this.listener = listener;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setLoadingData(boolean loadingData) {
        this.loadingData = loadingData;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void dismissFavState() {
        this.favDismissed = true;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        return articles != null ? articles.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null. The week helpers rely on this when they look at
        // the row after the last one.
        return (null != articles && position < getCount() ? articles.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an article's id shifts when earlier items are removed.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Article item = (Article) getItem(position);
        MainViewHolder holder = null;
        // View lookups and the folder-dependent layout changes run only when a view is first
        // inflated. Recycled views keep them through the holder stored in the tag.
        if (null == convertView) {
            holder = new MainViewHolder();
            convertView = View.inflate(context2, R.layout.dortadex_artical_listitem, null);

            holder.tvHeader = (TextView) convertView.findViewById(R.id.header);
            holder.tvDate = (TextView) convertView.findViewById(R.id.date);
            holder.ivIsToday = (ImageView) convertView.findViewById(R.id.iv_istoday);

            holder.tvAbstract = (TextView) convertView.findViewById(R.id.tv_abstract);
            holder.linearSlotD = (LinearLayout) convertView.findViewById(R.id.abstract_ll);
            holder.linearSlotE = (LinearLayout) convertView.findViewById(R.id.img_ll);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_artical_list_item);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_artical_list_item);
            holder.ivCollect = (ImageView) convertView.findViewById(R.id.iv_collect);
            holder.tvWebsiteName = (TextView) convertView.findViewById(R.id.tv_websitename);
            holder.imageSloty = (ImageView) convertView.findViewById(R.id.tv_img_artical_list_item1);
            holder.imageSlotz = (ImageView) convertView.findViewById(R.id.tv_img_artical_list_item2);
            holder.imageSlotA = (ImageView) convertView.findViewById(R.id.img1);
            holder.imageSlotB = (ImageView) convertView.findViewById(R.id.img2);
            holder.imageSlotC = (ImageView) convertView.findViewById(R.id.img3);
            holder.tvSimdoc = (TextView) convertView.findViewById(R.id.tv_simdoc);
            holder.llArticleExpand = (LinearLayout) convertView.findViewById(R.id.article_expand_ll);
            holder.ivArticleExpand = (ImageView) convertView.findViewById(R.id.iv_article_expand);
            holder.llSimdoc = (LinearLayout) convertView.findViewById(R.id.ll_simdoc);
            holder.viewLine = convertView.findViewById(R.id.viewLine);
            convertView.findViewById(R.id.header_line).setVisibility(View.VISIBLE);

            // With no folder the expand button is gone, so the time is aligned to the parent's
            // right edge with a 15 dp right margin and a 6 dp top margin.
            if (null == folder) {
                holder.llArticleExpand.setVisibility(View.GONE);
                convertView.findViewById(R.id.divider).setVisibility(View.GONE);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.tvTime.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.rightMargin = AppUtils.convertdipTopx(context2, 15);
                lp.topMargin = AppUtils.dip2px(context2, 6.0F);
                holder.tvTime.setLayoutParams(lp);
            }
            convertView.setTag(holder);
        } else {
            holder = (MainViewHolder) convertView.getTag();
        }
        // The title and summary may carry the codes #CC0033 or #ff6600. With highlightKeyword off,
        // both codes are removed. With it on, both become #ff6600, so "#CC0033" turns into
        // "#ff6600". highlightKeyword, showAbstract, showImage, wifiOnlyImage and networkType are
        // not declared in this class, so they come from the superclass.
        String title = item.getTitle();
        summary = item.getSumtext();
        if (!highlightKeyword) {
            title = title.replaceAll("(#CC0033)|(#ff6600)", "");
            summary = summary == null ? null : summary.replaceAll("(#CC0033)|(#ff6600)", "");
        } else {
            title = title.replaceAll("(#CC0033)|(#ff6600)", "#ff6600");
            summary = summary == null ? null : summary.replaceAll("(#CC0033)|(#ff6600)", "#ff6600");
        }
        title = AppUtils.stringFilter(title);
        holder.tvTitle.setText(Html.fromHtml(title));
        // In abstract mode the title is kept to a single line and the summary box is shown. The
        // summary view itself is hidden when the article has no summary text.
        if (showAbstract) {
            holder.tvTitle.setSingleLine(showAbstract);
            holder.linearSlotD.setVisibility(View.VISIBLE);
            if (summary != null) {
                summary = AppUtils.stringFilter(summary);
                // The regex matches a literal backslash followed by n, t or r, not real control
                // characters. Those escaped sequences are removed before the HTML is rendered.
                summary = summary.replaceAll("(\\\\n)|(\\\\t)|(\\\\r)", "");
                holder.tvAbstract.setVisibility(View.VISIBLE);
                holder.tvAbstract.setText(Html.fromHtml(summary));
            } else {
                holder.tvAbstract.setVisibility(View.GONE);
            }
        } else {
            // Without abstracts the title can wrap. It gets three fixed lines when the article has
            // fewer than three image links; otherwise, including a null link list, it gets one
            // line that can grow to three.
            holder.tvTitle.setSingleLine(showAbstract);
            if (null != item.getImglinks() && item.getImglinks().size() < 3) {
                holder.tvTitle.setLines(3);
            } else {
                holder.tvTitle.setLines(1);
                holder.tvTitle.setMaxLines(3);
            }
            holder.linearSlotD.setVisibility(View.GONE);
        }
        // Rows in read mode show the time they were read, prefixed with a label; every other row
        // shows the publish date. If AppUtils.getDate throws, the raw string is shown. The week
        // header also takes its week from this time, while its count key comes from pubdate.
        String originalTime = "";
        if (read) {
            originalTime = item.getReadtime();
        } else if (search) {
            originalTime = item.getPubdate();
        } else {
            originalTime = item.getPubdate();
        }
        try {
            displayDate = AppUtils.getDate(originalTime);
        } catch (Exception e1) {
            e1.printStackTrace();
            displayDate = originalTime;
        }
        holder.tvTime.setText((read ? "阅读时间：" : "") + displayDate);
        holder.tvWebsiteName.setText(item.getWebsitename());
        bindImages(item, holder, showAbstract, showImage, wifiOnlyImage, networkType);
        // Hidden for search, dismissed or "tj" rows; shown again on a recycled row.
        if (search || favDismissed || "tj".equals(item.getTarget())) {
            holder.ivCollect.setVisibility(View.GONE);
        } else {
            holder.ivCollect.setVisibility(View.VISIBLE);
        }
        // Both colours are set explicitly because a recycled view may still carry the other state.
        if (1 == item.getIsread()) {
            holder.tvTitle.setTextColor(context2.getResources().getColor(R.color.gray_artical_list_title_isread));
        } else {
            holder.tvTitle.setTextColor(context2.getResources().getColor(R.color.artical_list_item_title_nomal));
        }
        holder.ivCollect.setSelected(1 == item.getIsfav());
        // A header is drawn above the first article of each week whose header isn't hidden, except
        // for search results and when parentId is -2.
        if (isFirstOfWeek(position) && !search && -2 != parentId) {
            holder.tvHeader.setText(DisplayUtil.getWeek(originalTime));
            String date = DisplayUtil.getPinnedDate(originalTime);
            // An empty or missing map entry shows "0篇". Here the pubdate must have at least ten
            // characters for substring(0, 10).
            holder.tvDate.setText((TextUtils.isEmpty(seminarInfos.get(item.getPubdate().substring(0, 10))) ? 0 : seminarInfos.get(item.getPubdate()
                    .substring(0, 10)))
                    + "篇");
            convertView.findViewById(R.id.layout_header).setVisibility(View.VISIBLE);
            // Both branches make the marker visible. Only the drawable depends on whether the date
            // label is the today label.
            if (date.equals("今天")) {
                holder.ivIsToday.setVisibility(View.VISIBLE);
                holder.ivIsToday.setBackground(context2.getResources().getDrawable(R.drawable.list_time_today));
            } else {
                holder.ivIsToday.setVisibility(View.VISIBLE);
                holder.ivIsToday.setBackground(context2.getResources().getDrawable(R.drawable.list_time_suibian));
            }
        } else {
            // The header is hidden explicitly so a recycled row that once showed a header doesn't
            // keep it.
            convertView.findViewById(R.id.layout_header).setVisibility(View.GONE);
        }
        // The similar-document count is shown only when it is non-empty, not "0", and favourites
        // have not been dismissed.
        if (!favDismissed  && !TextUtils.isEmpty(item.getSimdoc()) && !"0".equals(item.getSimdoc())
                ) {
            holder.llSimdoc.setVisibility(View.VISIBLE);
            holder.tvSimdoc.setText(item.getSimdoc());
        } else {
            holder.llSimdoc.setVisibility(View.GONE);
        }
        // New listeners are created on every bind and capture the current item, position and
        // holder, so a recycled view never acts on the article it showed before.
        holder.llArticleExpand.setOnClickListener(new ExpandClickListener(this, holder, item));
        convertView.setOnClickListener(new ArticleClickListener(this, item, position, holder));
        return convertView;
    }

    public boolean removeItem(Article article) {
        // Removes the article by equals and returns false when it is absent, leaving the list
        // unchanged. It does not notify the list view.
        return articles.contains(article) ? articles.remove(article) : false;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // The incoming position is offset by two from the article index, so position 5 examines
        // article 3 and its follower, article 4. The method returns 0 for positions 0 and 1, for
        // an empty list, for a hidden header, and in search or parentId -2 mode. Otherwise it
        // returns 2 when the week changes after this article and 1 when it doesn't.
        if (getCount() == 0 || position - 2 < 0) {
            return 0;
        }
        boolean hidePinned = isPinnedHidden(position - 2);
        if (hidePinned || search || -2 == parentId) {
            return 0;
        }
        boolean changed = isWeekChanged(position - 2);
        if (changed) {
            return 2;
        } else {
            return 1;
        }
    }

    /** 要置顶的头部是否不显示 */
    private boolean isPinnedHidden(int position) {
        // The header counts as hidden when the position has no article or the article has no
        // pubdate.
        boolean hidePinned = true;
        Article item1 = (Article) getItem(position);
        if (null != item1 && null != item1.getPubdate()) {
            hidePinned = DisplayUtil.isHidePinned(item1.getPubdate());
        }
        return hidePinned;
    }

    /** 两个相邻item间的周是否发生变化 */
    private boolean isWeekChanged(int position) {
        // Returns true when the next article falls in another week. It also returns true within
        // the same week when this article's header shows and the next one's is hidden: hidePinned1
        // false and hidePinned2 true give true. It returns false when either article or either
        // week is missing.
        boolean changed = false;
        Article item1 = (Article) getItem(position);
        Article item2 = (Article) getItem(position + 1);
        if (null != item1 && null != item2) {
            String date11 = item1.getPubdate();
            String date21 = item2.getPubdate();
            String week1 = DisplayUtil.getWeek(date11);
            String week2 = DisplayUtil.getWeek(date21);
            if (null != week1 && null != week2) {
                if (!week1.equals(week2)) {
                    changed = true;
                } else {
                    boolean hidePinned1 = DisplayUtil.isHidePinned(date11);
                    boolean hidePinned2 = DisplayUtil.isHidePinned(date21);
                    changed = !hidePinned1 && hidePinned2;
                }
            }
        }
        return changed;
    }

    /** 是否每周第一篇文章 */
    private boolean isFirstOfWeek(int position) {
        // Position 0 counts as first whenever DisplayUtil doesn't hide its header. Later positions
        // need a week different from the previous article's and a header that isn't hidden.
        // Missing neighbours or empty pubdates give false.
        boolean isFirst = false;
        if (position == 0) {
            isFirst = !DisplayUtil.isHidePinned(((Article) getItem(position)).getPubdate());
        } else if (position >= 0) {
            Article item1 = (Article) getItem(position);
            Article item2 = (Article) getItem(position - 1);
            if (null != item1 && null != item2 && !TextUtils.isEmpty(item1.getPubdate()) && !TextUtils.isEmpty(item2.getPubdate())) {
                String week1 = DisplayUtil.getWeek(item1.getPubdate());
                String week2 = DisplayUtil.getWeek(item2.getPubdate());
                if (null != week2 && null != week1 && !week1.equals(week2) && !DisplayUtil.isHidePinned(item1.getPubdate())) {
                    isFirst = true;
                }
            }
        }
        return isFirst;
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // Uses the same two-position offset as getPinnedHeaderState. It expects a position for
        // which that method returned non-zero, so that position - 2 names an existing article.
        Article item = (Article) getItem(position - 2);
        String originalTime = item.getPubdate();
        String week = DisplayUtil.getWeek(originalTime);
        String date = "";
        // If getPinnedDate throws, date stays empty, which selects the ordinary marker below.
        try {
            date = DisplayUtil.getPinnedDate(originalTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty week leaves the header text from its previous binding.
        if (!TextUtils.isEmpty(week)) {
            ((TextView) header.findViewById(R.id.header)).setText(week);
        }
        ImageView isToday = (ImageView) header.findViewById(R.id.iv_istoday);
        isToday.setVisibility(View.VISIBLE);
        if (date.equals("今天")) {
            isToday.setBackground(context2.getResources().getDrawable(R.drawable.list_time_today));
        } else {
            isToday.setBackground(context2.getResources().getDrawable(R.drawable.list_time_suibian));
        }
    }

    public void deleteArticleOver(Article article) {
        // Only forwards the deleted article to the listener. Nothing is removed from the list
        // here.
        listener.optArtSuccess(article);
    }

    public boolean isCustomSpecial() {
        // True when there is no folder, or when the folder's recommend value is 0.
        return folder == null || folder.getRecommend() == 0;
    }

    /** 阅读结束·返回列表 */
    public void onArtContentReturn(Article pressArt, boolean isFavFlag) {
        // Only in the collect activity, with the favourite flag set and both the article and the
        // listener non-null, does returning from the reader report the article to the listener and
        // tell the collect fragment that one favourite was deleted. In every other case the list
        // is simply redrawn, which picks up changed read or favourite flags.
        if (isFavFlag && context2 instanceof MyCollectActivity && pressArt != null && listener != null) {
            listener.optArtSuccess(pressArt);
            ((MyCollectActivity) context2).getCollectFragment().onDelFavariteSuccess(1);
        } else {
            this.notifyDataSetChanged();
        }
    }
}
