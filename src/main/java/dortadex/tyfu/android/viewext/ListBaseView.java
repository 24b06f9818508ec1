/*
 * Serves as an abstract base for list screens: it inflates a layout with a keyword search bar, a
 * pull-to-refresh list with a paging footer, progress, empty and no-count views, and optionally a
 * chart HeaderView. Subclasses supply data loading, the adapter and whether the header exists,
 * while this class wires the listeners to itself and recolours the progress drawables on theme
 * change. While the search bar is visible, touches pass through a gesture filter that hides the
 * bar on upward swipes and shows it on downward ones, moving the content with setMarginTop.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.common.EarlyNewsLayoutListener;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.zhyq.android.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public abstract class ListBaseView extends LinearLayout implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, EarlyNewsLayoutListener, HttpRequestListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.e_2<ListView> {

    protected LinearLayout searchTextCleanLayout;
    protected RelativeLayout searchImgLayout;
    protected RelativeLayout searchLayout;
    protected TextView cancelText;
    protected AutoCompleteTextView searchEdit;
    protected RelativeLayout keywordSearchLayout;
    protected RelativeLayout operateLayout;
    protected PullToRefreshListView listView;
    protected LinearLayout progressLayout;
    protected ProgressBar progressBar;
    protected LinearLayout contentLayout;
    protected LinearLayout emptyViewLayout;
    protected LinearLayout noCountViewLayout;
    /**
     * True while the keyword bar is shown; decides whether dispatchTouchEvent runs the search
     * gesture filter.
     */
    protected boolean searchVisible;
    protected View footerView;
    protected TextView footerMoreText;
    protected ProgressBar footerProgress;
    protected TextView searchText;
    protected TextView toastText;
    protected ImageView imageView;
    protected ImageView emptyImage;
    protected Context context;
    private boolean searchShowing = false;
    private boolean searchHiding = false;
    private float lastX = 0.0F;
    private float lastY = 0.0F;
    /**
     * Flips on every press and move seen by the gesture filter, so hide and show are tested on
     * alternating events.
     */
    private boolean searchToggled = false;
    protected HeaderView headerView;

    /**
     * Called from init during construction, before subclass field initializers run, so the answer
     * must not depend on subclass fields.
     */
    public abstract boolean showHeaderView();

    public abstract void getSortScanData(int sortType, int sortStatus, String editor, boolean param, int page, String corpus, String channel);

    public abstract void getOnlineData();

    public abstract void getOnlinefilterData();

    public abstract void initAdapter(int width, int farword);

    public abstract void getArticalByKeyword(String word);

    public abstract void loadLocalData(int sortType, int sortStatus, String editor, boolean param, int page);

    /**
     * Also called through onThemeChanged during construction, with the same limit on subclass
     * state.
     */
    public abstract void notifyDataSetChanged();

    /**
     * While visible, the content is pushed down by the bar's current height, which is 0 if the bar
     * has not been laid out yet.
     */
    public void setKeywordSearchEditVisibility(int visibility) {
        this.keywordSearchLayout.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            this.setMarginTop(this.keywordSearchLayout.getHeight());
            this.searchVisible = true;
        } else {
            this.searchVisible = false;
        }
    }

    public ListBaseView(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    public ListBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    public void init() {
        inflate(this.context, R.layout.dortadex_artical_list, this);
        this.keywordSearchLayout = (RelativeLayout)findViewById(R.id.rl_keyword_search);
        this.searchImgLayout = (RelativeLayout)findViewById(R.id.rl_search_img);
        this.searchLayout = (RelativeLayout)findViewById(R.id.rl_search);
        this.operateLayout = (RelativeLayout)findViewById(R.id.rl_operate);
        this.searchTextCleanLayout = (LinearLayout)findViewById(R.id.search_text_clean_ll);
        this.cancelText = (TextView)findViewById(R.id.tv_cancel);
        this.searchText = (TextView)findViewById(R.id.tv_search);
        this.searchEdit = (AutoCompleteTextView)findViewById(R.id.search_edit_input);
        this.searchImgLayout.setOnClickListener(this);
        this.cancelText.setOnClickListener(this);
        this.searchText.setOnClickListener(this);
        this.searchTextCleanLayout.setOnClickListener(this);
        this.searchEdit.setOnClickListener(this);
        this.searchEdit.setOnEditorActionListener(this);
        this.searchEdit.addTextChangedListener(this);
        this.contentLayout = (LinearLayout)findViewById(R.id.ll_list_content);
        this.progressLayout = (LinearLayout)findViewById(R.id.ll_pb);
        this.progressBar = (ProgressBar)findViewById(R.id.pb);
        this.listView = (PullToRefreshListView)findViewById(R.id.lv_artical_list);
        this.emptyViewLayout = (LinearLayout)findViewById(R.id.ll_base_empty_view);
        this.emptyImage = (ImageView)findViewById(R.id.im_base_empty_view);
        this.noCountViewLayout = (LinearLayout)findViewById(R.id.ll_base_nocount_view);
        // Inflated without a parent, so the footer's children are looked up on footerView rather
        // than on this view.
        this.footerView = inflate(this.context, R.layout.list_page_load, null);
        this.listView.addFooterView(this.footerView);
        // The header exists only if showHeaderView returned true at this point; later answers do
        // not add or remove it.
        if(this.showHeaderView()) {
            this.headerView = new HeaderView(this.context);
            this.listView.addHeaderView(this.headerView);
        }

        this.footerMoreText = (TextView)this.footerView.findViewById(R.id.listview_foot_more);
        this.footerProgress = (ProgressBar)this.footerView.findViewById(R.id.listview_foot_progress);
        this.toastText = (TextView)findViewById(R.id.toast);
        this.imageView = (ImageView)findViewById(R.id.image);
        this.emptyViewLayout.setOnClickListener(this);
        this.listView.setScrollingWhileRefreshingEnabled(true);
        this.listView.setOnRefreshListener(this);
        this.listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.listView.setOnLastItemVisibleListener(this);
        // Image loading pauses during both touch scrolling and flings, and scroll events are also
        // forwarded to ListBaseScrollListener.
        this.listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new ListBaseScrollListener(this)));
        this.onThemeChanged();
    }

    public void onThemeChanged() {
        // Skips the drawable swap if the views are not set yet, but notifyDataSetChanged still
        // runs.
        if(this.footerProgress != null && this.listView != null) {
            Drawable refreshDrawable;
            Drawable progressDrawable;
            // Red drawables when DortadexApp.e is true, blue ones otherwise.
            if(DortadexApp.e) {
                refreshDrawable = this.getResources().getDrawable(R.drawable.refresh_loading_red);
                progressDrawable = this.getResources().getDrawable(R.drawable.progress_red);
                this.listView.setLoadingDrawable(this.getResources().getDrawable(R.drawable.refresh_red));
            } else {
                refreshDrawable = this.getResources().getDrawable(R.drawable.refresh_loading_blue);
                progressDrawable = this.getResources().getDrawable(R.drawable.progress_blue);
                this.listView.setLoadingDrawable(this.getResources().getDrawable(R.drawable.refresh_blue));
            }

            // Bounds are in pixels: 30 by 30 for the footer spinner and 80 by 80 for the main one.
            refreshDrawable.setBounds(0, 0, 30, 30);
            progressDrawable.setBounds(0, 0, 80, 80);
            this.footerProgress.setIndeterminateDrawable(refreshDrawable);
            this.footerProgress.refreshDrawableState();
            this.progressBar.setIndeterminateDrawable(progressDrawable);
            this.progressBar.refreshDrawableState();
        }

        this.notifyDataSetChanged();
    }

    public void destoryHeaderView() {
        // Afterwards headerView is null, so setCarousel and further calls here do nothing.
        if(this.showHeaderView() && this.headerView != null) {
            this.listView.getRefreshableView().removeHeaderView(this.headerView);
            this.headerView.releaseViews();
            this.headerView = null;
        }

    }

    public void setCarousel(boolean isCarousel) {
        if(this.headerView != null) {
            // A header that is not visible always has its carousel turned off.
            if(this.headerView.getVisibility() == View.VISIBLE) {
                this.headerView.setCanCarousel(isCarousel);
            } else {
                this.headerView.setCanCarousel(false);
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The filter still calls the normal dispatch at the end, so children get every event
        // either way.
        return this.searchVisible?this.dispatchSearchTouchEventEvent(event):super.dispatchTouchEvent(event);
    }

    private boolean dispatchSearchTouchEventEvent(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastX = currentX;
                this.lastY = currentY;
                // a press also runs the move handling below, which flips the toggle
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the previous event, not from the press point, and on a
                // press both are 0 so nothing is hidden or shown.
                float deltaX = Math.abs(currentX - this.lastX);
                float deltaY = Math.abs(currentY - this.lastY);
                boolean moveDown = currentY > this.lastY;
                this.lastX = currentX;
                this.lastY = currentY;
                // Hide needs a step with deltaX under 8 and deltaY over 8 going up while the
                // toggle is false; show needs the same step going down while it is true. Example:
                // a press flips the toggle to true, a 12 px upward move then hides nothing and
                // flips it back, and the next 12 px upward move hides the bar.
                this.searchHiding = deltaX < 8.0F && deltaY > 8.0F && !this.searchToggled && !moveDown;
                this.searchShowing = deltaX < 8.0F && deltaY > 8.0F && this.searchToggled && moveDown;
                if(this.searchHiding) {
                    float transY = 0.0F;
                    int height = this.searchLayout.getHeight();
                    float[] toY = new float[]{transY, transY - (float)height};
                    // Hiding only starts when the bar is visible; the margin drops to 0 at once
                    // and ListBaseHideRunnable runs 250 ms later on this thread's looper.
                    if(this.keywordSearchLayout.getVisibility() == View.VISIBLE) {
                        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.search_view_down_up);
                        this.keywordSearchLayout.startAnimation(animation);
                        this.setMarginTop(0);
                        Handler handler = new Handler();
                        handler.postDelayed(new ListBaseHideRunnable(this), 250L);
                    }
                } else if(this.searchShowing) {
                    float transY = -this.searchLayout.getHeight();
                    float[] toY = new float[]{transY, 0.0F};
                    // The bar is made visible before its height is read; if it has not been laid
                    // out yet the height is 0 and no margin is added.
                    if(this.keywordSearchLayout.getVisibility() == View.GONE) {
                        this.keywordSearchLayout.setVisibility(View.VISIBLE);
                        this.setMarginTop(this.keywordSearchLayout.getHeight());
                        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.search_view_up_down);
                        this.keywordSearchLayout.startAnimation(animation);
                    }
                }

                this.searchToggled = !this.searchToggled;
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    public void setMarginTop(int topMargin) {
        // -1 is MATCH_PARENT for both sides; the content's params are replaced outright, so only
        // the top margin is set.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(-1, -1);
        params1.setMargins(0, topMargin, 0, 0);
        this.contentLayout.setLayoutParams(params1);
        this.contentLayout.invalidate();
    }
}
