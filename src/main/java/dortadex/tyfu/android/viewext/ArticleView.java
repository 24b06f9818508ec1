/*
 * Shows one article, weibo item or system message in a scrollable layout: a WebView renders a
 * shared HTML template filled with the item, and a bottom bar offers font size, feedback,
 * like/collect, share, report and delete. The constructor stores the item and its entry context
 * (fromPage, fromType, channelId, weiboMode) and then calls initView, which uses those fields to
 * pick the visible bottom actions and the load path: a server request, a ContentLoadTask, or
 * rendering straight from the passed article. Replies come back through onCompleted, onResponse or
 * localReturn, keyed by task id. They update currentArticle and call updateView, which fills
 * htmlTemplate and loads it, while requestSimilarList pages related articles into a native list
 * under the page.
 */
package dortadex.tyfu.android.viewext;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ArticleListAdapter;
import dortadex.tyfu.android.adapter.ArticleListAdapter2;
import dortadex.tyfu.android.adapter.EarlyNewsAdapter;
import dortadex.tyfu.android.adapter.SimilarArticleAdapter;
import dortadex.tyfu.android.adapter.WeiboListAdapter;
import dortadex.tyfu.android.base.BaseActivity;
import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.ResponseListener;
import dortadex.tyfu.android.common.TaskExecutor2;
import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.LinkEntry;
import dortadex.tyfu.android.entity.ResponseMessage;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.ArticleContentViewpager;
import dortadex.tyfu.android.ui.OriginalArticalActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.DisplayUtil;
import dortadex.tyfu.android.util.ContentParser;
import dortadex.tyfu.android.util.HtmlUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.util.ShareHelper;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ViewConstructor")
public class ArticleView extends LinearLayout implements View.OnClickListener, HttpRequestListener, ResponseListener {

    List<String> shareImages = new ArrayList<String>();
    
    private LinearLayout shareLayout, fontLayout, feedbackBottomLayout;
    
    private View feedbackView, feedbackBackground;
    
    private ProgressBar similarProgressBar;

    private View similarProgressLayout;

	Context context;
	
    /**
     * Static callbacks, shared by every instance. initView reads them to decide whether the delete
     * action shows, and deleteArticleOrWeiboOver tells one of them about a successful delete,
     * checking specialDeleteCallback first.
     */
    public static EarlyNewsAdapter sourceCallback;
    public static WeiboListAdapter columnDeleteCallback;
    public static ArticleListAdapter specialDeleteCallback;
    public static ArticleListAdapter2 collectCallback;
    
    /**
     * Static, so it holds for every instance. A value of 4 sends the like action through task 182
     * to fetch an id first, forces an online fetch in initView, and keeps the custom-special
     * delete rule from applying.
     */
    public static int sourceType;
    boolean weiboMode;
    
    /**
     * Rebuilt by updateShareContent as four entries in a fixed order and handed to ShareHelper
     * when the share button is pressed.
     */
    private List<String> shareContents = new ArrayList<String>();
    
    /**
     * Entry type from the constructor. 5 selects the weibo request in initView, 10 and 11 force an
     * online fetch for sysMsg, 1 and 5 skip loadArticleContent after a server reply, and 1, 5, 7,
     * 10 and 11 let onActivityDestroy relaunch BaseActivity.
     */
    private int fromType;
    
    private boolean fromOnline;
    
    /**
     * False after a successful add to favorites and true after a successful removal; callers read
     * it through isCollectListRefresh.
     */
    private boolean collectListRefresh;
    
    /**
     * Passing true hides the delete action; passing false leaves its visibility as it already is.
     */
    public void setDeleteLayoutVisibility(boolean isVisible) {
        if(isVisible) {
            deleteLayout.setVisibility(GONE);
        }
    }
    
    private LinearLayout bottomBar;
    
    private LinearLayout loadingLayout;
    
    private LinearLayout emptyView;
    private LinearLayout extraLayout;
    private ContentWebview contentWebView;
    private RelativeLayout feedbackLayout;
    private EditText feedbackEditText;
    private Button submitButton;
    private RadioButton normalRadio, shangRadio, weifaRadio;
    private LinearLayout normalRadioLayout, shangRadioLayout, weifaRadioLayout;
    Button returnTopButton;

    private TextView similarCountView;

    private View similarMoreView;
    private RelativeLayout similarMoreLayout;
    
    /**
     * Set only by updateWebView, from the title and the content. While it is null the share button
     * does nothing, and the URL of its first entry, or "" when it is empty, goes to ShareHelper.
     */
    List<LinkEntry> linkItems;
    
    private LinearLayout likeLayout;
    private LinearLayout reportLayout;
    private LinearLayout deleteLayout;
    /**
     * Created on the first delete click and reused on every later click.
     */
    ConfirmDialog deleteDialog;
    Dialog confirmDialog;
    
    private ImageView likeImage;
    private ProgressBar bottomProgressBar;
    
    /**
     * 1 when the item is in favorites, otherwise 0. It is copied from getIsfav whenever the UI is
     * refreshed and flipped by the favorites replies, and it decides whether changeCollectState
     * adds or removes.
     */
    private int collectState;
    FontSizePopup fontDialog;
    private ConfigManager configManager;
    /**
     * Time in milliseconds of the last updateView or updateWeiboData call, exposed through
     * getStartReadTime.
     */
    private long startReadTime;
    private LinearLayout statusLayout;
    /**
     * Content width in dp, computed while rendering. It is passed to HtmlUtils and written into
     * the template as the #imgwidth# value.
     */
    private int imgWidth;
    
    /**
     * Processed body of the last render. It is also the first share entry and, stripped of tags,
     * the source of the second.
     */
    private String htmlContent;
    
    /**
     * Set to the article URL by updateShareContent and passed to ShareHelper.
     */
    private String shareUrl;
    private String summary;
    private String titleText = ""; 
    private String pubDateText = "";
    private String sourceName = "";
    
    private boolean startFromChat;
    
    /**
     * Starts as a copy of the shared template. Each placeholder replacement overwrites it, so
     * after the first render it holds the filled page, and that filled page is what setTextSize
     * reloads.
     */
    private String htmlTemplate = "";
    /**
     * Feedback type sent by submitFeedback: "1", "2" or "3", one per radio row, kept in step with
     * the radios by restoreRadioState.
     */
    private String selectedType = "1";
    
    /**
     * Stays -1 unless the constructor sets it; -1 keeps the delete action hidden, and 0, -1 and -2
     * keep the report action hidden.
     */
    int channelId = -1;
    
    private boolean collect;
    
    private ShareHelper umengShare;
    
    Article currentArticle;
    List<Article> similarArticles = new ArrayList<Article>();
    private SimilarArticleAdapter similarAdapter;
    private TextView boldTextView;
    ListView similarListView;
    CustomScrollview scrollView;
    
    /**
     * Raised by the "more" button; requestSimilarList turns it into a window of ten similar items.
     */
    private int pageIndex = 1;//第一次的话是第一页
    
    String fromPage;
    
    String articleId;
    /**
     * Optional notice tied to this item. After a successful task 109 it selects which stored
     * notice row is deleted.
     */
    private ResponseMessage messageBean;
    
    /**
     * Called once, at the end of the constructor, so the constructor fields it reads (weiboMode,
     * articleId, channelId, fromPage, fromType, currentArticle) are already set. It inflates the
     * layout, looks up views, applies the visibility rules and the theme, sets up the WebView and
     * text size, and finally starts exactly one of the load paths.
     */
    @SuppressLint("JavascriptInterface")
    public void initView() {
        
        // Views exist only after this inflate, so every findViewById below depends on it running
        // first.
        inflate(context, R.layout.dortadex_artical, this);
        
        statusLayout = (LinearLayout) findViewById(R.id.ll_status);
        // A global app flag turns the status strip off for every article view.
        if(!DortadexApp.showStatus) {
            statusLayout.setVisibility(View.GONE);
        }
        
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.articalcontent_bottom_ll);
        fontLayout = (LinearLayout) findViewById(R.id.artical_bottom_font_ll);
        feedbackBottomLayout = (LinearLayout) findViewById(R.id.artical_bottom_feedback_ll);
        shareLayout = (LinearLayout) findViewById(R.id.artical_bottom_share_ll);
        deleteLayout = (LinearLayout) findViewById(R.id.artical_bottom_delete_ll);
        likeLayout = (LinearLayout) findViewById(R.id.artical_bottom_like_ll);
        boldTextView = (TextView) findViewById(R.id.boldtextview);
        reportLayout = (LinearLayout) findViewById(R.id.artical_bottom_report_ll);
        reportLayout.setOnClickListener(this);
        //只有该应用才有上报功能
        if("dortadex.jwassitant.android".equals(context.getPackageName()) && !weiboMode) {
        	
            // Report shows only in the one app checked above, outside weibo mode, with a real
            // articleId (not null and not "0") and a channelId other than 0, -1 and -2.
            if(articleId != null && !"0".equals(articleId)) {
            	
            	if(channelId !=0 && -1 != channelId && -2 != channelId)
            		 reportLayout.setVisibility(View.VISIBLE);
            }
        }
        
