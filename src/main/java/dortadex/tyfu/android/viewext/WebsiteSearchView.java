/*
 * Holds the search-result list used for batch subscribing, inflated from a layout into this view.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import dortadex.zhyq.android.R;

/*****
 * 说明：批量订阅搜索界面内容
 */
public class WebsiteSearchView extends LinearLayout {
    private ListWebsiteView listView;

    public WebsiteSearchView(Context context) {
        super(context);
        View.inflate(context, R.layout.fragment_search_website, this);
    }

    /**
     * @description(获取收藏数据 )
     */
    public void getCollectData(String tag, String item, String position) {
        // The first call finds the list and starts a search configured by tag; later calls only
        // refresh the list and ignore their arguments.
        if (listView == null) {
            listView = (ListWebsiteView) findViewById(R.id.ll_listArticalView);
            // A tag other than website or subject still stores the list view but starts no search,
            // so every later call just refreshes.
            if ("website".equals(tag)) {
                //1 网站搜索
                listView.initAdapter(0, 1);
                listView.getSearchKey(item, position, false);
                listView.getOnlineData();
            } else if ("subject".equals(tag)) {
                //2 主题搜索
                listView.initAdapter(1, 2);
                listView.getSearchKey(item, position, true);
                listView.getOnlineData();
            }
        } else {
            listView.notifyWSDataSetChanged();
        }
    }

}
