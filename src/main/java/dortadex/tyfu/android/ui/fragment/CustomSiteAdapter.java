package dortadex.tyfu.android.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dortadex.tyfu.android.entity.ProvinceInfo;
import dortadex.tyfu.android.viewext.ListItemDeleteView;
import dortadex.zhyq.android.R;

import java.util.List;

/**
 * 自定义网站列表适配器: the selected or the searched sites of CustomWebsiteFragment, in the row
 * layout of adapter.SiteAdapter (check mark, column count, column button, slide to delete).
 */
class CustomSiteAdapter extends BaseAdapter {
    private final CustomWebsiteFragment fragment;
    private final List<ProvinceInfo> sites;
    private final boolean slidingEnabled;

    CustomSiteAdapter(CustomWebsiteFragment fragment, List<ProvinceInfo> sites, boolean slidingEnabled) {
        this.fragment = fragment;
        this.sites = sites;
        this.slidingEnabled = slidingEnabled;
    }

    @Override
    public int getCount() {
        return sites.size();
    }

    @Override
    public Object getItem(int position) {
        return sites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.custom_web_site_list_item, null);
            ((ListItemDeleteView) rowView).setEnableSliding(slidingEnabled);
        }
        final ProvinceInfo site = sites.get(position);
        ((TextView) rowView.findViewById(R.id.tv_web_name)).setText(site.getText());
        ((TextView) rowView.findViewById(R.id.tv_web_url)).setText(site.getUrl());
        rowView.findViewById(R.id.iv_selected).setVisibility(site.isChecked() ? View.VISIBLE : View.INVISIBLE);
        // A whole site hides its column count; otherwise the count shows when above 0.
        int columnCount = site.getSelectedColumnList().size();
        TextView countText = (TextView) rowView.findViewById(R.id.red_custom_column_count);
        countText.setText(String.valueOf(columnCount));
        countText.setVisibility(!site.isChecked() && columnCount > 0 ? View.VISIBLE : View.GONE);
        rowView.findViewById(R.id.rl_to_column).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.openColumns(site);
            }
        });
        rowView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.removeSite(site);
            }
        });
        return rowView;
    }
}
