/*
 * Shows website entries by name and URL, recycling rows through a ViewHolder stored as the view
 * tag.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.entity.ColumnItem2;
import dortadex.zhyq.android.R;

import java.util.ArrayList;

/**
 * 网站列表适配器
 */
public class SiteListAdapter2 extends BaseAdapter {

	private Context context;
	private  ArrayList<ColumnItem2> items;

	public SiteListAdapter2(Context context, ArrayList<ColumnItem2> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return (items == null ? 0 : items.size());
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_column_site_list_item, null);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_subitem);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_web_name);
			holder.urlView = (TextView) convertView.findViewById(R.id.tv_web_url);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ColumnItem2 item = items.get(position);
		holder.nameView.setText(item.getName());
		holder.urlView.setText(item.getUrl());
		return convertView;
	}

	/**
	 * Holds the looked-up child views so recycled rows skip findViewById; binding writes only
	 * nameView and urlView.
	 */
	static class ViewHolder {
		// 站点名称
		private TextView nameView;
		// 站点地址
		private TextView urlView;
		// 站点图标
		private ImageView iconView;
		// 容器
		private RelativeLayout container;
	}
}
