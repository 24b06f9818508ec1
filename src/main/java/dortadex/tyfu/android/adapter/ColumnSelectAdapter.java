/*
 * Shows ColumnItem2 columns as selectable rows. getView binds each row's text and region id and
 * shows a check icon for checked items. It greys the text while allSelected is set and attaches a
 * SiteClickListener, which toggles the selection through OnItemSelectListener.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.entity.ColumnItem2;
import dortadex.zhyq.android.R;

import java.util.List;

/**
 * 栏目列表适配器
 */
public class ColumnSelectAdapter extends BaseAdapter {
	Context context;
	private List<ColumnItem2> sites;
	/**
	 * Read by SiteClickListener as well: when true, a tap only shows a toast and the column's
	 * checked state is not changed.
	 */
	boolean allSelected = false;
	OnItemSelectListener listener;

	/**
	 * iSubMode and b are accepted but not stored. The list is kept by reference, so the caller's
	 * later changes show after notifyDataSetChanged.
	 */
	public ColumnSelectAdapter(Context context, List<ColumnItem2> columnDatas,
			boolean allColumnsCheck, int iSubMode, boolean b, OnItemSelectListener listener) {
		this.context = context;
		this.sites = columnDatas;
		this.allSelected = allColumnsCheck;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return sites.size();

	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ColumnItem2 column = sites.get(position);
		SiteViewHolder holder;
		if (convertView == null) {
			holder = new SiteViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.custom_column_site_list_item, null);
			holder.rowLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_subitem);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_web_name);
			holder.urlText = (TextView) convertView
					.findViewById(R.id.tv_web_url);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.iv_selected);
			convertView.setTag(holder);
		} else {
			holder = (SiteViewHolder) convertView.getTag();

		}
		holder.titleText.setText(column.getText());
		holder.urlText.setText(column.getF_region_id());

		// The grey colour is only set when allSelected is true; no branch sets a colour when it is
		// false.
		if (allSelected) {
			holder.titleText.setTextColor(Color.parseColor("#b4b4b4"));
			holder.urlText.setTextColor(Color.parseColor("#b4b4b4"));
		}
		if (column.isChecked()) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
			// when the selection changes.
			holder.checkIcon.setVisibility(View.INVISIBLE);
		}

		// A fresh listener on each bind ties a recycled row to the column it now shows, not to one
		// it showed earlier.
		holder.rowLayout
				.setOnClickListener(new SiteClickListener(this, column));
		return convertView;
	}

	public interface OnItemSelectListener {
		/**
		 * SiteClickListener passes 1 when selecting and -1 when deselecting; returning false
		 * leaves the checked state unchanged.
		 */
		boolean onItemSelect(int mode);
	}

	static class SiteViewHolder {

		private TextView titleText;
		private TextView urlText;
		private ImageView checkIcon;
		private RelativeLayout rowLayout;
	}
}
