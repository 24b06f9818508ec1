/*
 * Binds a list of Article records to rows of a news list. getView inflates or reuses a row and
 * caches its views in a MainViewHolder. It fills the title, summary and time, and shows up to five
 * site icons with counts through loadWebsiteIcon and setSiteVisibility. Title and summary go
 * through a colour rewrite, AppUtils.stringFilter and Html.fromHtml before display. A tap on the
 * row opens the article URL, and a tap on a site icon opens that site's URL; both start
 * OriginalArticalActivity with the address in the "uri" extra.
 */
package dortadex.tyfu.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.tyfu.android.entity.MenuItem;
import dortadex.tyfu.android.ui.OriginalArticalActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻列表Adapter
 */
public class ArticleAdapter extends NewsImageAdapter {

    /**
     * Maps the icon file name carried by a MenuItem to a bundled drawable id. It is built once per
     * adapter in the constructor and read by loadWebsiteIcon, where a missing key falls back to a
     * default for that slot.
     */
    Map<String, Integer> siteIcons = new HashMap<String, Integer>();

    /**
     * Kept by reference as passed in; getCount and getItem read it on each call.
     */
    private List<Article> articles;
    Context context;
    /**
     * Scratch values overwritten on every getView call; they carry nothing from one row to the
     * next.
     */
    private String date;
    private String summary;

