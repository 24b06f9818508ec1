/*
 * Shows a paged article list that is filled from server responses and from a local article store,
 * and runs its search box, empty view, footer and new-article toast. aquireData sends a request by
 * task id: most id requests (122, 127, 226, 130) return an id list to getArticalListID, which
 * checks those ids against the cache or the current list and then asks for the full articles (task
 * 120 or 131). Those arrive in getArticalListOver and are merged into the shared articles list,
 * and then updateView redraws. Sort-scan mode (listMode 4) instead asks for whole pages under task
 * 181. All responses enter through onCompleted or onError, and paging state (pageNo, pageStart,
 * hasMore, isRefresh, isPullRefresh) carries over between these calls.
 */
package dortadex.tyfu.android.viewext;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ArticleListAdapter;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.Constants;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.TaskCallback;
import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.SeminarInfo;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 文章列表View。
 *
 */
public class ListArticalView extends ListSimpleBaseView implements
        TaskCallback {
	public static final int MODE_NORMAL = 0;
	public static final int MODE_SEARCH = 1;

    private ArticleListAdapter adapter;
    /**
     * Set by initAdapter. It is sent with every server request, used as the key for local loads
     * and caching, and returned by getId.
     */
    private int categoryId;
    /**
     * Second argument of initAdapter. Mode 4 switches to sort-scan requests and keeps server
     * order, and mode 2 selects local load task 18 and keeps the search box hidden.
     */
    private int listMode;
    /**
     * The last task id, filter id and list type given to aquireData, loadLocalData or
     * getSortScanData are kept so that refresh, retry and next-page loads can repeat the same
     * request.
     */
    private String listType;
    private int filterId;
    private int taskId;
    /**
     * Read from the id response's "analyze_status". updateView uses it to choose the empty-view
     * image for 1, -1 or 0.
     */
    private int analyzeStatus = 0;
    /**
     * Blocks a second next-page request while one is pending. updateView and updateErrorView clear
     * it.
     */
    private boolean isLoadingMore;
    /**
     * Set by onError and cleared by onCompleted. It picks the no-network style for the toast, and
     * updateErrorView clears it once that toast is shown.
     */
    private boolean hasNetworkError;
    /**
     * Set when the saved filter condition changes. getOnlineData then shows the full-page
     * progress, and getArticalListID empties the list before the new results go in. updateView
     * clears it.
     */
    private boolean needReload;
    /**
     * Set by optArtSuccess before its own refresh, so that the refresh's update shows no toast.
     * updateView clears it after every call, so it covers only one update.
     */
    private boolean suppressNotice;
    private Folder folder;

    public ListArticalView(Context context) {
        super(context);
    }

    public ListArticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports the category id in place of the view's resource id.
     */
    @Override
    public int getId() {
        return categoryId;
    }

    /**
     * The argument is not read. The full-page progress appears only when the list exists and is
     * empty, so a next-page load with articles already shown does not cover them.
     */
    private void showLoading(int type) {
        if (articles != null && articles.size() <= 0
                ) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setFolder(Folder paramFolder) {
        this.folder = paramFolder;
    }

    /**
     * Adapter信息
     */
    @Override
    public void initAdapter(int paramInt1, int paramInt2) {
        // The folder header is kept only in mode 0 with a folder whose recommend value is 0. In
        // every other case it is hidden and destroyed.
        if ((paramInt2 == 0) && (this.folder != null)
                && (this.folder.getRecommend() == 0)) {
        	headerView.setFolder(this.folder);
        } else {
        	headerView.setVisibility(View.GONE);
            destoryHeaderView();
        }
        // The header check above reads the raw argument, so the order of these assignments does
        // not affect it.
        listMode = paramInt2;
        categoryId = paramInt1;
        // Only modes 1, 0 and 4 get an adapter and a pinned header. Other modes leave adapter
        // null, which is why notifyDataSetChanged, updateView and onError check it before use.
        if ((1 == paramInt2) || (paramInt2 == 0) || (4 == paramInt2)) {
            View header =((Activity) context).getLayoutInflater().inflate(R.layout.listview_item_header, listView, false);
            listView.setPinnedHeader(header);
            adapter = new ArticleListAdapter(context, this, articles, this.folder,
                    paramInt1, paramInt2, this.seminarCounts);
            listView.setAdapter(this.adapter);
            // the per-day article counts its week headers show
            requestFolderCount(paramInt1);
        } 
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Goes back to the first page. pageStart 0 and deleteRecords true make the response
        // replace the list instead of adding to it, and isPullRefresh lets the resulting update
        // show the new-article toast.
        newArticleCount = 0;
        isPullRefresh = true;
        pageNo = 1;
        aquireData(taskId, filterId, listType, true, 0, 0);
        if (headerView != null) {
        	headerView.onRefresh();
        }
    }

    /**
     * 单击事件
     */
    @Override
    public void onClick(View paramView) {
        // Each case switches search-box views for one control. The last case is a retry from the
        // empty view.
        switch (paramView.getId()) {
		case R.id.search_text_clean_ll:
			searchEdit.setText("");
			imageView.setVisibility(View.VISIBLE);
			searchTextCleanLayout.setVisibility(View.GONE);
			break;
		case R.id.rl_search_img:
			searchImgLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			searchEdit.requestFocus();
			// The keyboard is asked for only after the search field is visible and focused. A
			// hidden or unfocused field would not receive input.
			InputMethodManager inputMethodManager1 = ((InputMethodManager) context.getSystemService("input_method"));
			inputMethodManager1.showSoftInput(searchEdit, 0);
			break;
		case R.id.tv_search:
			// The trimmed text is the keyword. An empty keyword makes getArticalByKeyword leave
			// search mode and reload under the saved filter.
			searchKeyword = searchEdit.getText().toString().trim();
			getArticalByKeyword(searchKeyword);
			InputMethodManager inputMethodManager = ((InputMethodManager) context.getSystemService("input_method"));
			inputMethodManager.hideSoftInputFromWindow(
					((Activity) context).getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.tv_cancel:
			searchImgLayout.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
			// Passing an empty key leaves search mode and reloads the normal filtered list.
			getArticalByKeyword("");
			InputMethodManager inputMethodManager2 = ((InputMethodManager) context.getSystemService("input_method"));
			inputMethodManager2.hideSoftInputFromWindow(
					((Activity) context).getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		// A retry repeats the keyword search in search mode. Otherwise it reloads the first page
		// with deleteRecords true.
		case R.id.ll_base_empty_view:
            emptyViewLayout.setVisibility(View.GONE);
			firstLoad = false;
			if(inSearchMode){	
				searchKeyword = searchEdit.getText().toString().trim();
				getArticalByKeyword(searchKeyword);
			}else{
				 aquireData(taskId, filterId, listType, true, 0, 0);
			}
			break;
		}
    }

    /**
     * Stores its arguments for later pages and retries, and resets pageNo when the list is to be
     * replaced. Only task ids 122 and 130 send a request; any other id only updates the stored
     * state. The count argument only reaches aquireHomeArticalID and aquireKeywordArticalID.
     */
    public void aquireData(int taskId, int filterId, String type,
                           boolean deleteRecords, int pageStart, int count) {
        showLoading(0);
        this.taskId = taskId;
        this.listType = type;
        this.isRefresh = deleteRecords;
        this.pageStart = pageStart;
        this.filterId = filterId;
        if(deleteRecords) pageNo = 1;
        switch (taskId) {
        // Task 122 tries in order: sort-scan mode (task 181), the "HOME" type (task 127), search
        // mode (task 226), and otherwise category ids (task 122).
        case 122:
            // 122 and 130 reach adapter directly, so these tasks need a mode that initAdapter gave
            // an adapter.
            adapter.setLoadingData(true);
        	if(listMode ==4){
        		aquireSortScanArtical();
        	}else {
			
	            if (type != null && type.equals("HOME")) {
	                aquireHomeArticalID(filterId, count);
	            } else if(inSearchMode){
	            	searchKeyword =searchEdit.getText().toString().trim();
	            	aquireKeywordArticalID(count,searchKeyword);
	            }else {
	                aquireCateArticalID(count);
	            }
        	}
            break;
        case 130:
            aquireWebArticalID();
            break;
        }
    }

    /**
     * Its response comes back under task 244 and goes to loadSeminarCounts.
     */
    private void requestFolderCount(int folderID)
    {
    	 RequestManager.getInstance().getFolderCount(this, 244,
    			 folderID, "", "");
    }
    @Override
    public void loadLocalData(int taskId, int filterId, String type,
                              boolean deleteRecords, int pageStart) {
        showLoading(0);
        this.taskId = taskId;
        this.listType = type;
        this.isRefresh = deleteRecords;
        this.filterId = filterId;
        this.pageStart = pageStart;
        if (2 == this.listMode) {
            new ContentLoadTask(context,
                    18, this).execute(
                    categoryId, articles.size());
        } else {
            new ContentLoadTask(context,
            		4, this).execute(
                    categoryId, 0);
        }
    }
    /**
     * 按扫描时间排序
     */
    @Override
    public void getSortScanData(int taskId, int filterId, String type,
                              boolean deleteRecords, int sort, String sortValue,String sortField){
    	showLoading(0);
    	this.taskId = taskId;
    	listType = type;
    	isRefresh = deleteRecords;
    	this.filterId = filterId;
    	sortOrder = sort;
    	this.sortField = sortField;
    	this.sortValue = sortValue;
    	RequestManager.getInstance().requestSortScanArcticalListData(this,
    			181, this.pageNo - 1, sortOrder,sortValue,sortField);
    }
    /**
     * Asks for the full articles behind a comma-separated id string under task 120, for example
     * the path "article/list/11,12,13".
     */
    public void aquireCateArtical(String paramString) {
        RequestManager.getInstance().requestWebListData(this,
                120,
                "article/list/" + paramString, "" + this.categoryId);
    }

    /**
     * 获取文章ID
     */
    public void aquireCateArticalID(int pageSize) {
        RequestManager.getInstance().requestWebData(this,
                122, true,
                this.listType, this.categoryId, pageStart + "/" + (pageStart + Constants.PAGE_SIZE -1) + ConfigStore.getInstance().
						getStringKey("dortadex_save_filter_condition", ""));
    }
    /**
     * 跟据关键字搜索
     */
    public void aquireKeywordArticalID(int pageSize,String searchkey) {
    	
    	// Wraps the keyword as {keyword:"..."} and URL-encodes the whole fragment so that its
    	// braces and quotes can go in the request path. If encoding fails, no request is sent.
    	String json = "{keyword:\"";
    	searchkey = json +searchkey + "\"}";
    	try {
			String key = URLEncoder.encode(searchkey, "utf-8");
			 RequestManager.getInstance().requestWebData(this,
						226, true,
						this.listType, this.categoryId, pageStart + "/"
								+ (pageStart + Constants.PAGE_SIZE - 1) + "/"
								+ key);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
       
    }

    /**
     * Same inclusive range as the category request, with "home:" and the filter id in front, for
     * example "home:5/0/19" on the first page.
     */
    public void aquireHomeArticalID(int id, int pageSize) {
        RequestManager.getInstance().requestWebData(
                this,
                127,
                true,
                this.listType,
                this.categoryId,
                "home:" + id + "/"
                        + this.pageStart + "/" + (pageStart + Constants.PAGE_SIZE - 1));
    }

    /**
     * Builds a paging suffix tied to the first article (-1, "prev") or the last article (1,
     * "next"). For example, a last article with id "abc" gives "/abc/next". Cases -1 and 1 need a
     * non-empty list; 0 and any other value give "".
     */
    public String getAquirString(int keytype) {
        String mAquirString = "";
        switch (keytype) {
        case 0:
            mAquirString = "";
            break;
        case -1:
            mAquirString = "/" + this.articles.get(0).getId() + "/" + "prev";
            break;
        case 1:
            mAquirString = "/" + this.articles.get(-1 + articles.size()).getId()
                    + "/" + "next";
            break;
        }
        return mAquirString;
    }

    /**
     * Task 130 uses the same inclusive range as the category request but adds no filter condition.
     */
    public void aquireWebArticalID() {
        RequestManager.getInstance().requestWebData(this,
                130, true, this.listType,
                this.categoryId, this.pageStart + "/" + (pageStart + Constants.PAGE_SIZE - 1));
    }

    /**
     * Full articles for ids from task 130 come back under task 131, and onCompleted sends them to
     * getArticalListOver.
     */
    public void aquireWebArtical(String paramString) {
        RequestManager.getInstance().requestWebListData(this,
                131, "article/list/" + paramString,
                "" + this.categoryId);
    }
    
    /**
     * Uses the sort settings stored by getSortScanData. Its task 181 response goes to
     * getSortScanArticalListOver.
     */
    public void aquireSortScanArtical(){
    	
    	RequestManager.getInstance().requestSortScanArcticalListData(this,
    			181, this.pageNo - 1, sortOrder,sortValue,sortField);
    }
    @Override
    public void notifyDataSetChanged() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void updateView(boolean needToast, boolean isLocal) {
        // needToast asks for the new-article toast. isLocal marks results from the local store,
        // which neither advance pageNo nor take the empty view during a next-page load.
        if (this.articles.size() == 0) {
            // An empty result shows the empty view, except for a local load during a next-page
            // load, where the current list stays as it is.
            if (!isLocal || !isLoadingMore) {
                emptyViewLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                // Search mode takes precedence, then analyzeStatus 1, -1 or 0. Any other status
                // leaves the image unchanged.
                if (inSearchMode) {
					emptyImage.setBackgroundDrawable(loadResourceDrawable(R.drawable.search_noresult));
				}else if(analyzeStatus == 1){
					emptyImage.setBackgroundDrawable(loadResourceDrawable(R.drawable.list_noresults));
				}else if(analyzeStatus == -1){
					emptyImage.setBackgroundDrawable(loadResourceDrawable(R.drawable.list_analysis));
				}else if (analyzeStatus == 0){
					emptyImage.setBackgroundDrawable(loadResourceDrawable(R.drawable.base_empty_view));
				}
            }
        } else {
        	emptyViewLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // The search box is shown only for two specific package names, outside mode 2, and
            // only after a load that replaced the list.
            if(("dortadex.zhyq.android".equals(context.getPackageName())||"dortadex.zqyq.android".equals(context.getPackageName()))
            		&& listMode != 2 && isRefresh){
            	setKeywordSearchEditVisibility(View.VISIBLE);
            }
            // Mode 4 keeps the server's sort order. All other modes reorder the merged list with
            // AppUtils.ArticleComparator, so the order in which responses arrive does not matter.
            if(listMode != 4){
            	Collections.sort(this.articles, new AppUtils.ArticleComparator());
            }
        }
        // Progress stays visible only for an empty local result during a next-page load, the same
        // case that skips the empty view.
        if (this.articles.size()!=0||!isLocal||!isLoadingMore) {
            progressLayout.setVisibility(View.GONE);
        }
        isLoadingMore = false;
        needReload = false;
        // pageNo advances on every online view update, including empty ones; the local copy is no
        // page of the server's. Paging offsets are derived from it.
        if (!isLocal) pageNo++;
        if (adapter != null) {
            adapter.setLoadingData(false);
        }
        // suppressNotice is reset straight after it is checked, so one optArtSuccess refresh stays
        // silent and later updates are not affected.
        if (needToast && !this.suppressNotice) {
            showNewArticleToast();
        }
        this.suppressNotice = false;
        notifyDataSetChanged();
        // The footer prompt follows hasMore, which the response handlers set by comparing the page
        // size with PAGE_SIZE.
        if (!hasMore) {
            footerMoreText.setVisibility(View.GONE);
        } else {
        	footerMoreText.setVisibility(View.VISIBLE);
        }
        footerProgress.setVisibility(View.GONE);
        listView.onRefreshComplete();
    }

    private void showNewArticleToast() {
        // A toast that is already visible is not restarted. The handler hides it after receiving
        // message 0, which is sent 2500 ms later.
        if (toastText.getVisibility() != View.VISIBLE) {
            if (hasNetworkError) {
                toastText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toast_bg_nonetwork));
                toastText.setText(getResources().getString(R.string.failed_try_again));
            } else {
            	if(DortadexApp.isNormalTheme){
                	toastText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toast_bg_normal));
                }else{
                	toastText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toast_bg_normal_blue));
                }
                // With a positive count the toast reports how many new articles arrived. Otherwise
                // it shows the no-new-articles text.
                if (newArticleCount > 0) {
                    toastText.setText(Html.fromHtml("已为您更新了" + newArticleCount + "条新文章!"));
                } else {
                    toastText.setText(Html.fromHtml(getResources().getString(R.string.no_articles_break)));
                }
            }
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_lightshow);
            toastText.setVisibility(View.VISIBLE);
            toastText.startAnimation(animation);
            toastHandler.sendEmptyMessageDelayed(0, 2500);
        }
    }

    /**
     * With an empty list, the error is shown as a toast plus the empty view. isEmptyView drops the
     * data-error toast when the failure only means there was nothing to show. With articles on
     * screen, the list stays and only the footer and toast change.
     */
    public void updateErrorView(boolean isNetError, boolean isEmptyView) {
        isLoadingMore = false;
        listView.onRefreshComplete();
        progressLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        if (this.articles.size() == 0) {
            if (isNetError) {
                CustomToast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT)
                        .show();
            } else {
                if (!isEmptyView)
                    CustomToast.makeText(context, R.string.data_error, Toast.LENGTH_SHORT)
                            .show();
            }
            emptyViewLayout.setVisibility(View.VISIBLE);
            footerMoreText.setVisibility(View.GONE);
            footerProgress.setVisibility(View.GONE);
        } else {
            // The toast is shown before hasNetworkError is cleared so that it still uses the
            // no-network style.
            showNewArticleToast();
            hasNetworkError = false;
            footerMoreText.setText(getResources()
                    .getString(R.string.load_data_fail));
            footerProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Expects {"header":{"result":...},"body":{"articles":{...}}}, where each value in "articles"
     * is one serialized Article keyed by its id. A false result changes nothing in the list, but
     * updateView still runs to end the loading state.
     */
    public void getArticalListOver(Object obj, int taskId) throws Exception {
        JSONObject json = JSON.parseObject(obj.toString());
        JSONObject header = json.getJSONObject("header");
        boolean result = header.getBooleanValue("result");
        if (result) {
            JSONObject body = json.getJSONObject("body");
            JSONObject articleJson = body.getJSONObject("articles");
            if (articleJson != null) {
                Set<String> artIds = articleJson.keySet();
                List<Article> mArticles = null;
                if (artIds != null && artIds.size() > 0) {
                	mArticles = new LinkedList<Article>();
                } 
                for (String key : artIds) {
                    String value = articleJson.getString(key);
                    Article article = JSON.parseObject(value, Article.class);
                    mArticles.add(article);
                }
                if (mArticles != null) {
                    // For tasks 126 and 155, new articles are counted against the old list before
                    // it is cleared for a replace-load. After the clear there would be nothing
                    // left to compare with.
                    if (this.isRefresh) {
                        if (taskId == 126 || taskId == 155) {
                            newArticleCount = getDiffrentNumber(mArticles, this.articles);
                        }
                        this.articles.clear();
                    }
                    if (mArticles != null && mArticles.size() > 0) {
                        // Merging drops articles whose ids are already listed, so a page whose
                        // range overlaps the previous one adds no duplicates.
                        this.articles = deleteDuplicateArticles(mArticles,
                                this.articles);
                    }
                    // Only tasks 120 and 128 write their articles to the local cache.
                    if (taskId == 120 || taskId == 128) {
                        cacheNewArticles(mArticles);
                    }
                }
            }
        }
        updateView(isPullRefresh, false);
    }
    
    /**
     * Same as getArticalListOver, but the articles sit under body "article". getArticalListID
     * calls it when an id response already carries the full articles, and passes task 120 so that
     * those articles get cached as well.
     */
    public void getArticalListOver2(Object obj, int taskId) throws Exception {
        JSONObject json = JSON.parseObject(obj.toString());
        JSONObject header = json.getJSONObject("header");
        boolean result = header.getBooleanValue("result");
        System.out.println(System.currentTimeMillis());
        if (result) {
            JSONObject body = json.getJSONObject("body");
            JSONObject articleJson = body.getJSONObject("article");
            if (articleJson != null) {
                Set<String> artIds = articleJson.keySet();
                List<Article> mArticles = null;
                if (artIds != null && artIds.size() > 0) {
                	mArticles = new LinkedList<Article>();
                } 
                for (String key : artIds) {
                    String value = articleJson.getString(key);
                    Article article = JSON.parseObject(value, Article.class);
                    mArticles.add(article);
                }
                if (mArticles != null) {
                    if (this.isRefresh) {
                        if (taskId == 126 || taskId == 155) {
                            newArticleCount = getDiffrentNumber(mArticles, this.articles);
                        }
                        this.articles.clear();
                    }
                    if (mArticles != null && mArticles.size() > 0) {
                        this.articles = deleteDuplicateArticles(mArticles,
                                this.articles);
                    }
                    if (taskId == 120 || taskId == 128) {
                        cacheNewArticles(mArticles);
                    }
                }
            }
        }
        updateView(isPullRefresh, false);
    }
    
    /**
     * Appends each new article whose id is not yet in oldArticles, changes oldArticles in place
     * and returns it. Old [a,b] plus new [b,c] gives [a,b,c]. The inner scan also covers articles
     * added during this call, so repeats within newArticles are dropped too, but only when
     * oldArticles started non-empty.
     */
    public List<Article> deleteDuplicateArticles(List<Article> newArticles, List<Article> oldArticles) {
		if (newArticles != null && newArticles.size() > 0 && oldArticles != null && oldArticles.size() > 0) {
			boolean isAdd;
			for (int i = 0; i < newArticles.size(); i++) {
				isAdd = true;
				for (int j = oldArticles.size() - 1; j >= 0; j--) {
					if (newArticles.get(i).getId().equals(oldArticles.get(j).getId())) {
						isAdd = false;
						break;
					}
				}
				if (isAdd) {
					oldArticles.add(newArticles.get(i));
				}
			}
		} else if (newArticles.size() > 0 && oldArticles.size() == 0) {
			oldArticles.addAll(newArticles);
		}
		return oldArticles;
	}

    /**
     * Expects Body.Response.articles as a JSON array. A missing array ends in the empty-state
     * error view without the data-error toast. A page shorter than PAGE_SIZE means there are no
     * more pages.
     */
    public void getSortScanArticalListOver(Object obj, int taskId) throws Exception {
    	if(obj != null){
    		List<Article> mArticles = new LinkedList<Article>();
    		String json = obj.toString();
    		JSONObject mJsonObject = JSON.parseObject(json);
    		JSONArray mJsonArray =  mJsonObject.getJSONObject("Body").getJSONObject("Response").getJSONArray("articles");
    		if(mJsonArray == null ){
    			updateErrorView(false, true);
    			return;
    		}
    		
    		if(isRefresh){
    			this.articles.clear();
    		}
    		// cachedArticles, as last filled by filterArticleIds or collectExistingArticles, are
    		// added ahead of the page just received.
    		this.articles.addAll(cachedArticles);
    		
    		if(mJsonArray != null){
    			mArticles = JSON.parseArray(mJsonArray.toString(), Article.class);
    		}
    		this.articles.addAll(mArticles);
    		if(mArticles.size() >=0 &&  mArticles.size() <Constants.PAGE_SIZE){
    			hasMore = false;
    		}else{
    			hasMore = true;
    		}
			
    	}
    	updateView(isPullRefresh, false);
    }
    /**
     * 缓存最新文章
     * @param articles
     */
    private void cacheNewArticles(List<Article> articles) {
        // Category 0 is never cached. A pull refresh that got a full page with new articles uses
        // store task 6; otherwise store task 5 runs only while the list holds at most 45 articles.
        if (categoryId == 0) return;
        if (isPullRefresh && articles.size() >= Constants.PAGE_SIZE && newArticleCount > 0) {
            new ContentLoadTask(context,
                    6, this).execute(
                    articles, categoryId);
        } else if (this.articles.size() <= 45) {
            new ContentLoadTask(
                    context,
                    5,
                    this).execute(articles, categoryId);
        }
    }

    /**
     * Expects body "artids" as an id array. A missing array empties the list and stops paging.
     * Otherwise, a body "type" of "article" means the full articles came inline; if not, the ids
     * are checked and the full articles are requested.
     */
    public void getArticalListID(int taskId, Object obj) throws Exception {
        if (obj != null) {
            JSONObject json = JSON.parseObject(obj.toString());
            JSONObject header = json.getJSONObject("header");
            boolean result = header.getBooleanValue("result");
            JSONObject body = json.getJSONObject("body");
            JSONArray array = body.getJSONArray("artids");
            if (array == null) {
            	hasMore = false;
                this.articles.clear();
                updateView(isPullRefresh, false);
            } else {
            	if(array.size() >=0 &&  array.size() <Constants.PAGE_SIZE){
        			hasMore = false;
        		}else{
        			hasMore = true;
        		}
                String type = body.getString("type");
                this.analyzeStatus = body.getIntValue("analyze_status");
                if (type != null && type.compareToIgnoreCase("article") == 0) {
                    getArticalListOver2(obj, 120);
                } else {
                    String arrayString = array.toString();
                    System.out.println("arrayString before= " + arrayString);
                    // Removes brackets and quotes from the JSON text, so ["a","b"] becomes a,b.
                    arrayString = arrayString.replaceAll("\\[|\"|\\]", "");
                    // For task 130 on a pull refresh, ids already in the list are dropped. Other
                    // tasks keep every id and only count the uncached ones.
                    if (taskId == 130) {
                        if(isPullRefresh){
                            arrayString = collectExistingArticles(arrayString);
                        }
                    } else {
                        arrayString = filterArticleIds(arrayString, taskId);
                    }
                    // The list is cleared only after the ids were checked against it, so
                    // collectExistingArticles can still find the articles it keeps.
                    if(needReload){
                        articles.clear();
                    }
                    System.out.println("arrayString after= " + arrayString);
                    // Task ids 122, 127 and 226 request full articles under task 120, and 130
                    // requests them under task 131. If no ids are left or the header result is
                    // false, only the view is updated.
                    if (result && !TextUtils.isEmpty(arrayString)){
                        switch (taskId) {
                            case 122:
                                aquireCateArtical(arrayString);
                                break;
                            case 130:
                                aquireWebArtical(arrayString);
                                break;
                            case 127:
                                aquireCateArtical(arrayString);
                                break;
                            case 226:
                                aquireCateArtical(arrayString);
                                break;    
                            default:
                                System.out.println("没有对应的ID任务!");
                                break;
                        }
                    }  else {
                        updateView(isPullRefresh, false);
                    }

                }

            }

        }
    }
    //查询已缓存的文章并统计新文章数量
    private String filterArticleIds(String arrayString, int taskId){
        // Keeps every id in the returned string and counts only those the local store lacks. For
        // "a,b,c" with only b cached, it returns "a,b,c" and sets newArticleCount to 2. Empty
        // input returns null and leaves the count unchanged.
        String uncachedIds = null;
        if (arrayString == null || arrayString.length() <= 0) return uncachedIds;
        // Tasks 133 and 142 look ids up with the weibo filter, and all other tasks with the
        // category filter.
        if(taskId == 133 || taskId == 142){
            this.cachedArticles = ArticleDao.getInstance(context).FilterWeiboIds(arrayString);
        }else{
            this.cachedArticles = ArticleDao.getInstance(context).FilterArticalIds(arrayString, categoryId);
        }
        String[] arrStr = arrayString.split(",");	
        if (cachedArticles.size() == arrStr.length) {
            newArticleCount = 0;
        }
        StringBuffer sb = new StringBuffer();
        int newCount = 0;
        for(String id:arrStr){
            boolean cached = false;
            sb.append(id).append(",");
            for(Article article:cachedArticles){
                if(id.equals(article.getId())){
                    cached = true;
                    break;
                }
            }
            if (!cached) {
                newCount++;
            }
        }
        if(sb.length()>0) uncachedIds = sb.deleteCharAt(sb.length()-1).toString();
        newArticleCount = newCount;
        return uncachedIds;
    }
    //收集列表中已有的文章，返回其余文章的ids
    private String collectExistingArticles(String arrayString){
        // Splits the ids into those already listed, which go into cachedArticles, and the rest,
        // which are returned. For "a,b,c" with b listed, it returns "a,c", sets cachedArticles to
        // [b] and sets newArticleCount to 2. If every id is listed, it returns null.
        String uncachedIds = null;
        if (arrayString == null || arrayString.length() <= 0) return uncachedIds;
        String[] arrStr = arrayString.split(",");	
        cachedArticles = new ArrayList<Article>();
        StringBuffer sb = new StringBuffer();
        int newCount = 0;
        for(String id:arrStr){
            boolean cached = false;
            for(Article article:articles){
                if(id.equals(article.getId())){
                    cached = true;
                    this.cachedArticles.add(article);
                    break;
                }
            }
            if (!cached) {
                sb.append(id).append(",");
                newCount++;
            }
        }
        if(sb.length()>0) uncachedIds = sb.deleteCharAt(sb.length()-1).toString();
        newArticleCount = newCount;
        return uncachedIds;
    }
    
    /**
     * Counts the entries of mList whose id is absent from mcacheList. The flag isdiffrent is set
     * when a match is found. For [a,b,c] against [b] the result is 2.
     */
    public int getDiffrentNumber(List<Article> mList, List<Article> mcacheList) {
        int mNewArticleCount = 0;
        for (Article article : mList) {
            boolean isdiffrent = false;
            for (Article mCacheArticle : mcacheList) {
                if (article.getId().equals(mCacheArticle.getId())) {
                	isdiffrent = true;
                    break;
                }
            }
            
            if(!isdiffrent)
            	mNewArticleCount++;
        }
        return mNewArticleCount;
    }

    @Override
    public void onCompleted(HttpRequestTask httpRequestTask, Object obj) {
        // Every exception thrown while handling the response, including parse failures, is caught
        // below and shown through updateErrorView as a data error.
        int taskId = httpRequestTask.getTaskID();
        this.hasNetworkError = false;
        try {
        	Logger.e("DortadexApp", "——onCompleted = " + obj.toString() + " "+getClass().getName());
            if (isPullRefresh) {
                // The refresh time is stamped only for pull refreshes, not for next-page loads.
                listView.setRefreshTime(new Date().getTime());
            }
            switch (taskId) {
                case 120:
                case 126:
                case 128:
                case 131:
                    getArticalListOver(obj, taskId);
                    break;
                case 181:
                	getSortScanArticalListOver(obj,taskId);
                	break;
                case 244:
                	loadSeminarCounts(obj);
                	break;
                default:
                    // Every other task id is treated as an id-list response. This covers 122, 127,
                    // 130 and 226.
                    getArticalListID(taskId, obj);
                    break;
            }
        } catch (Exception e) {
        	updateErrorView(false,false);
            e.printStackTrace();
            ErrorHandler.getInstance().handleErrorMessage(e);
        }

    }
    /**
     * Expects Body.Response.counts. Each entry is keyed by the first ten characters of its
     * pubdate, which is the date part when pubdate is written as yyyy-MM-dd followed by a time, so
     * a later entry for the same day replaces an earlier one. The same map is passed to the
     * adapter.
     */
    private void loadSeminarCounts(Object obj) throws Exception {
		 if(obj != null){
			 List<SeminarInfo> mSeminarInfos = new  ArrayList<SeminarInfo>();
			String json = obj.toString();
			JSONObject mJsonObject = JSON.parseObject(json);
			JSONArray mJsonArray = mJsonObject.getJSONObject("Body")
					.getJSONObject("Response").getJSONArray("counts");
			
			if(mJsonArray != null){
				mSeminarInfos = JSON.parseArray(mJsonArray.toString(),
						SeminarInfo.class);
			}
			if(mSeminarInfos != null ){
			for(SeminarInfo s: mSeminarInfos){
				seminarCounts.put(s.getPubdate().substring(0, 10), s.getValue());
			}
			}
			adapter.setSeminarInfos(seminarCounts);
		}
	}
    @Override
    public void onError(HttpRequestTask httpRequestTask, Exception e) {
    	if (adapter != null) {
			adapter.setLoadingData(false);
		}
        // A null task only stops the pull animation. A real task failure marks a network error and
        // runs the error display.
        if (httpRequestTask != null) {
            hasNetworkError = true;
            updateErrorView(true, false);
        } else {
            listView.onRefreshComplete();
        }
    }

    /**
     * Adds the local results and then clears the list it was given, so the caller's list is empty
     * afterwards. updateView is called without a toast and without advancing pageNo.
     */
    public void localReturn(ArrayList<Article> articles) {
        if (articles != null && articles.size() > 0) {
            this.articles.addAll(articles);
            if(articles != null && articles.size() >=0 && articles.size() <Constants.PAGE_SIZE){
    			hasMore = false;
    		}else{
    			hasMore = true;
    		}
            articles.clear();
        }
        updateView(false, true);
    }

    @Override
    public int getTaskid() {
        return this.taskId;
    }

    /**
     * Does nothing unless this is the first load or the saved filter changed. isLoadingMore is set
     * only when there is a network, which blocks next-page loads during this refresh. No request
     * is sent here directly; setRefreshing starts the pull refresh.
     */
    @Override
    public void getOnlineData() {
        if(isFilterChanger(firstLoad)){
        isPullRefresh = true;
        if(AppUtils.checkNetState(context))
        	isLoadingMore = true;
        if(needReload){
        	progressLayout.setVisibility(View.VISIBLE);
        }else{
        	progressLayout.setVisibility(View.GONE);
        }
        // The pull spinner is shown only when there are already articles; an empty list relies on
        // progressLayout.
        listView.setRefreshing(articles.size()==0?false:true);
        firstLoad =false;
        }
    }
    
    /**
     * 按当前过滤条件重新加载
     */
	@Override
	public void getOnlinefilterData() {
		lastFilterCondition = ConfigStore.getInstance().getStringKey(
				"dortadex_save_filter_condition",
				"");
		progressLayout.setVisibility(View.VISIBLE);
		isRefresh = true;
		needReload = true;
		inSearchMode = false;
		searchKeyword="";
		searchEdit.setText(searchKeyword);
		aquireCateArticalID(0);
	}
	/**
	 * 根据关键字查询
	 */
	@Override
	public void getArticalByKeyword(String key){
		// The list and paging are reset before either branch, so both a search and its
		// cancellation start from an empty first page. The first argument below is passed only as
		// the unused page size.
		this.articles.clear();
		this.pageNo = 1;
		pageStart = 0;
		if(TextUtils.isEmpty(key)){
			inSearchMode = false;
			getOnlinefilterData();
		}else{
			progressLayout.setVisibility(View.VISIBLE);
			inSearchMode = true;
			this.aquireKeywordArticalID(226, key);
		}
	}

	/**
	 * 滑动至底部 下一页加载
	 */
    @Override
    public void onLastItemVisible() {
        if (!hasMore) {
            CustomToast.makeText(context, R.string.loaded_over, Toast.LENGTH_SHORT).show();
            return;
        }
        isPullRefresh = false;
        footerMoreText.setText("数据加载中...");
        footerProgress.setVisibility(View.VISIBLE);
        // The footer already shows the loading text above, so a repeated trigger while loading
        // only changes the footer.
        if(!isLoadingMore){
        isLoadingMore = true;
        if(AppUtils.checkNetState(context)){
    	   aquireData(taskId, filterId, listType, false, (this.pageNo - 1)
                   * Constants.PAGE_SIZE - 1, 1);
       }else{
    	   // Without a network, pages come from the local store. Outside mode 2, that stops once
    	   // the list reaches 45 articles, and the footer and a toast report the failure.
    	   if (2 == this.listMode) {
               new ContentLoadTask(context,
                       18, this)
                       .execute(categoryId, this.articles.size());
           } else {
        	   if(articles.size()< 45){
               new ContentLoadTask(context,
            		   4, this)
                       .execute(categoryId, this.articles.size());
        	   }else{
        		   footerMoreText.setText(getResources().getString(R.string.load_data_fail));
        	       footerProgress.setVisibility(View.GONE);
        		   CustomToast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
        	   }
           }
       }
       }
    }

    /**
     * 下拉获取最新数据
     */
    @Override
    public void onRefresh( PullToRefreshBase<ListView> paramPullToRefreshBase) {
        refresh();
    }

    /**
     * 文章操作成功后从列表中移除
     */
    @Override
    public void optArtSuccess(Object obj) {
        // Articles are removed by object equality. pageNo is lowered by one here and raised again
        // by updateView's online increment, so its value stays the same. Below 15 remaining
        // articles, a silent refresh refills the list.
        if (obj != null) {
            this.articles.remove(obj);
            this.pageNo--;
            updateView(false, false);
            if (articles.size() < 15) {
                suppressNotice = true;
                refresh();
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean showHeaderView() {
        return true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null)
            return;
        if (s.length() == 0) {
            searchText.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            searchTextCleanLayout.setVisibility(View.GONE);
        } else {
            searchText.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            searchTextCleanLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // the soft keyboard's send action arrives without a key event
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                searchKeyword = searchEdit.getText().toString()
                        .trim();
                getArticalByKeyword(searchKeyword);
                InputMethodManager inputMethodManager = ((InputMethodManager) context
                        .getSystemService("input_method"));
                inputMethodManager.hideSoftInputFromWindow(((Activity) context)
                        .getCurrentFocus().getWindowToken(), 2);
            }

            return true;
        }
        return false;
    }
    /**
     * True until the first getOnlineData pass or an empty-view retry. While true, isFilterChanger
     * reports a change.
     */
    private  boolean firstLoad = true;
    private int newArticleCount = 0;// 最新文章数量
    /**
     * Receives message 0, sent 2500 ms later by showNewArticleToast.
     */
    private Handler toastHandler = new ListArticalViewHandler(this);
    /**
     * One-based number of the next page to fetch. It rises after each online updateView and is
     * reset by refresh, replace-loads and searches.
     */
    private int pageNo = 1;
    private List<Article> cachedArticles = new ArrayList<Article>();//已缓存的文章
    private String searchKeyword = "";//关键字
    private boolean inSearchMode = false;//是否是关键字搜索
    private String lastFilterCondition = null;//最后的过滤条件
    public List<Article> articles = new ArrayList<Article>();
    public Map<String,String> seminarCounts = new HashMap<String, String>();
    /**
     * First index of the inclusive id range requested. onLastItemVisible derives it from pageNo.
     */
    public int pageStart = 0;
    public String sortField;
    public String sortValue;
    public int sortOrder;
    int unusedCount = 0;
    /**
     * False once a response holds fewer than PAGE_SIZE entries. onLastItemVisible then stops
     * paging with a toast.
     */
    boolean hasMore = false;
    /**
     * True when the next response should replace the list instead of being added to it.
     */
    boolean isRefresh;
    /**
     * True for refreshes and filter reloads and false for next-page loads. It decides whether
     * updates may show the toast and stamp the refresh time.
     */
    boolean isPullRefresh;

    /**
     * 判断过滤条件是否更改
     */
    public boolean isFilterChanger(boolean firstLoad){
    	String filterCondition = ConfigStore.getInstance().getStringKey(
				"dortadex_save_filter_condition",
				"");
    	if(firstLoad||lastFilterCondition == null){
    		lastFilterCondition = filterCondition;
    		return true;
    	}
    	if(!lastFilterCondition.equals(filterCondition)){
    		progressLayout.setVisibility(View.VISIBLE);
    		needReload = true;
    		lastFilterCondition = filterCondition;
    		return true;
    	}else{
    		return false;
    	}
    }
    
    /**
     * Decodes the raw resource at 16 bits per pixel (RGB_565) with the purgeable and shareable
     * options set, so the large empty-view images take less memory than at the default 32-bit
     * format.
     */
    private BitmapDrawable loadResourceDrawable(final int paramInt)
			throws Resources.NotFoundException {
		Bitmap localBitmap = null;
		Resources localResources = getResources();
		InputStream localInputStream = localResources.openRawResource(paramInt);
		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		localOptions.inPurgeable = true;    
	    localOptions.inInputShareable = true;   
	    localBitmap = BitmapFactory.decodeStream(localInputStream, null, localOptions);   
		return new BitmapDrawable(getResources(), localBitmap);
	}
    
}
