/*
 * Feeds Province names into a drop-down, one text row per entry, recycling rows through a
 * ViewHolder in the view tag.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dortadex.tyfu.android.entity.Province;
import dortadex.zhyq.android.R;

import java.util.List;

/**
 * 下拉列表适配器
 */
public class SpinnerItemAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Held by reference and must be non-null, since getCount reads its size directly; changes to
	 * it appear after notifyDataSetChanged.
	 */
	private List<Province> items;

	public SpinnerItemAdapter(Context context, List<Province> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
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
			convertView = View.inflate(context, R.layout.spinner_item, null);
			holder = new ViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.spinner_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.label.setText(items.get(position).getName());
		return convertView;
	}

	/**
	 * Caches the label view so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView label;
	}
}