    public ArticleAdapter(Context cxt, List<Article> articles) {
        super(cxt);
        this.context = cxt;
        this.articles = articles;
        siteIcons.put("360.png", R.drawable.sanliuling);
        siteIcons.put("aiqiyi.png", R.drawable.aiqiyi);
        siteIcons.put("baidu.png", R.drawable.baidu);
        siteIcons.put("bing.png", R.drawable.bing);
        siteIcons.put("google.cn.png", R.drawable.google);
        siteIcons.put("home.news.cn.png", R.drawable.home);
        siteIcons.put("iask.png", R.drawable.iask);
        siteIcons.put("ifeng.png", R.drawable.ifeng);
        siteIcons.put("jxnews.png", R.drawable.jxnews);
        siteIcons.put("ku6.png", R.drawable.ku);
        siteIcons.put("people.png", R.drawable.people);
        siteIcons.put("sogou.png", R.drawable.sogou);
        siteIcons.put("sohu.png", R.drawable.sohu);
        siteIcons.put("soso.png", R.drawable.soso);
        siteIcons.put("souku.png", R.drawable.souku);
        siteIcons.put("qq.png", R.drawable.qq);
        siteIcons.put("tianya.png", R.drawable.tianya);
        siteIcons.put("tudou.png", R.drawable.tudou);
        siteIcons.put("163.png", R.drawable.wangyi);
        siteIcons.put("wole.png", R.drawable.wole);
        siteIcons.put("xici.png", R.drawable.xici);
        siteIcons.put("yahoo.png", R.drawable.yahoo);
        siteIcons.put("youdao.png", R.drawable.youdao);
        siteIcons.put("youku.png", R.drawable.youku);
        siteIcons.put("zhongsou.png", R.drawable.zhongsou);
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view rather than an exception.
        return articles != null ? articles.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end yield null instead of throwing.
        return ((articles != null) && (position < getCount())) ? articles.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id follows the slot, not the article.
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The position must be within the list, since a null item would fail at the first getter
        // call below.
        final Article item = (Article) getItem(position);
        MainViewHolder holder;
        // A fresh row is inflated and its child views looked up only once; storing the holder as
        // the view's tag lets recycled rows skip findViewById.
        if (null == convertView) {
            holder = new MainViewHolder();
            convertView = View.inflate(context, R.layout.dortadex_search_qw_artical_listitem, null);
            holder.summaryView = (TextView) convertView.findViewById(R.id.tv_abstract);// 摘要
            holder.linearSlotD = (LinearLayout) convertView.findViewById(R.id.abstract_ll);// 摘要
            holder.linearSlotE = (LinearLayout) convertView.findViewById(R.id.img_ll);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title_artical_list_item);// 标题
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time_artical_list_item);// 时间
            holder.imageSloty = (ImageView) convertView.findViewById(R.id.tv_img_artical_list_item1);
            holder.imageSlotz = (ImageView) convertView.findViewById(R.id.tv_img_artical_list_item2);
            holder.imageSlotA = (ImageView) convertView.findViewById(R.id.img1);
            holder.imageSlotB = (ImageView) convertView.findViewById(R.id.img2);
            holder.imageSlotC = (ImageView) convertView.findViewById(R.id.img3);
            holder.siteIcon1 = (ImageView) convertView.findViewById(R.id.imagefirst);
            holder.siteIcon2 = (ImageView) convertView.findViewById(R.id.image2);
            holder.siteIcon3 = (ImageView) convertView.findViewById(R.id.image3);
            holder.siteIcon4 = (ImageView) convertView.findViewById(R.id.image4);
            holder.siteIcon5 = (ImageView) convertView.findViewById(R.id.image5);
            holder.siteCount1 = (TextView) convertView.findViewById(R.id.textfirst);
            holder.siteCount2 = (TextView) convertView.findViewById(R.id.text2);
            holder.siteCount3 = (TextView) convertView.findViewById(R.id.text3);
            holder.siteCount4 = (TextView) convertView.findViewById(R.id.text4);
            holder.siteCount5 = (TextView) convertView.findViewById(R.id.text5);
            convertView.setTag(holder);
        } else {
            holder = (MainViewHolder) convertView.getTag();
        }
        String title = item.getTitle();
        summary = item.getSummary();
        // Both known highlight colours are rewritten to one value. With highlightKeyword set,
        // "#CC0033" becomes "#ff6600". With it clear, either colour becomes an empty string, so
        // color=#CC0033 turns into color= .
        String xiaodiao = highlightKeyword ? "#ff6600" : "";
        title = title.replaceAll("(#CC0033)|(#ff6600)", xiaodiao);
        // replaceAll runs only on a non-empty summary; an empty one still reaches the branch below
        // and shows as an empty, visible text view.
        if (!TextUtils.isEmpty(summary))
            summary = summary.replaceAll("(#CC0033)|(#ff6600)", xiaodiao);
        if (summary != null) {
            summary = AppUtils.stringFilter(summary);
            // The pattern matches a literal backslash followed by n, t or r, two-character escapes
            // left in the text, not real line breaks or tabs.
            summary = summary.replaceAll("(\\\\n)|(\\\\t)|(\\\\r)", "");
            holder.summaryView.setVisibility(View.VISIBLE);
            holder.summaryView.setText(Html.fromHtml(summary));
        } else {
            // A null summary hides the view so a recycled row does not keep the previous article's
            // summary.
            holder.summaryView.setVisibility(View.GONE);
        }
        // With no sites, all site icons and counts are hidden.
        if (item.getSites() != null && item.getSites().size() != 0) {
            // The list is non-empty here, which loadWebsiteIcon needs because a size of zero would
            // reach its default branch.
            loadWebsiteIcon(item.getSites(), holder);
        } else {
            setSiteVisibility(holder, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        }
        String newTitle = AppUtils.stringFilter(title);
        holder.titleView.setText(Html.fromHtml(newTitle));
        // AppUtils.getDate formats the raw value; if it throws, the raw string is shown unchanged.
        if (!TextUtils.isEmpty(item.getLastupdated())) {
            try {
                date = AppUtils.getDate(item.getLastupdated());
            } catch (Exception e) {
                e.printStackTrace();
                date = item.getLastupdated();
            }
            holder.timeView.setText(date);
        } else {
            // Cleared explicitly so a recycled row does not show another article's time.
            holder.timeView.setText("");
        }
        // Listeners are created on every bind, not only on inflate, because a recycled row must
        // open the article it now shows.
        convertView.setOnClickListener(new ArticleClickListener2(this, item));
        // All five icons get a listener even when hidden. A View.GONE icon cannot be tapped, so
        // each listener's fixed index only runs for a slot that loadWebsiteIcon showed, which
        // means the list was long enough.
        holder.siteIcon1.setOnClickListener(new SiteOneClickListener(this, item));
        holder.siteIcon2.setOnClickListener(new SiteTwoClickListener(this, item));
        holder.siteIcon3.setOnClickListener(new SiteThreeClickListener(this, item));
        holder.siteIcon4.setOnClickListener(new SiteFourClickListener(this, item));
        holder.siteIcon5.setOnClickListener(new SiteFiveClickListener(this, item));
        return convertView;
    }

    /**
     * Shared by the five site listeners. It parses the address into a Uri and back to a string,
     * then starts OriginalArticalActivity with it in the "uri" extra, the same hand-off
     * ArticleClickListener2 makes for the article URL.
     */
    final void openUrl(String target) {
        Uri uri = Uri.parse(target);
        Intent intent = new Intent(context, OriginalArticalActivity.class);
        intent.putExtra("uri", uri.toString());
        context.startActivity(intent);
    }

    /**
     * Expects a non-empty list. The switch on its size shows one slot per entry, filling each
     * visible icon from siteIcons and each count from getNum, and leaves the remaining slots GONE.
     */
    public void loadWebsiteIcon(List<MenuItem> items, MainViewHolder holder) {
        switch (items.size()) {
            case 1:
                setSiteVisibility(holder, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
                // When an icon name is not in siteIcons, each slot uses its own default: baidu for
                // slot 1, google for 2, soso for 3, youdao for 4 and sogou for 5. For example, an
                // unknown name in the second entry shows the google drawable.
                holder.siteIcon1.setBackgroundResource((siteIcons
                        .get(items.get(0).getIcon()) == null) ? (siteIcons
                        .get("baidu.png")) : (siteIcons
                        .get(items.get(0).getIcon())));// 图标
                holder.siteCount1.setText(items.get(0).getNum());// 数量
                break;
            case 2:
                setSiteVisibility(holder, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                holder.siteIcon1.setBackgroundResource((siteIcons
                        .get(items.get(0).getIcon()) == null) ? (siteIcons
                        .get("baidu.png")) : (siteIcons
                        .get(items.get(0).getIcon())));// 图标
                holder.siteIcon2.setBackgroundResource((siteIcons
                        .get(items.get(1).getIcon()) == null) ? (siteIcons
                        .get("google.cn.png")) : (siteIcons
                        .get(items.get(1).getIcon())));// 图标
                holder.siteCount1.setText(items.get(0).getNum());
                holder.siteCount2.setText(items.get(1).getNum());
                break;
            case 3:
                setSiteVisibility(holder, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                holder.siteIcon1.setBackgroundResource((siteIcons
                        .get(items.get(0).getIcon()) == null) ? (siteIcons
                        .get("baidu.png")) : (siteIcons
                        .get(items.get(0).getIcon())));// 图标
                holder.siteIcon2.setBackgroundResource((siteIcons
                        .get(items.get(1).getIcon()) == null) ? (siteIcons
                        .get("google.cn.png")) : (siteIcons
                        .get(items.get(1).getIcon())));// 图标
                holder.siteIcon3.setBackgroundResource((siteIcons
                        .get(items.get(2).getIcon()) == null) ? (siteIcons
                        .get("soso.png")) : (siteIcons
                        .get(items.get(2).getIcon())));// 图标
                holder.siteCount1.setText(items.get(0).getNum());
                holder.siteCount2.setText(items.get(1).getNum());
                holder.siteCount3.setText(items.get(2).getNum());
                break;
            case 4:
                setSiteVisibility(holder, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
                holder.siteIcon1.setBackgroundResource((siteIcons
                        .get(items.get(0).getIcon()) == null) ? (siteIcons
                        .get("baidu.png")) : (siteIcons
                        .get(items.get(0).getIcon())));// 图标
                holder.siteIcon2.setBackgroundResource((siteIcons
                        .get(items.get(1).getIcon()) == null) ? (siteIcons
                        .get("google.cn.png")) : (siteIcons
                        .get(items.get(1).getIcon())));// 图标
                holder.siteIcon3.setBackgroundResource((siteIcons
                        .get(items.get(2).getIcon()) == null) ? (siteIcons
                        .get("soso.png")) : (siteIcons
                        .get(items.get(2).getIcon())));// 图标
                holder.siteIcon4.setBackgroundResource((siteIcons
                        .get(items.get(3).getIcon()) == null) ? (siteIcons
                        .get("youdao.png")) : (siteIcons
                        .get(items.get(3).getIcon())));// 图标
                holder.siteCount1.setText(items.get(0).getNum());
                holder.siteCount2.setText(items.get(1).getNum());
                holder.siteCount3.setText(items.get(2).getNum());
                holder.siteCount4.setText(items.get(3).getNum());
                break;
            // Covers five or more entries, and only the first five are shown, so a list of seven
            // leaves entries six and seven without an icon. A size of zero would also land here
            // and fail on get(0), which getView prevents.
            default:
                setSiteVisibility(holder, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
                holder.siteIcon1.setBackgroundResource((siteIcons
                        .get(items.get(0).getIcon()) == null) ? (siteIcons
                        .get("baidu.png")) : (siteIcons
                        .get(items.get(0).getIcon())));// 图标
                holder.siteIcon2.setBackgroundResource((siteIcons
                        .get(items.get(1).getIcon()) == null) ? (siteIcons
                        .get("google.cn.png")) : (siteIcons
                        .get(items.get(1).getIcon())));// 图标
                holder.siteIcon3.setBackgroundResource((siteIcons
                        .get(items.get(2).getIcon()) == null) ? (siteIcons
                        .get("soso.png")) : (siteIcons
                        .get(items.get(2).getIcon())));// 图标
                holder.siteIcon4.setBackgroundResource((siteIcons
                        .get(items.get(3).getIcon()) == null) ? (siteIcons
                        .get("youdao.png")) : (siteIcons
                        .get(items.get(3).getIcon())));// 图标
                holder.siteIcon5.setBackgroundResource((siteIcons
                        .get(items.get(4).getIcon()) == null) ? (siteIcons
                        .get("sogou.png")) : (siteIcons
                        .get(items.get(4).getIcon())));// 图标
                holder.siteCount1.setText(items.get(0).getNum());
                holder.siteCount2.setText(items.get(1).getNum());
                holder.siteCount3.setText(items.get(2).getNum());
                holder.siteCount4.setText(items.get(3).getNum());
                holder.siteCount5.setText(items.get(4).getNum());
                break;
        }

    }

    /**
     * 统一设置网站显隐
     */
    private void setSiteVisibility(MainViewHolder holder, int one, int two, int three,
                                   int four, int five) {
        // Each icon and its count take the same visibility argument, so a slot's icon and number
        // always appear or vanish together.
        holder.siteIcon1.setVisibility(one);
        holder.siteIcon2.setVisibility(two);
        holder.siteIcon3.setVisibility(three);
        holder.siteIcon4.setVisibility(four);
        holder.siteIcon5.setVisibility(five);
        holder.siteCount1.setVisibility(one);
        holder.siteCount2.setVisibility(two);
        holder.siteCount3.setVisibility(three);
        holder.siteCount4.setVisibility(four);
        holder.siteCount5.setVisibility(five);
    }

}