        // Delete rules, first match wins: under a custom special (and sourceType not 4) it shows
        // except for "xs"; otherwise a column callback with a real channel shows it unless
        // fromPage is "xs"; in every other case it is hidden.
        if(specialDeleteCallback != null && channelId != -1 && specialDeleteCallback.isCustomSpecial() 
                && 4 != sourceType) {
            
            //专题中的文章只有在自定义专题下才有删除功能
            if("xs".equals(fromPage)) {
                deleteLayout.setVisibility(View.GONE);
            } else {
                deleteLayout.setVisibility(View.VISIBLE);
            }
        } else if(columnDeleteCallback != null && channelId != -1
                && !"xs".equals(fromPage)) {
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            deleteLayout.setVisibility(View.GONE);
        }
        
        // These fromPage checks run after the delete rules and only ever hide actions, so several
        // of them can apply together.
        if("wb".equals(fromPage) || "sysMsg".equals(fromPage)) {
            shareLayout.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
        }
        if("xs".equals(fromPage) || "tj".equals(fromPage) || "tj".equals(fromPage) 
        			|| "sysMsg".equals(fromPage)) {
            likeLayout.setVisibility(View.GONE);
            feedbackBottomLayout.setVisibility(View.GONE);
        }
        if("bg".equals(fromPage)) {
        	shareLayout.setVisibility(View.GONE);
        	likeLayout.setVisibility(View.GONE);
        }
        bottomBar = (LinearLayout) findViewById(R.id.artical_bottom_ll);
        scrollView = (CustomScrollview)findViewById(R.id.artical_sl);
        similarListView = (ListView)findViewById(R.id.similar_list);
        
        ImageView fontImage = (ImageView) findViewById(R.id.artical_bottom_font);
        ImageView feedbackImage = (ImageView) findViewById(R.id.artical_bottom_feedback);
        ImageView shareImage = (ImageView) findViewById(R.id.artical_bottom_share);
        ImageView deleteImage = (ImageView) findViewById(R.id.artical_bottom_delete);
        
        contentWebView = (ContentWebview) findViewById(R.id.wv_content_articalContent);
        likeImage = (ImageView) findViewById(R.id.artical_bottom_like);
        
