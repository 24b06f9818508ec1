/*
 * Opens a saved site from its name row. It takes the entry's url, falls back to its host when the
 * url is empty, and shows a short toast instead when both are empty. A non-empty address is passed
 * to OriginalArticalActivity in the "uri" extra.
 */
package dortadex.tyfu.android.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import dortadex.tyfu.android.entity.Website;
import dortadex.tyfu.android.ui.OriginalArticalActivity;
import dortadex.tyfu.android.viewext.CustomToast;

/**
 * @see SiteListAdapter#getView(int, View, ViewGroup)
 */
class SiteNameClickListener implements View.OnClickListener {
    final SiteListAdapter adapter;
    private final int position;

    SiteNameClickListener(SiteListAdapter siteListAdapter, int position) {
        super();
        adapter = siteListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String site = adapter.sites.get(position).getUrl();
        if (TextUtils.isEmpty(site))
            site = adapter.sites.get(position).getHost();
        if (TextUtils.isEmpty(site)) {
            CustomToast.makeText(adapter.context, "没有链接入口", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(site);
        Intent intent = new Intent(adapter.context, OriginalArticalActivity.class);
        intent.putExtra("uri", uri.toString());
        adapter.context.startActivity(intent);
    }
}
