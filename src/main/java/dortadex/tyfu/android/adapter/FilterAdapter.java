/*
 * Shows a flat list of filter classes, in which entries with parent id 0 appear as group titles
 * and the rest appear as selectable items with a check icon. setData swaps in the list and
 * redraws. setSeletedPosition only flips one entry's selected flag, so the caller must redraw to
 * show the change.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.entity.FilterClass;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选设置
 */
public class FilterAdapter extends BaseAdapter {

	/**
	 * Starts empty so the count is 0 before setData is called.
	 */
	private List<FilterClass> filterClasses = new ArrayList<FilterClass>();
	private FilterClass selectedFilter;
	private Context context;

	public FilterAdapter(Context context) {
		this.context = context;
	}
	
	public void setSeletedPosition(int position){
		// Toggling the same position twice restores its flag; no redraw happens here.
		selectedFilter = filterClasses.get(position);
		selectedFilter.setSelected(!selectedFilter.isSelected());
	}


	@Override
	public int getCount() {
		return filterClasses.size();
	}

	@Override
	public Object getItem(int position) {
		return filterClasses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.dortadex_filter_setting_item, null);
			viewHolder.chooseIcon = (ImageView) convertView.findViewById(R.id.iv_choose);
			viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			viewHolder.filterNameText = (TextView) convertView.findViewById(R.id.tv_filter_name);
			viewHolder.parentFilterText = (TextView) convertView.findViewById(R.id.tv_parent_filter);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		FilterClass fc = filterClasses.get(position);

		// Title rows hide the item layout and show the untrimmed name; item rows show the name
		// trimmed.
		if(fc.getF_parent_id() == 0){// 当 parent_id ==0的时候 证明是父节点  我们做标识
			viewHolder.contentLayout.setVisibility(View.GONE);
			viewHolder.parentFilterText.setVisibility(View.VISIBLE);
			viewHolder.parentFilterText.setText(fc.getName());
		}else {
			viewHolder.parentFilterText.setVisibility(View.GONE);
			viewHolder.contentLayout.setVisibility(View.VISIBLE);
			viewHolder.filterNameText.setText(fc.getName().trim());
		}

		// The icon is set on every bind, so a reused view never keeps the check of another entry.
		if(fc.isSelected()){//是否选中
			viewHolder.chooseIcon.setVisibility(View.VISIBLE);
		}else{
			viewHolder.chooseIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	
	/**
	 * 设置数据
	 * @param filterClasses
	 */
	public void setData(List<FilterClass> filterClasses) {
		// The given list is kept, not copied, so later changes to it show after the next redraw.
		this.filterClasses = filterClasses;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		/** 筛选类别布局 */
		private RelativeLayout contentLayout;
		/** 父筛选类别 */
		private TextView parentFilterText;
		/** 筛选类别 */
		private TextView filterNameText;
		/** 选择图标 */
		private ImageView chooseIcon;
	}

}
