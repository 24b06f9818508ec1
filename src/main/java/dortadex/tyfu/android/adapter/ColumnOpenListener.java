/*
 * Opens the column screen for one site row of SiteAdapter. On click it packs the site, its column
 * list, the site count and the overall column count into an Intent, then starts
 * WebDownColumnActicity for a result. If the site is unchecked, it also records the row position
 * in the adapter's refreshIndex so that SiteAdapter.refreshData can later put the returned item
 * into that row.
 */
package dortadex.tyfu.android.adapter;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.entity.ColumnItem2;
import dortadex.tyfu.android.ui.SelectWebsiteOrColumnActivity;
import dortadex.tyfu.android.ui.WebDownColumnActicity;

import java.io.Serializable;

class ColumnOpenListener implements View.OnClickListener {
    // 声明外部类和局部变量
    final SiteAdapter outer;
    private final ColumnItem2 site;
    private final int position;

    // 外部类作为参数传入
    ColumnOpenListener(SiteAdapter siteAdapter, ColumnItem2 site,
                       int position) {
        this.outer = siteAdapter;
        this.site = site;
        this.position = position;
    }

    // 在回调方法中通过外部类对象的outer.xx使用外部类成员；直接使用局部变量即可
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The List returned by getColumn must really be Serializable, otherwise this cast throws
        // ClassCastException when the row is tapped.
        intent.putExtra("WEB_SITE", site);
        intent.putExtra("WEB_COLUMN_LIST",
                (Serializable) outer.listener.getColumn(site.getId()));
        intent.putExtra("web_count", outer.listener.getSiteCount());
        intent.putExtra(
                "column_count",
                outer.listener.getColumnCount(null));
        // The context must be an activity (SelectWebsiteOrColumnActivity, or the host of the
        // custom-website picker), which takes the result of request 33.
        intent.setClass(outer.context, WebDownColumnActicity.class);
        ((android.app.Activity) outer.context)
                .startActivityForResult(intent, 33);

        // For a checked site refreshIndex is left as it was, so a later refreshData does not
        // replace this row because of this click.
        if (!site.isChecked()) {
            outer.refreshIndex = position;
        }

    }

}
