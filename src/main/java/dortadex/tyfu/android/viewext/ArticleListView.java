/*
 * Lists articles loaded page by page through ContentLoadTask; listType 1 renders them with
 * ArticleListAdapter and any other type with WeiboListAdapter. loadLocalData starts a load,
 * localReturn takes the loaded page and sets hasMore, and updateView redraws and resets the
 * loading flags. Scrolling to the last item requests the next page, using the current item count
 * as offset. Results of popup actions come back through optArtSuccess, which either removes an
 * item or just redraws.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.view.View;

import dortadex.tyfu.android.adapter.ArticleListAdapter;
import dortadex.tyfu.android.adapter.WeiboListAdapter;
import dortadex.tyfu.android.common.Constants;
import dortadex.tyfu.android.common.TaskCallback;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.zhyq.android.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class ArticleListView extends ListSimpleBaseView implements TaskCallback {
    /**
     * Becomes false once a page shorter than Constants.PAGE_SIZE, or no page at all, arrives; this
     * stops further paging.
     */
    private boolean hasMore;
    /**
     * Set when a next-page load starts and cleared in updateView, so repeated last-item events
     * start only one load.
     */
    private boolean loadingMore;
    private boolean firstLoad = true;
    private boolean isRefresh;
    private List<Article> articles;

    private ArticleListAdapter listAdapter;
    private WeiboListAdapter favoriteAdapter;
    private int listType;

    public ArticleListView(Context context, int type) {
        super(context);
        this.listType = type;
        // Pull-to-refresh stays off; reloads come only from the empty-view click or from
        // optArtSuccess.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        initAdapter(-1, -1);
    }

    public boolean isFirst() {
        return this.firstLoad;
    }

    @Override
    public void initAdapter(int type, int positon) {
        // Both adapters are backed by this one list, so changes to it appear after
        // notifyDataSetChanged.
        articles = new ArrayList<Article>();
        if (listType == 1) {
            listAdapter = new ArticleListAdapter(context, ArticleListView.this, articles, null,
                    -2, positon);
            listAdapter.setRead(true);
            listAdapter.dismissFavState();
            listView.setAdapter(listAdapter);
        } else {
            favoriteAdapter = new WeiboListAdapter(context, ArticleListView.this, articles,
                    positon);
            favoriteAdapter.setRead(true);
            favoriteAdapter.setmIsMyisRead(true);
            favoriteAdapter.dismissFavState();
            listView.setAdapter(favoriteAdapter);
        }
    }

    public void loadLocalData(boolean isRefresh, int offset) {
        if (firstLoad) {
            progressLayout.setVisibility(android.view.View.VISIBLE);
        }
        firstLoad = false;
        this.isRefresh = isRefresh;
        // The list type becomes the first task argument; a type other than 1 or 2 starts no load.
        switch (listType) {
            case 1:
                ContentLoadTask task = new ContentLoadTask(context,
                        32, this);
                task.execute(1, offset);
                break;
            case 2:
                ContentLoadTask task2 = new ContentLoadTask(context,
                        32, this);
                task2.execute(2, offset);
                break;
        }

    }

    public void localReturn(ArrayList<Article> localData) {
        if (localData != null) {
            // A refresh replaces the list; otherwise the page is appended.
            if (isRefresh) {
                articles.clear();
            }

            // A short page ends paging. If PAGE_SIZE were 20, a page of 12 sets hasMore to false
            // and a page of 20 leaves it true, so an exactly full last page is followed by one
            // more, empty, load.
            if (localData.size() >= 0 && localData.size() < Constants.PAGE_SIZE) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            articles.addAll(localData);
            // The caller's list is emptied once its items have been copied.
            localData.clear();
            updateView();
        } else {
            hasMore = false;
            updateView();
        }
    }

    public void updateView() {
        if (articles.size() == 0) {
            emptyViewLayout.setVisibility(View.VISIBLE);
        } else {
            emptyViewLayout.setVisibility(View.GONE);
        }
        loadingMore = false;
        notifyDataSetChanged();
        if (!hasMore) {
            footerMoreText.setVisibility(View.GONE);
        } else {
            footerMoreText.setVisibility(View.VISIBLE);
        }

        progressLayout.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
        listView.onRefreshComplete();
    }

    @Override
    public void onLastItemVisible() {
        super.onLastItemVisible();
        if (!hasMore) {
            CustomToast.makeText(context, "数据已加载完毕",
                    0).show();
            return;
        }
        if (!loadingMore) {
            loadingMore = true;
            footerMoreText.setText(Constants.PAGE_SIZE + "条载入中...");
            // The current count is the next offset: with 40 items loaded, the next page starts at
            // 40.
            loadLocalData(false, articles.size());
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Only the adapter that initAdapter created is non-null; the other one is skipped.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        if (favoriteAdapter != null) {
            favoriteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_base_empty_view:
                progressLayout.setVisibility(View.VISIBLE);
                emptyViewLayout.setVisibility(View.GONE);
                loadLocalData(true, 0);
                break;
        }
    }

    @Override
    public void optArtSuccess(Object obj) {
        if (obj != null) {
            articles.remove(obj);
            updateView();
            // After a removal, fewer than 15 remaining items triggers a refresh from offset 0 to
            // refill the list.
            if (articles.size() < 15) {
                loadLocalData(true, 0);
            }
        } else {
            // Null, as sent after favorite changes, only redraws the list.
            notifyDataSetChanged();
        }

    }

}