        emptyView = (LinearLayout) findViewById(R.id.ll_base_empty_view);
        emptyView.setOnClickListener(this);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_pb);
        
        feedbackView = findViewById(R.id.f_l);
        feedbackBackground = findViewById(R.id.feedback_view);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_ll);
        returnTopButton = (Button) findViewById(R.id.return_top);
        similarMoreView = findViewById(R.id.similar_more);
        similarProgressLayout = findViewById(R.id.similar_pb_ll);
        similarProgressBar = (ProgressBar) findViewById(R.id.similar_pb);
        similarMoreLayout = (RelativeLayout) findViewById(R.id.rl_similar_more);
        feedbackEditText = (EditText) findViewById(R.id.feedback_write);
        submitButton = (Button) findViewById(R.id.submit);
        normalRadio = (RadioButton) findViewById(R.id.normal_radio);
        shangRadio = (RadioButton) findViewById(R.id.shang_radio);
        weifaRadio = (RadioButton) findViewById(R.id.weifa_radio);
        
        normalRadioLayout = (LinearLayout) findViewById(R.id.ll_normal_radio);
        shangRadioLayout = (LinearLayout) findViewById(R.id.ll_shang_radio);
        weifaRadioLayout = (LinearLayout) findViewById(R.id.ll_weifa_radio);
        similarAdapter = new SimilarArticleAdapter(context, similarArticles);
        similarListView.setAdapter(similarAdapter);
        
        normalRadioLayout.setOnClickListener(this);
        shangRadioLayout.setOnClickListener(this);
        weifaRadioLayout.setOnClickListener(this);
        
        bottomProgressBar = (ProgressBar) findViewById(R.id.artical_bottom_pb);
        
        // Sets the like icon's first state from the passed article; updateArticleUI or
        // updateWeiboInfo set it again after the content loads.
        if(null != currentArticle) {
            if(1 == currentArticle.getIsfav()) {
                likeImage.setSelected(true);
            } else {
                likeImage.setSelected(false);
            }
        }
        
        // When the default theme is off, every bottom icon, both buttons and the similar-list
        // spinner switch to their blue variants.
        similarMoreView.setSelected(!DortadexApp.defaultTheme);
        if(!DortadexApp.defaultTheme) {
            fontImage.setImageDrawable(getResources().getDrawable(R.drawable.article_font_selector_blue));
            feedbackImage.setImageDrawable(getResources().getDrawable(R.drawable.article_feedback_selector_blue));
            likeImage.setImageDrawable(getResources().getDrawable(R.drawable.article_like_selector_blue));
            shareImage.setImageDrawable(getResources().getDrawable(R.drawable.article_share_selector_blue));
            deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.article_delete_blue_selector));
            returnTopButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.return_top_blue_selector));
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.fb_btn_blue_selector));
            
            Drawable drawable = getResources().getDrawable(R.drawable.refresh_loading_blue);
            // Without bounds the replacement drawable would have no size; both sides are set to 20
            // dp in pixels.
            drawable.setBounds(0, 0, AppUtils.convertdipTopx(context, 20), AppUtils.convertdipTopx(context, 20));
            similarProgressBar.setIndeterminateDrawable(drawable);
            similarProgressBar.refreshDrawableState();
        }
        
        // Runs after the delete rules, so in weibo mode feedback and delete are always hidden,
        // whatever was chosen above.
        if(weiboMode) {
            feedbackBottomLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
        }
        // initWebView has to run before setTextSize, which changes the WebView settings. The false
        // argument only sets the zoom, with no reload, because nothing has been rendered yet; the
        // default stored size 1 gives 100%.
        initWebView();
        //初始化字体大小
        setTextSize(configManager.getIntKey("textsize", 1), false);
        
        fontLayout.setOnClickListener(this);
        feedbackBottomLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        feedbackBackground.setOnClickListener(this);
        returnTopButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        similarMoreView.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        
        scrollView.setOnCustomScroolChangeListener(new ScrollChangeListener(this));
        
        // Load path. In weibo mode, fromType 5 fetches the item (task 189) and any other type
        // renders the passed article directly. Otherwise fromOnline, "xs", "tj" or sourceType 4
        // fetch online; "sysMsg" fetches online only for fromType 10 or 11 and otherwise renders
        // the summary; "bg" renders the summary; anything else reads the stored content through
        // getArticalDetail.
        if(weiboMode) {
            if(fromType == 5) {
                requestWeiboData();
            } else {
                updateWeiboData(configManager.getIntKey("textsize", 1));
            }
        } else {
            
            if(fromOnline || "xs".equals(fromPage) || 4 == sourceType 
                    || "tj".equals(fromPage)) {
                getArticalOnline();
            } else if("sysMsg".equals(fromPage)) {
                if(fromType == 10 || fromType == 11) {
                    getArticalOnline();
                } else {
                    
                    // For system messages the article's content field is used as the title and its
                    // sumtext as the body.
                    summary = currentArticle.getSumtext();
                    titleText = currentArticle.getContent();
                    pubDateText = currentArticle.getPubdate();
                    initSysMsgView();
                }
            } else if("bg".equals(fromPage)) {
            	summary = currentArticle.getSumtext();
                titleText = currentArticle.getContent();
                pubDateText = currentArticle.getPubdate();
                initSysMsgView();
            } else {
                getArticalDetail();
            }
        }
        
        similarListView.setOnItemClickListener(new ItemClickListener(this));
    }

    //选中反馈类型
    private void restoreRadioState() {
        clearRadioChecks();
        if ("1".equals(selectedType)) {
            normalRadio.setChecked(true);
        } else if ("2".equals(selectedType)) {
            shangRadio.setChecked(true);
        } else if ("3".equals(selectedType)) {
            weifaRadio.setChecked(true);
        }
    }
    //清空选中状态
    private void clearRadioChecks() {
        if (normalRadio.isChecked()) {normalRadio.setChecked(false);}
        if (shangRadio.isChecked()) {shangRadio.setChecked(false);}
        if (weifaRadio.isChecked()) {weifaRadio.setChecked(false);}
    }

    /**
     * The reply, task 189, is handled by updateWeiboFromResponse, which merges it into
     * currentArticle and renders it.
     */
    private void requestWeiboData() {

        // 调用微博接口
        RequestManager.getInstance().requestWebListData(this, 189,
                "weibo/get/" + articleId + "/0/" + channelId);
    }

    /**
     * Enables JavaScript and registers the image bridge under the name "imagelistner", which the
     * page's injected image handler calls. Pages are always loaded without the HTTP cache.
     */
    public void initWebView() {
        contentWebView.getSettings().setAppCacheEnabled(true);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        contentWebView.setWebChromeClient(new WebChromeClient());
        contentWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        contentWebView.getSettings().setLightTouchEnabled(false);
        contentWebView.getSettings().setDatabaseEnabled(true);
        contentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        contentWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        contentWebView.setBackgroundColor(getResources()
                .getColor(R.color.white));

        // 添加js交互接口类，并起别名 imagelistner
        contentWebView.addJavascriptInterface(new ImageClickBridge(this), "imagelistner");
        // Link and page events go to ArticleWebViewClient, which holds this view.
        contentWebView.setWebViewClient(getWebViewClient());
    }

    public WebViewClient getWebViewClient() {
        return new ArticleWebViewClient(this);
    }
    
    /**
     * Opens the URL in OriginalArticalActivity as the "uri" extra. Any exception while parsing or
     * starting the activity is caught and shown as a toast rather than passed on.
     */
    public static void showUrlRedirect(Context context, String urlStr) {

        try {
            Uri uri = Uri.parse(urlStr);
            Intent intent = new Intent(context, OriginalArticalActivity.class);
            intent.putExtra("uri", uri.toString());
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText(context, R.string.unable_open_browser, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 根据articalUrl查询文章详情
     */
    public void getArticalOnline() {
        // Java binds && tighter than ||, so "zw" or "wx" take this branch whatever fromOnline is,
        // while "dc" needs fromOnline to be true. This branch uses task 168 and the article's
        // urlmd5.
        if(fromOnline && "dc".equals(fromPage) || "zw".equals(fromPage) || "wx".equals(fromPage)) {
            RequestManager.getInstance().requestWebListData(this, 168,
                    "article/get/" + currentArticle.getUrlmd5() + "/" + channelId);
        } else {
            // Without a usable id ("xs", empty or "0") the request goes by urlmd5. Otherwise the
            // path depends on fromPage, and every branch uses task 109, so the reply goes through
            // getArticalOver or getArticalForSysMsg.
            if("xs".equals(fromPage) || TextUtils.isEmpty(articleId) || "0".equals(articleId)) {
                RequestManager.getInstance().requestWebListData(this, 109,
                        "article/get/" + currentArticle.getUrlmd5() + "/" + channelId);
            } else {
                if("xq".equals(fromPage)) {
                    RequestManager.getInstance().requestWebListData(this, 109,
                            "article/get/" + articleId + "/0/" + channelId);
                } else if("sysMsg".equals(fromPage)) {
                    RequestManager.getInstance().requestWebListData(this, 109,
                            "article/getSysmsgDetail/" + articleId);
                } else if("bg".equals(fromPage)) {
                	RequestManager.getInstance().requestWebListData(this, 109,
                    "article/get/" + articleId + "/" + channelId);
                } else {
                    RequestManager.getInstance().requestWebListData(this, 109,
                            "article/get/" + articleId + "/" + channelId);
                }
            }
        }
        // The spinner stays up until updateWebView or initSysMsgView hides it, or an error handler
        // swaps it for the empty view.
        loadingLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * 查询离线文章详情
     */
    public void getArticalDetail() {
        
        // Loads the stored content through a ContentLoadTask with id 7, keyed by articleId and
        // urlmd5. When currentArticle is null nothing is requested and the spinner state stays as
        // it is.
        if(currentArticle != null) {
            new ContentLoadTask(context, 7, this).
                execute(articleId, currentArticle.getUrlmd5());
        }
    }
    
    /**
     * Same request as getArticalDetail but with task id 47, and without the null check on
     * currentArticle.
     */
    public void getReportDetail() {
        new ContentLoadTask(context, 47, this).
                execute(articleId, currentArticle.getUrlmd5());
    }
    
    @Override
    public void onClick(View v) {
        
        // One handler serves every clickable child; it tells them apart by view id.
        switch (v.getId()) {
        case R.id.artical_bottom_feedback_ll:
            feedbackView.setVisibility(View.VISIBLE);
            feedbackLayout.startAnimation(AnimationUtils.loadAnimation(
                    context, R.anim.activity_down_up));
            feedbackView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.view_gone_visible));
            break;
        case R.id.articalcontent_bottom_ll:
            // Back: the activity saves the read article first, then onActivityDestroy may relaunch
            // BaseActivity before this activity finishes with a left-to-right transition.
            if(context instanceof ArticleContentViewpager) {
                ((ArticleContentViewpager) context).saveReadArt();
            }
            onActivityDestroy();
            ((Activity) context).finish();
            AppUtils.startAnimationLeftToRight((Activity) context);
            break;
        case R.id.artical_bottom_report_ll:
            // The server's answer is turned into a toast in the task 227 branch of onCompleted.
            RequestManager.getInstance().reportArtical(this, 227, channelId, currentArticle.getId(), "phone");
            break;
        case R.id.similar_more:
            // Moves to the next ten similar items; handleSimilarResponse appends them to the list
            // already shown.
            pageIndex++;
            requestSimilarList();
            break;
        case R.id.submit:
            // The panel closes and the thank-you toast shows straight away; task 173's reply does
            // not change what the user sees.
            submitFeedback();
            feedbackView.setVisibility(View.GONE);
            feedbackEditText.setText("");
            CustomToast.makeText(context, R.string.thanks_feedback, Toast.LENGTH_SHORT).show();
            AppUtils.hideSoftInputFromWindow(v);
            break;
        case R.id.ll_normal_radio:
            selectedType = "1";
            restoreRadioState();
            break;
        case R.id.ll_shang_radio:
            selectedType = "2";
            restoreRadioState();
            break;
        case R.id.ll_weifa_radio:
            selectedType = "3";
            restoreRadioState();
            break;
        case R.id.artical_bottom_delete_ll:
            // The dialog text is fixed when the dialog is first built, using weiboMode at that
            // time to choose between the weibo and article wording.
            if (deleteDialog == null) {
                deleteDialog = new ConfirmDialog(context, R.style.DialogTheme, "提示", "您确定要删除此"+ (weiboMode? "微博":"文章") + "吗？");
            }
            // Listeners are attached again on every click, and they hold this view.
            deleteDialog.setPositiveOnClickListener(new PositiveClickListener(this));

            deleteDialog.setCancleOnClickListener(new CancelClickListener2(this));
            deleteDialog.show();
            break;
        case R.id.feedback_view:
            AppUtils.hideSoftInputFromWindow(v);
            feedbackView.setVisibility(View.GONE);
            break;
        case R.id.artical_bottom_like_ll:
            //专题收藏模式下先获取文章ID再收藏
            if(4 == sourceType) {
                // For sourceType 4 the article id is first fetched by URL and IP (task 182);
                // getArticleId then calls changeCollectState once the id is known.
                RequestManager.getInstance().requestSortScanCollectListData(this, 182
                , currentArticle.getUrl(), currentArticle.getIp());
            } else {
                changeCollectState();
            }
            
            // Locks the like action and shows a spinner. The favorites reply handlers unlock it
            // and restore the icon.
            likeLayout.setClickable(false);
            likeImage.setVisibility(View.GONE);
            bottomProgressBar.setVisibility(View.VISIBLE);
            break;
        case R.id.return_top:
            scrollView.scrollTo(0, 0);
            break;
        case R.id.ll_base_empty_view:
            // Retry always goes through getArticalDetail, the stored-content path, even if the
            // first load was online.
            emptyView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            getArticalDetail();
            break;
        case R.id.artical_bottom_font_ll:
            showFontNightDialog();
            break;
        case R.id.artical_bottom_share_ll:
            // The share title uses the publishing user, or the name from getWname when that is
            // empty.
            String userName = currentArticle.getPubuser();
            if(TextUtils.isEmpty(userName)) {
                userName = currentArticle.getWname();
            }
            // linkItems is set only after updateWebView has rendered, so share does nothing before
            // the article has rendered that way. The weibo and article branches differ only in the
            // title passed to ShareHelper.
            if(linkItems != null) {
            	if(weiboMode) {
            		umengShare = new ShareHelper((Activity)context, 
            			Html.fromHtml("分享  " + userName + " 的微博").toString(),
                         shareUrl, 
                         shareContents, 
                         linkItems.size() > 0 ? linkItems.get(0).getUrl() : "", new ArticleShareCallback(this));
             	   new SharePopupWindow((Activity)context, umengShare, currentArticle, false, fromOnline).
                 	showAtLocation((View) findViewById(R.id.ll_artical_content), Gravity.BOTTOM, 0, 0);
                } else {
                
                	umengShare = new ShareHelper((Activity)context, 
            		Html.fromHtml(currentArticle.getTitle()).toString(), 
                         shareUrl, 
                         shareContents, 
                         linkItems.size() > 0 ? linkItems.get(0).getUrl() : "", new ArticleShareCallback(this));
             	   new SharePopupWindow((Activity)context, umengShare, currentArticle, false, fromOnline).
                 	showAtLocation((View) findViewById(R.id.ll_artical_content), Gravity.BOTTOM, 0, 0);
                }
            }
            break;
        }
    }
    
    /**
     * Sends the typed text, the selected type, the id, the channel and the article URL as task
     * 173.
     */
    private void submitFeedback() {
        String content = feedbackEditText.getText().toString();
        //文章纠错
        RequestManager.getInstance().postArticalFeedBack(this, 173,
                articleId, selectedType, channelId, content, currentArticle.getUrl());
    }

    /**
     * Reads "dortadex_conf_is_state" (default -1). Only a value of 0 together with fromType 1, 5,
     * 7, 10 or 11 starts BaseActivity in a new task; any other combination starts nothing.
     */
    public void onActivityDestroy() {
        int state = ConfigStore.getInstance().getIntKey("dortadex_conf_is_state", -1);
        if((fromType == 1 || fromType == 5
                || fromType == 10 || fromType == 11
                || fromType == 7) && state == 0) {
            Intent intent = new Intent();
                    intent.setClass(context, BaseActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    
    /**
     * The popup is built once and reused. It is placed at the bottom bar's x position with a y
     * offset of 0 and no gravity.
     */
    public void showFontNightDialog(){
        if(fontDialog == null) {
            fontDialog = new FontSizePopup(context);
        }
        fontDialog.startWithAnimation();
        int[] location = new int[2];  
        bottomBar.getLocationOnScreen(location);
        fontDialog.changeTextSize();
        fontDialog.showAtLocation(bottomBar, Gravity.NO_GRAVITY, location[0], 0);
    }
    
    /**
     * Maps flag 0, 1, 2 and 3 to text zoom 80, 100, 120 and 140 percent and stores the flag as
     * "textsize". Any other flag changes neither the zoom nor the stored value.
     */
    public void setTextSize(int flag, boolean isOnClick) {
        if(contentWebView != null) {
            switch (flag) {
            case 0:
                configManager.setIntKey("textsize", 0);
                contentWebView.getSettings().setTextZoom(80);
                break;
            case 1:
                configManager.setIntKey("textsize", 1);
                contentWebView.getSettings().setTextZoom(100);
                break;
            case 2:
                configManager.setIntKey("textsize", 2);
                contentWebView.getSettings().setTextZoom(120);
                break;
            case 3:
                configManager.setIntKey("textsize", 3);
                contentWebView.getSettings().setTextZoom(140);
                break;
            }
            
            // On a user change the page is reloaded from htmlTemplate, which after the first
            // render already holds the filled page.
            if (isOnClick) {
                contentWebView.loadDataWithBaseURL("",
                        htmlTemplate, "text/html", "utf-8", null);
            }
        }
    }

    /**
     * 修改当前文章的收藏状态
     */
    public void changeCollectState() {        
        // Task ids: 148 or 101 remove a weibo or an article, 147 or 100 add one. Replies go to
        // deleteArticalFromFavorites or addArticalToFavoritesOver.
        if(1 == collectState) {
        	//取消微博
        	if(weiboMode) {
                RequestManager.getInstance().addorDeleteArticalforFavorites(ArticleView.this, 148,
                        articleId, channelId);
            } else {
            	//取消文章
                RequestManager.getInstance().addorDeleteArticalforFavorites(ArticleView.this, 101,
                        articleId, channelId);
            }
        } else {
            if(weiboMode) {
            	//添加微博到收藏
                RequestManager.getInstance().addorDeleteArticalforFavorites(ArticleView.this, 147,
                        articleId, channelId);
            } else {
            	//文章添加到收藏
                RequestManager.getInstance().addorDeleteArticalforFavorites(ArticleView.this, 100,
                        articleId, channelId);
            }
        }        
    }
    
    /**
     * Dispatches replies by task id. Any exception from a handler lands in the catch: for task 109
     * it shows the empty view, and for the four favorites ids it restores the like icon.
     */
    @Override
    public void onCompleted(HttpRequestTask task, Object data) {
        int taskId = task.getTaskID();
        try {
            // Calling toString on a null data throws here, which sends even a null reply into the
            // catch below.
            Logger.e("DortadexApp", "——onCompleted = " + data.toString() + " " + this.getClass().getName());
            // Task 109: system messages render through initSysMsgView; other items render through
            // getArticalOver and then ask for similar articles.
            if(taskId == 109) {
                // 获取文章内容 更新相应界面
                if("sysMsg".equals(fromPage)) {
                    getArticalForSysMsg(data);
                } else {
                    
                    getArticalOver(data);
                    requestSimilarList();
                }
                // Clears the stored notice for this item: msgcode 1 deletes by artid with type 1,
                // 9 deletes by artid with type 13, and 10 or 11 delete by msgid with type 10.
                if (messageBean != null) {
                    if (messageBean.getMsgcode() == 1) {
                        ArticleDao.getInstance(getContext()).deleteMessageNoice(messageBean.getArtid(), 1);
                    } else if (messageBean.getMsgcode() == 9) {
                        ArticleDao.getInstance(getContext()).deleteMessageNoice(messageBean.getArtid(), 13);
                    } else if (messageBean.getMsgcode() == 10 || messageBean.getMsgcode() == 11) {
                        ArticleDao.getInstance(getContext()).deleteMessageNoice(messageBean.getMsgid(), 10);
                    }
                }
            } else if(taskId == 147 || taskId == 100) {
                //添加微博到收藏or文章到收藏
                addArticalToFavoritesOver(data);
            } else if(taskId == 148 
                    || taskId == 101) {
                //删除文章或者微博的收藏
                deleteArticalFromFavorites(data);
            } else if(taskId == 146) {
                handleSimilarResponse(data);
            } else if(taskId == 168) {
                //外搜的某篇文章
                getSearchArticalOver(data);
                requestSimilarList();
            } else if(taskId == 173) {
                handleFeedbackResult(data);
            } else if(taskId == 182) {
                //专题的文章点击收藏，先通过sortscan获取articalId,再收藏
                getArticleId(data);
            } else if(taskId == 175) {
                deleteArticleOrWeiboOver(data);
            } else if((taskId == 189 )) {
                updateWeiboFromResponse(data);
            } else if(taskId == 227) {
            	// Maps the server's "result" string to a toast; any text not listed falls to the
            	// last message.
            	String json =  JSON.parseObject(data.toString()).getJSONObject("Body")
						.getJSONObject("Response").getString("result");
				String result = "";
				if ("data deal success".equals(json)) {
					result = "上报成功";
				} else if ("data already exists".equals(json)) {
					result = "数据已上报";
				} else if ("data deal failed".equals(json)) {
					result = "上报失败";
				} else {
					result = "上报出错";
				}
				CustomToast.makeText(context, result, Toast.LENGTH_SHORT)
						.show();
			}
        } catch (Exception e) {
            // The like layout is not made clickable again here, only the icon and the spinner are
            // restored.
            if(taskId == 109) {
                loadingLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                CustomToast.makeText(context, getResources()
                        .getString(R.string.load_data_fail), Toast.LENGTH_SHORT)
                        .show();
            } else if(taskId == 100 
                    || taskId == 147 
                    || taskId == 101 
                    || taskId == 148) {
                likeImage.setVisibility(View.VISIBLE);
                bottomProgressBar.setVisibility(View.GONE);
            }
            e.printStackTrace();
            ErrorHandler.getInstance().handleErrorMessage(e);
        }
    }

	/**
	 * Reads "body" with a lower-case key, unlike the favorites and delete replies, which use
	 * "Body". A reply whose article object is at most 3 characters long is ignored, but the item
	 * is still rendered from what currentArticle already holds.
	 */
	private void updateWeiboFromResponse(Object data) {
		JSONObject bodyJson = JSON.parseObject(data.toString()).
		        getJSONObject("body");
        JSONObject weiboJson = bodyJson.getJSONObject("article");
        Article weibo = JSON.parseObject(weiboJson.toString(), Article.class);
        if(weibo != null && weiboJson.toString().trim().length() > 3){
            currentArticle.setContent(weibo.getContent());
            currentArticle.setWebsitename(weibo.getWebsitename());
            currentArticle.setPubdate(weibo.getPubdate());
            currentArticle.setPubuser(weibo.getPubuser());
            if(!TextUtils.isEmpty(weibo.getUrl())){
                currentArticle.setUrl(weibo.getUrl());
            }
        }
        
        updateWeiboData(configManager.getIntKey("textsize", 1));
	}

    /**
     * Handles task 175. On "success" it removes the local row, tells the special or column
     * callback and finishes the activity. "recommend" and any other or empty status only show a
     * toast; the confirm dialog is dismissed in every case.
     */
    public void deleteArticleOrWeiboOver(Object data) throws Exception {
        String result = JSON.parseObject(data.toString()).getJSONObject("Body")
                .getJSONObject("Response").getString("status");
        if(!TextUtils.isEmpty(result)) {
            if("success".equals(result)) {
                ArticleDao.getInstance(context).deleteArticleOrWeiboById(articleId, channelId, weiboMode);
                CustomToast.makeText(context, R.string.delete_success, Toast.LENGTH_SHORT).show();
                //做单篇收藏和多篇收藏回调的判断，单篇为空，则多篇的方法
                if(specialDeleteCallback != null) {
                    specialDeleteCallback.deleteArticleOver(currentArticle);
                } else if(columnDeleteCallback != null) {
                    columnDeleteCallback.deleteArticleOver(currentArticle);
                }
                ((Activity)context).finish();
            } else if("recommend".equals(result)) {
                CustomToast.makeText(context, R.string.not_delete, Toast.LENGTH_SHORT).show();
            } else {
                CustomToast.makeText(context, R.string.delete_fail, Toast.LENGTH_SHORT).show();
            }
        } else {
            CustomToast.makeText(context, R.string.delete_fail, Toast.LENGTH_SHORT).show();
        }
        if(confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Only reads the result; a missing "result" key makes booleanValue throw into onCompleted's
     * catch.
     */
    private void handleFeedbackResult(Object data) {
        if(data != null) {
            JSON.parseObject(data.toString()).getJSONObject("Body")
                    .getJSONObject("Response").getBoolean("result").booleanValue();
        }
    }

    /**
     * When the server returns an id, it replaces articleId and the collect request goes ahead.
     * Otherwise the failure toast matches the action the user tried, based on collectState.
     */
    public void getArticleId(Object data) throws Exception {
        //如果articleid为空，则收藏失败，不为空则继续收藏
        String articalId = JSON.parseObject(data.toString()).getJSONObject("Body")
                .getJSONObject("Response").getString("articleid");
        if(!TextUtils.isEmpty(articalId)) {
            articleId = articalId;
            changeCollectState();
        } else {
            if(1 == collectState) {
                CustomToast.makeText(context, R.string.cancel_collect_fail, Toast.LENGTH_SHORT).show();
            } else {
                CustomToast.makeText(context, R.string.collect_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取相应文章经过之后的更新UI方案，重要！！！
     * 
     * @param data
     * @throws Exception
     */
    public void getArticalOver(Object data) throws Exception {
        // Handles an online article reply (task 109). The body must contain an "article" object; a
        // null one throws into the caller's catch.
        JSONObject bodyJson = JSON.parseObject(data.toString()).
                getJSONObject("body");
        JSONObject articarJson = bodyJson.getJSONObject("article");
        //如果type为4，直接跳转其url
        int type = articarJson.getIntValue("type");
        // Type 4 items are not rendered: the URL opens in OriginalArticalActivity and this
        // activity finishes.
        if(4 == type) {
            String redirectUrl = articarJson.getString("url");
            showUrlRedirect(context, redirectUrl);
            ((Activity)context).finish();
        } else {
            // Serializes the object with BrowserCompatible and parses it back into an Article
            // instead of mapping it directly.
            Article tempArticle = JSON.parseObject(JSON.toJSONString(articarJson,  
                    SerializerFeature.BrowserCompatible),Article.class);
            // The length check skips near-empty objects: "{}" is 2 characters and is ignored, so
            // updateView then renders whatever currentArticle already held.
            if(tempArticle != null && articarJson.toString().trim().length() > 3){
                //新数据更新原数据
                currentArticle.setContent(tempArticle.getContent());
                currentArticle.setWebsitename(tempArticle.getWebsitename());
                currentArticle.setPubdate(tempArticle.getPubdate());
                currentArticle.setTitle(tempArticle.getTitle());
                //详情需要的字段
                currentArticle.setMd5id(tempArticle.getMd5id());
                currentArticle.setIsfav(tempArticle.getIsfav());
                currentArticle.setId(tempArticle.getId());
                // articleId now follows the server's id, which later favorites, feedback and
                // similar-list calls use.
                articleId = currentArticle.getId();
                if(!TextUtils.isEmpty(tempArticle.getUrl())){
                    currentArticle.setUrl(tempArticle.getUrl());
                }
            }
            
            updateView(configManager.getIntKey("textsize", 1));
            
            // Types 1 and 5 stop here; others also pass the content to ContentLoadTask 8.
            if(fromType != 1 && fromType != 5) {
                loadArticleContent(currentArticle);
            }
        }
    }

    /**
     * Reads "sysMsg" from the body and fills titleText, pubDateText and summary before
     * initSysMsgView uses them. A reply of 3 characters or less leaves the screen as it was.
     */
    public void getArticalForSysMsg(Object data) throws Exception {
        JSONObject bodyJson = JSON.parseObject(data.toString()).getJSONObject("body");
        JSONObject articarJson = bodyJson.getJSONObject("sysMsg");
        Article tempArticle = JSON.parseObject(articarJson.toString(), Article.class);
        if(tempArticle != null && articarJson.toString().trim().length() > 3) {
            currentArticle.setPubdate(tempArticle.getPubdate());
            currentArticle.setTitle(tempArticle.getTitle());
            currentArticle.setSumtext(tempArticle.getSumtext());
            titleText = tempArticle.getTitle();
            pubDateText = tempArticle.getPubdate();
            summary = tempArticle.getSumtext();
            initSysMsgView();
        }
    }

    //获取外搜文章之后调用,先只附上仅有的几个ID
    public void getSearchArticalOver(Object data) throws Exception {
        // Handles task 168. Unlike getArticalOver it has no length check, overwrites the URL even
        // when the new one is empty, and never calls loadArticleContent.
        JSONObject bodyJson = JSON.parseObject(data.toString()).
                getJSONObject("body");
        JSONObject articarJson = bodyJson.getJSONObject("article");
        int type = articarJson.getIntValue("type");
        if(4 == type) {
            String redirectUrl = articarJson.getString("url");
            showUrlRedirect(context, redirectUrl);
            ((Activity)context).finish();
        } else {
            Article tempArticle = JSON.parseObject(articarJson.toString(), Article.class);
            if(tempArticle != null) {
                currentArticle.setContent(tempArticle.getContent());
                currentArticle.setPubdate(tempArticle.getPubdate());
                currentArticle.setUrl(tempArticle.getUrl());
                currentArticle.setId(tempArticle.getId());
                currentArticle.setIsfav(tempArticle.getIsfav());
                articleId = currentArticle.getId();
            }
            updateView(configManager.getIntKey("textsize", 1));
        }
    }

    //注入当前文章的内容
    private void loadArticleContent(Article article) {
    	// Runs ContentLoadTask 8 with the article, except for "xs" or when the content is blank
    	// after trimming.
    	if(!"xs".equals(fromPage)) {
    		if(!TextUtils.isEmpty(article.getContent().trim())) {
                new ContentLoadTask(context, 8,
                        this).execute(article);
            }
    	}
    }

    /**
     * "+OK" marks the item collected, updates collectState and the article, and queues a
     * FavoriteAddedTask. Any other result shows failure and deselects the icon.
     */
    public void addArticalToFavoritesOver(Object data) throws Exception {
        //如果result等于+OK，则添加成功，否则失败
        JSONObject response = JSON.parseObject(data.toString()).getJSONObject("Body")
                .getJSONObject("Response");
        if(response != null) {
            if("+OK".equals(response.getString("result"))) {
                likeImage.setSelected(true);
                collectState = 1;
                currentArticle.setIsfav(1);
                //对于个人收藏的页面，需要知道从其他界面更改了收藏
                TaskExecutor2.getInstance().addTask(new FavoriteAddedTask(this));
                collectListRefresh = false;
                CustomToast.makeText(context, R.string.collect_success, 
                        Toast.LENGTH_SHORT).show();
            } else {
                likeImage.setSelected(false);
                CustomToast.makeText(context, R.string.collect_fail, 
                        Toast.LENGTH_SHORT).show();
            }
        }
        // Runs even when "Response" is missing, so the like action is always unlocked after a
        // parsed reply.
        likeLayout.setClickable(true);
        likeImage.setVisibility(View.VISIBLE);
        bottomProgressBar.setVisibility(View.GONE);
    }
    
    /**
     * Mirror of the add handler: "+OK" clears collectState and queues a FavoriteRemovedTask. On
     * failure the icon stays selected.
     */
    public void deleteArticalFromFavorites(Object data) throws Exception {
        JSONObject response = JSON.parseObject(data.toString()).getJSONObject("Body")
                .getJSONObject("Response");
        if(response != null){
            if("+OK".equals(response.getString("result"))) {
                likeImage.setSelected(false);
                collectState = 0;
                currentArticle.setIsfav(0);
                //对于个人收藏的页面，需要知道从其他界面更改了收藏
                TaskExecutor2.getInstance().addTask(new FavoriteRemovedTask(this));
                collectListRefresh = true;
                CustomToast.makeText(context, R.string.cancel_collect_success, 
                        Toast.LENGTH_SHORT).show();
            } else {
                likeImage.setSelected(true);
                CustomToast.makeText(context, R.string.cancel_collect_fail, 
                        Toast.LENGTH_SHORT).show();
            }
        }
        likeLayout.setClickable(true);
        likeImage.setVisibility(View.VISIBLE);
        bottomProgressBar.setVisibility(View.GONE);
    }
    
    /**
     * Handles task 146. Each value under body.articles (a JSON object keyed by entry, not an
     * array) is appended to similarArticles, so pages add up. The count text, the "more" row and
     * the cached simdoc are updated from the same reply.
     */
    @SuppressLint("NewApi")
    private void handleSimilarResponse(Object data) throws Exception {
        JSONObject tempJsonObject = JSON.parseObject(data.toString());
        JSONObject headerJson = tempJsonObject.getJSONObject("header");
        // The small spinner is hidden before the result is checked, so it goes away even when the
        // result is false.
        similarProgressLayout.setVisibility(View.GONE);
        boolean result = headerJson.getBooleanValue("result");
        if(result)  {
            JSONObject arrayJson = tempJsonObject.getJSONObject("body").
                    getJSONObject("articles");
            String simDoc = tempJsonObject.getJSONObject("body").
                    getString("simdoc");
            Set<Map.Entry<String, Object>> entrySet = arrayJson.entrySet();
            for(Map.Entry<String, Object> entry : entrySet){
                Article  article =  JSON.parseObject(entry.getValue().toString(), Article.class);
                similarArticles.add(article);
            }
            // "More" shows only when this page returned at least ten entries and the article's
            // current simdoc is not "10". The simdoc checked here is the value from before this
            // reply updates it.
            if(entrySet.size() >= 10 && !"10".equals(currentArticle.getSimdoc())) {
                
                similarMoreLayout.setVisibility(View.VISIBLE);
                similarMoreView.setVisibility(View.VISIBLE);
            } else {
                similarMoreLayout.setVisibility(View.GONE);
                similarMoreView.setVisibility(View.GONE);
            }
            
            //加载类似文章
            if(!"0".equals(articleId)) {
                showSimilarList();
            }
            
            // When the server's simdoc differs, it is stored on the article and ContentLoadTask 33
            // runs with articleId, the new simdoc and the collect flag.
            if(!currentArticle.getSimdoc().equals(simDoc)){
                currentArticle.setSimdoc(simDoc);
                new ContentLoadTask(context, 33, this).execute(articleId, simDoc, collect);
            }
        }
    }
    
    /**
     * Only content loads (109 and 168) switch to the empty view. Other failed tasks show nothing,
     * so the like action stays locked if a favorites call fails here.
     */
    @Override
    public void onError(HttpRequestTask task, Exception e) {
        int taskId = task.getTaskID();
        if(taskId == 109 || taskId == 168) {
            loadingLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            CustomToast.makeText(context, getResources().getString(R.string.load_data_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }

    //更新当前view的方法
    public void updateView(int textSize){

        // Order matters: updateArticleUI sets titleText, sourceName and pubDateText, which
        // updateWebView writes into the template, and updateShareContent reads the htmlContent
        // that updateWebView has just produced.
        startReadTime = System.currentTimeMillis();
        updateArticleUI();
        updateWebView();
        updateShareContent();
    }
    
    /**
     * 更新微博内容
     * @param textSize
     */
    public void updateWeiboData(int textSize){

        // Same sequence as updateView, but the title and source come from updateWeiboInfo.
        startReadTime = System.currentTimeMillis();
        updateWeiboInfo();
        updateWebView();
        updateShareContent();
    }
    
    /**
     * Does nothing while the list is empty. Otherwise it reveals the similar section and refreshes
     * the adapter, which shares the similarArticles list.
     */
    private void showSimilarList() {
        
        if(similarArticles.size() > 0) {
            findViewById(R.id.similar_notice_rl).setVisibility(View.VISIBLE);
            findViewById(R.id.similar_list).setVisibility(View.VISIBLE);
            similarCountView = (TextView) findViewById(R.id.tv_similar_count);
            similarCountView.setVisibility(View.VISIBLE);
            // The count shown is the article's simdoc, not the number of loaded items.
            similarCountView.setText(currentArticle.getSimdoc() + "条");
            findViewById(R.id.ll_similar).setVisibility(View.VISIBLE);
            similarAdapter.notifyDataSetChanged();
        }
    }
    
    //刷新微博UI界面
    private void updateWeiboInfo() {
        
        // Weibo items use the publishing user as title, or the name from getWname when the user is
        // null or empty. A date that fails to format leaves pubDateText unchanged.
        collectState = currentArticle.getIsfav();
        if(1 == collectState) {
            likeImage.setSelected(true);
        } else {
            likeImage.setSelected(false);
        }
        
        titleText = currentArticle.getPubuser();
        String url = currentArticle.getUrl();
        // The domain label is set only when one is found; otherwise the previous text stays.
        String domain = extractDomain(url);
        if (!TextUtils.isEmpty(domain)) {
            boldTextView.setText(domain);
        }
        if(titleText == null || "".equals(titleText)){
            titleText = currentArticle.getWname();
        }
        sourceName = currentArticle.getWebsitename();
        try {
            pubDateText = TextUtils.isEmpty(currentArticle.getPubdate()) ? "":AppUtils.getDate(currentArticle.getPubdate());
        } catch (Exception e) {
            
            e.printStackTrace();
        }
    }

    //刷新界面UI
    public void updateArticleUI() {
        
        // Sets the like icon and the text fields that updateWebView puts into the template.
        collectState = currentArticle.getIsfav();
        if(1 == collectState) {
            likeImage.setSelected(true);
        } else {
            likeImage.setSelected(false);
        }
        titleText = currentArticle.getTitle();
        String url = currentArticle.getUrl();
        String domain = extractDomain(url);
        if (!TextUtils.isEmpty(domain)) {
            boldTextView.setText(domain);
        }
        // With no site name, the formatted date is shown in the source slot and pubDateText keeps
        // its earlier value; with a site name, each goes to its own slot.
        if(TextUtils.isEmpty(currentArticle.getWebsitename())){
            try {
                sourceName = TextUtils.isEmpty(currentArticle.getPubdate()) ? "":AppUtils.getDate(currentArticle.getPubdate());
            } catch (Exception e) {
                
                e.printStackTrace();
            }
        } else {
            sourceName = currentArticle.getWebsitename();
            try {
                pubDateText = TextUtils.isEmpty(currentArticle.getPubdate()) ? "":AppUtils.getDate(currentArticle.getPubdate());
            } catch (Exception e) {
                
                e.printStackTrace();
            }
        }
    }
    
    //刷新WebView
    public void updateWebView() {

        // Turns the article content into page HTML step by step, fills every placeholder of
        // htmlTemplate and loads the result into the WebView.
        htmlContent = currentArticle.getContent();
        // 清除多个空格为一个空格
        htmlContent = htmlContent.replaceAll(" +", " ");

        // Links are taken before images are changed, so they reflect the content with its images
        // still in place.
        linkItems = ContentParser.extract(currentArticle.getTitle(), htmlContent);

        DortadexApp app = (DortadexApp) ((Activity) context).getApplication();

        // With the wifi-only setting on (the default), network type 1 keeps images and any other
        // type removes every img tag. With the setting off, images are always kept.
        if (ConfigManager.getInstance().getBooleanKey(
                "dortadex_conf_loadimg_only_wifi", true)) {
            // 仅仅wifi联网时才加载图片
            if (1 == app.getNetworkType()) {
                // Drops a width or height attribute so images follow the template width; for
                // example, <img width="600" src="a.png"> becomes <img src="a.png">.
                htmlContent = htmlContent.replaceAll(
                        "(<img[^>]*?)\\s+width\\s*=\\s*\\S+", "$1");
                htmlContent = htmlContent.replaceAll(
                        "(<img[^>]*?)\\s+height\\s*=\\s*\\S+", "$1");

            } else {
                // Removes each whole <img ...> tag, so no image or its placeholder is shown.
                htmlContent = htmlContent
                        .replaceAll("<\\s*img\\s+([^>]*)\\s*>", "");
            }
        } else {
            // 永远都加载图片
            htmlContent = htmlContent.replaceAll(
                    "(<img[^>]*?)\\s+width\\s*=\\s*\\S+", "$1");
            htmlContent = htmlContent.replaceAll(
                    "(<img[^>]*?)\\s+height\\s*=\\s*\\S+", "$1");
        }

        // .* does not cross line breaks, so this removes from the first <h1> to the last /h1> on a
        // single line.
        htmlContent = htmlContent.replaceAll("<h1>.*/h1>", "");

        // Every table is wrapped in a div with the tablestyle class and given zero cell spacing
        // and padding.
        htmlContent = htmlContent
                .replaceAll(
                        "<table",
                        "<div class=\"tablestyle\"><table cellspacing='0' cellpadding='0' ");
        htmlContent = htmlContent.replaceAll("</table>",
                "</table></div>");

        // Both highlight colors are either removed or unified to #ff6600, in the body and in the
        // title alike.
        if (!configManager.getBooleanKey(
                "dortadex_conf_keyword_light", true)) {
            htmlContent = htmlContent.replaceAll("(#CC0033)|(#ff6600)", "");
            titleText = titleText.replaceAll("(#CC0033)|(#ff6600)", "");
        } else {
            htmlContent = htmlContent.replaceAll("(#CC0033)|(#ff6600)", "#ff6600");
            titleText = titleText.replaceAll("(#CC0033)|(#ff6600)", "#ff6600");
        }
        // Screen width minus a 30 dp margin, turned back into dp. For example, 1080 px at density
        // 3: (1080 − 90) / 3 = 330, written as "330px".
        imgWidth = (int) ((AppUtils.getScreenWidth(context) - AppUtils
                .convertdipTopx(context, 30)) / AppUtils
                .getDensities((Activity) getContext()));

        // Images get the asset placeholder as their first source, and clicks call onImageClick in
        // the page.
        htmlContent = HtmlUtils.getBodyByImage(htmlContent,
                "file:///android_asset/load_image.png", imgWidth,
                "onImageClick");

        // Title, time and source may contain $ or \, so quoteReplacement keeps them from being
        // read as group references.
        htmlTemplate = htmlTemplate.replaceAll("#title#", Matcher.quoteReplacement(titleText));
        htmlTemplate = htmlTemplate.replaceAll("#time#", Matcher.quoteReplacement(pubDateText));
        htmlTemplate = htmlTemplate.replaceAll("#source#", Matcher.quoteReplacement(sourceName));
        // The body uses literal replace, so $ and \ in the content stay as they are; the spaces
        // around it come from the format.
        htmlTemplate = htmlTemplate.replace("#body#", String.format(" %s ", htmlContent));
        htmlTemplate = htmlTemplate.replaceAll("#imgwidth#", imgWidth + "px");

        //访问网上原文
        htmlTemplate = htmlTemplate.replaceAll("#readarticle#", HtmlUtils.getOriginal("onButtonClick"));
        // The similar list is shown natively under the page, so its placeholder is cleared.
        htmlTemplate = htmlTemplate.replaceAll("#similararticle#", "");
        loadingLayout.setVisibility(View.GONE);

        contentWebView.loadDataWithBaseURL("",
                htmlTemplate, "text/html", "utf-8", null);
    }
    
    //刷新系统消息的WebView
    public void initSysMsgView() {

        // Same steps as updateWebView, applied to summary, but it skips link extraction and leaves
        // #readarticle# empty. linkItems therefore stays null unless an earlier render set it, and
        // share stays inactive until then.
        htmlContent = summary;
        // 清除多个空格为一个空格
        htmlContent = htmlContent.replaceAll(" +", " ");

        DortadexApp app = (DortadexApp) ((Activity) context).getApplication();

        if (ConfigManager.getInstance().getBooleanKey(
                "dortadex_conf_loadimg_only_wifi", true)) {
            // 仅仅wifi联网时才加载图片
            if (1 == app.getNetworkType()) {
                htmlContent = htmlContent.replaceAll(
                        "(<img[^>]*?)\\s+width\\s*=\\s*\\S+", "$1");
                htmlContent = htmlContent.replaceAll(
                        "(<img[^>]*?)\\s+height\\s*=\\s*\\S+", "$1");

            } else {
                htmlContent = htmlContent
                        .replaceAll("<\\s*img\\s+([^>]*)\\s*>", "");
            }
        } else {
            // 永远都加载图片
            htmlContent = htmlContent.replaceAll(
                    "(<img[^>]*?)\\s+width\\s*=\\s*\\S+", "$1");
            htmlContent = htmlContent.replaceAll(
                    "(<img[^>]*?)\\s+height\\s*=\\s*\\S+", "$1");
        }

        htmlContent = htmlContent.replaceAll("<h1>.*/h1>", "");

        htmlContent = htmlContent
                .replaceAll(
                        "<table",
                        "<div class=\"tablestyle\"><table cellspacing='0' cellpadding='0' ");
        htmlContent = htmlContent.replaceAll("</table>",
                "</table></div>");

        if (!configManager.getBooleanKey(
                "dortadex_conf_keyword_light", true)) {
            htmlContent = htmlContent.replaceAll("(#CC0033)|(#ff6600)", "");
            titleText = titleText.replaceAll("(#CC0033)|(#ff6600)", "");
        } else {
            htmlContent = htmlContent.replaceAll("(#CC0033)|(#ff6600)", "#ff6600");
            titleText = titleText.replaceAll("(#CC0033)|(#ff6600)", "#ff6600");
        }
        imgWidth = (int) ((AppUtils.getScreenWidth(context) - AppUtils
                .convertdipTopx(context, 30)) / AppUtils
                .getDensities((Activity) getContext()));

        htmlContent = HtmlUtils.getBodyByImage(htmlContent,
                "file:///android_asset/load_image.png", imgWidth,
                "onImageClick");

        htmlTemplate = htmlTemplate.replaceAll("#title#", Matcher.quoteReplacement(titleText));
        htmlTemplate = htmlTemplate.replaceAll("#time#", Matcher.quoteReplacement(pubDateText));
        htmlTemplate = htmlTemplate.replaceAll("#source#", Matcher.quoteReplacement(sourceName));
        htmlTemplate = htmlTemplate.replace("#body#", String.format(" %s ", htmlContent));
        htmlTemplate = htmlTemplate.replaceAll("#imgwidth#", imgWidth + "px");
        htmlTemplate = htmlTemplate.replaceAll("#readarticle#", "");
        htmlTemplate = htmlTemplate.replaceAll("#similararticle#", "");
        loadingLayout.setVisibility(View.GONE);

        contentWebView.loadDataWithBaseURL("",
                htmlTemplate, "text/html", "utf-8", null);
    }

    //更新微信、朋友圈分享的内容
    public void updateShareContent() {
        
        if("dortadex.wepolicy.android".equals(context.getPackageName())) {
        }
        // Both sides of each isEmpty check below read the article URL, so a missing URL gives the
        // same value either way.
        shareUrl = currentArticle.getUrl();
        String shareWxContent = Html.fromHtml(htmlContent).toString();
        String shareSMSOrSinaWeiboAndQQContent = "";
        //单条微博的分享
        if(weiboMode) {
        	if(currentArticle.getPubuser() == null || currentArticle.getPubuser().equals("")) {
        		shareSMSOrSinaWeiboAndQQContent = Html.fromHtml(currentArticle.getWname())
                .toString() + "\n" + (TextUtils.isEmpty(shareUrl) ? currentArticle.getUrl() : shareUrl);
        	} else {
        		shareSMSOrSinaWeiboAndQQContent = currentArticle.getPubuser()
                        + "\n" + (TextUtils.isEmpty(shareUrl) ? currentArticle.getUrl() : shareUrl);
        	}
            
        } else {
            shareSMSOrSinaWeiboAndQQContent = Html.fromHtml(currentArticle.getTitle())
                    .toString() + "\n" + (TextUtils.isEmpty(shareUrl) ? currentArticle.getUrl() : shareUrl);
        }
        // Order the share code receives: raw HTML, plain text (or the string "null" when empty), a
        // title or user line followed by a newline and the URL, then the URL.
        shareContents.clear();
        shareContents.add(htmlContent);
        if(TextUtils.isEmpty(shareWxContent)) {
            shareWxContent = "null";
        }
        shareContents.add(shareWxContent);
        shareContents.add(shareSMSOrSinaWeiboAndQQContent);
        shareContents.add(currentArticle.getUrl());
    }
    
    //判断文章内容页的反馈是否可见
    public boolean isVisible() {
        // Reports whether the feedback panel is showing; it does not describe this view's own
        // visibility.
        return feedbackView.getVisibility() == View.VISIBLE;
    }

    //控制反馈内容是否可见
    public void setVisible(int visible) {
        feedbackView.setVisibility(visible);
    }

    /**
     * Takes the result of a local content load. startFromChat always fetches online. Otherwise
     * non-null data is cast to a String, stored as the content, rendered and followed by a
     * similar-list request, and null falls back to an online fetch.
     */
    public void localReturn(Object data) {

        if(startFromChat) {
            getArticalOnline();
        } else {
            if(data != null){
            	loadingLayout.setVisibility(View.VISIBLE);
                String content = (String) data;
                currentArticle.setContent(content);
                requestSimilarList();
                updateView(configManager.getIntKey("textsize", 1));
            } else {
            	getArticalOnline();
           }
        }
    }

    //请求类似文章列表
    private void requestSimilarList() {

        // Needs urlmd5, simdoc and a real articleId. Pages hold ten items: pageIndex 1 requests
        // "/0/9" and pageIndex 2 requests "/10/19".
        if(!TextUtils.isEmpty(currentArticle.getUrlmd5()) && !TextUtils.isEmpty(currentArticle.getSimdoc()) &&
                !"0".equals(articleId)) {
            String similarUrl = "article/simlist/" + currentArticle.getUrlmd5() +
                    "/" + (10 * (pageIndex - 1)) +
                    "/" + (10 * pageIndex - 1);
            RequestManager.getInstance().requestWebListData(this,
                    146, similarUrl);
        }
    }

    /**
     * 截取地址获取域名作为附加信息的标示名称
     * 
     * @param url
     * @return
     */
    private String extractDomain(String url) {
        // Returns null for an empty URL or when nothing matches, and callers then keep the old
        // label.
        String domain = null;
        if (!TextUtils.isEmpty(url)) {
            String patternString = "(?<=//|)((\\w)+\\.)+\\w+";
            Pattern pattern = Pattern.compile(patternString);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                 domain = matcher.group();
            }
        }
        return domain;
    }

	/**
	 * String-based counterpart of onCompleted for 109, 146 and 168 only. Here task 109 always goes
	 * through getArticalOver, without the sysMsg branch or the notice cleanup.
	 */
	@Override
	public void onResponse(String response, int taskId) {
		 Logger.e("DortadexApp", "——onResponse = " + response.toString() + " " + this.getClass().getName());
		 int taskId2 = taskId;
         try {
             if(taskId2 == 109) {
                 // 获取文章内容 更新相应界面
                     getArticalOver(response);
                     requestSimilarList();
             } else if(taskId2 == 146) {
                 handleSimilarResponse(response);
             } else if(taskId2 == 168) {
                 //外搜的某篇文章
                 getSearchArticalOver(response);
                 requestSimilarList();
             } 
         } catch (Exception e) {
             if(taskId2 == 109) {
                 loadingLayout.setVisibility(View.GONE);
                 emptyView.setVisibility(View.VISIBLE);
                 CustomToast.makeText(context, getResources()
                         .getString(R.string.load_data_fail), Toast.LENGTH_SHORT)
                         .show();
             } else if(taskId2 == 100 
                     || taskId2 == 147 
                     || taskId2 == 101 
                     || taskId2 == 148) {
                 likeImage.setVisibility(View.VISIBLE);
                 bottomProgressBar.setVisibility(View.GONE);
             }
             e.printStackTrace();
             ErrorHandler.getInstance().handleErrorMessage(e);
			}
	}
	
	/**
	 * Only task 109 switches to the empty view here.
	 */
	@Override
	public void onResponseError(String errorString, int taskId) {
		 Logger.e("DortadexApp", "——onResponseError = " + errorString.toString() + " " + this.getClass().getName());
         if(taskId == 109) {
             loadingLayout.setVisibility(View.GONE);
             emptyView.setVisibility(View.VISIBLE);
             CustomToast.makeText(context, getResources()
                     .getString(R.string.load_data_fail), Toast.LENGTH_SHORT)
                     .show();
         } 
	}
	
	public void setMessageBean(ResponseMessage message) {
        this.messageBean = message;
    }
	
	/**
	 * The notice is set after the delegated constructor has already run initView, so only later
	 * reply handlers see it.
	 */
	@Deprecated
    public ArticleView(Context context, boolean weiboMode, Article article, int type
            , boolean fromOnline, String fromPage, int channelId, ResponseMessage messageBean) {
        this(context, weiboMode, article, type, fromOnline, fromPage, channelId);
        this.messageBean = messageBean;
        
    }
    
    /**
     * Stores the entry context first because initView, called last, reads all of it.
     */
    public ArticleView(Context context, boolean weiboMode, Article article, int type
            , boolean fromOnline, String fromPage, int channelId) {
        super(context);
        this.context = context;
        this.weiboMode = weiboMode;
        
        currentArticle = article;
        
        this.fromType = type;
        this.fromOnline = fromOnline;
        this.fromPage = fromPage;
        this.channelId = channelId;
        
        // The template asset is read once into a static field shared by every view, and each view
        // then works on its own copy.
        if(ArticleContentViewpager.htmlContent == null) {
            ArticleContentViewpager.htmlContent = DisplayUtil.getContentFromAssets(context,
                    "content.html");
        }
        htmlTemplate = ArticleContentViewpager.htmlContent;
        configManager = ConfigManager.getInstance();
        
        // Message items with msgcode 9, unless opened from "xq", and every "sysMsg" item use
        // f_article_id; all others use the article's own id.
        if(null != article) {
            if(9 == article.getMsgcode() && !fromPage.equals("xq")) {
                articleId = String.valueOf(article.getF_article_id());
            } else {
                articleId = article.getId();
            }
            
            if("sysMsg".equals(fromPage)) {
                articleId = String.valueOf(article.getF_article_id());
            }
        }
        // Building the view also starts loading, so any setter called after construction is too
        // late to affect initView.
        initView();
    }
    
    /**
     * Read only by localReturn; it must be set before a local load returns.
     */
    public void setIsStartFromChat(Boolean startFromChat) {
        this.startFromChat = startFromChat;
    }

    /**
     * Passed on to ContentLoadTask 33 when the similar-list count changes.
     */
    public void setCollect(boolean collect) {
        this.collect = collect;
    }
    
    public ShareHelper getUmengShare() {
        return umengShare;
    }

    public boolean isCollectListRefresh() {
        return collectListRefresh;
    }

    public long getStartReadTime() {
        return startReadTime;
    }

}
