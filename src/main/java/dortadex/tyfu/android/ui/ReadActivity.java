/*
 * Shows recently read items on two pager pages built from ArticleListView, type 1 for articles and
 * type 2 for microblog posts, with counts read from ReadArticleDao. onCreate binds the views,
 * wraps the shared pages list in an ImagePagerAdapter and then calls refreshData. refreshData
 * rebuilds both pages but loads only the visible one, and onPageSelected loads the other the first
 * time it is shown. Tab clicks switch the page and highlight the tab, clear-all wipes the stored
 * read data and rebuilds, and both cancel and back close the screen with a left-to-right
 * animation.
 */
package dortadex.tyfu.android.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ImagePagerAdapter;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.database.ReadArticleDao;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.ArticleListView;
import dortadex.tyfu.android.viewext.CustomViewPager;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.List;

public class ReadActivity extends CommonActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private View newsTab;
    private View weiboTab;
    private TextView titleView, articleTab, weiboCountView, clearAllButton;
    private LinearLayout secondBar;
    private ViewPager viewPager;
    private List<View> pages;
    private ImagePagerAdapter pagerAdapter;
    private ImageView cancelButton;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collectorread);
        LinearLayout ll_status=(LinearLayout) findViewById(R.id.ll_status);
        // The status-bar spacer is kept only when the app runs with a translucent status bar.
        if(!DortadexApp.translucentStatus){
            ll_status.setVisibility(View.GONE);
        }
        LinearLayout cancelLL = (LinearLayout)this.findViewById(R.id.cancel_ll);

        newsTab = findViewById(R.id.ll_xinwen);
        weiboTab = findViewById(R.id.ll_weibo);
        cancelButton = (ImageView)this.findViewById(R.id.cancel);
        titleView = (TextView)findViewById(R.id.title_center);
        viewPager = (CustomViewPager)findViewById(R.id.viewpager);
        articleTab = (TextView)this.findViewById(R.id.artical);
        weiboCountView = (TextView)this.findViewById(R.id.weibo);
        clearAllButton = (TextView)this.findViewById(R.id.clearall);
        secondBar = (LinearLayout)this.findViewById(R.id.ll_secondbar);

        clearAllButton.setSelected(DortadexApp.defaultTheme);
        clearAllButton.setVisibility(View.VISIBLE);

        titleView.setText(R.string.recently_read);

        // The adapter must be built over this list before refreshData runs, because refreshData
        // clears and refills the same list and then notifies pagerAdapter.
        pages = new ArrayList<View>();
        pagerAdapter = new ImagePagerAdapter(ReadActivity.this, pages);
        viewPager.setAdapter(pagerAdapter);
        refreshData();

        setBgTtBg(true, false);

        viewPager.setOnPageChangeListener(this);

        clearAllButton.setOnClickListener(this);
        cancelLL.setOnClickListener(this);
        newsTab.setOnClickListener(this);
        weiboTab.setOnClickListener(this);
        
        // Any theme other than the default swaps the tab text colours and icons for the blue
        // selectors.
        if(!DortadexApp.defaultTheme){
        	articleTab.setTextColor(getResources().getColorStateList(R.color.secbar_text_color_selecter_blue));
            weiboCountView.setTextColor(getResources().getColorStateList(R.color.secbar_text_color_selecter_blue));
            ((ImageView)findViewById(R.id.article_iv)).setImageDrawable(getResources().getDrawable(R.drawable.articlelist_selector_blue));
            ((ImageView)findViewById(R.id.weibo_iv)).setImageDrawable(getResources().getDrawable(R.drawable.weibo_selector_blue));
        }
    }

    /**
     * The layout depends on the has-weibo config flag. When the flag is false, the article count
     * is appended to the title, for example the recently_read string followed by (3) for three
     * articles, and the tab bar is hidden so there is no tab for page 2. When it is true, each tab
     * shows its own count.
     */
    private void refreshData() {
        // 类型 1 为文章，2 为微博
        if (!ConfigStore.getInstance().getBooleanKey("dortadex_conf_has_weibo", false)) {
            titleView.setText(this.getResources().getString(R.string.recently_read) + "(" + ReadArticleDao.getInstance(this).getNumberByType(1) + ")");
            secondBar.setVisibility(View.GONE);
        } else {
            articleTab.setText(this.getResources().getString(R.string.article) + "(" + ReadArticleDao.getInstance(this).getNumberByType(1) + ")");
            weiboCountView.setText(this.getResources().getString(R.string.micro_blog) + "(" + ReadArticleDao.getInstance(this).getNumberByType(2) + ")");
        }

        // Fresh views are created on every refresh, so any list loaded earlier is dropped. Index 0
        // holds type 1 and index 1 holds type 2, which match the indices the tabs pass to
        // setCurrentItem.
        pages.clear();
        pages.add(new ArticleListView(this, 1));
        pages.add(new ArticleListView(this, 2));

        pagerAdapter.notifyDataSetChanged();
        // Only the page now on screen is loaded here; the other page waits for onPageSelected.
        ArticleListView alv = (ArticleListView)pages.get(viewPager.getCurrentItem());
        alv.loadLocalData(true, 0);
    }

    /**
     * Only changes the tabs' selected states; the pager itself is moved separately.
     */
    public void setBgTtBg(boolean newFlag, boolean weiboFlag) {
        newsTab.setSelected(newFlag);
        weiboTab.setSelected(weiboFlag);
    }

    @Override public void onPageScrollStateChanged(int arg0) {

    }

    @Override public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Loads a page the first time it is shown. Swiping does not update the tab highlights, which
     * are set only in onClick.
     */
    @Override public void onPageSelected(int position) {
        if (pages != null && ((ArticleListView)pages.get(position)).isFirst()) {
            ((ArticleListView)pages.get(position)).loadLocalData(true, 0);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_xinwen:
                setBgTtBg(true, false);
                // Passing false jumps to the page without a smooth scroll.
                viewPager.setCurrentItem(0, false);
                break;

            case R.id.ll_weibo:
                setBgTtBg(false, true);
                viewPager.setCurrentItem(1, false);
                break;

            case R.id.cancel_ll:
                this.finish();
                AppUtils.startAnimationLeftToRight(this);
                break;

            case R.id.clearall:
                // Clears every stored read record, then refreshData rereads the counts and
                // rebuilds both pages.
                ReadArticleDao.getInstance(this).cleanReadData();
                refreshData();
                break;
        }
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up and returns true, so the default back handling is skipped and
        // the exit animation is applied.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            AppUtils.startAnimationLeftToRight(this);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
