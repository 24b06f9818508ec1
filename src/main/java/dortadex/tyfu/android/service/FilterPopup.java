package dortadex.tyfu.android.service;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import dortadex.tyfu.android.entity.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：搜索页的筛选下拉框：在 anchor 下方列出选项（Category 显示名称，其余显示 toString），
 * 点击交给 listener（其 onItemClick 按筛选类型区分：1 网站名 2 排序 3 来源 4 时间 31 网站类型）。创建即显示。
 */
public class FilterPopup extends PopupWindow {

	public FilterPopup(Context context, AdapterView.OnItemClickListener listener, View anchor, int type, List<?> items) {
		super(context);
		List<String> labels = new ArrayList<String>();
		if (items != null) {
			for (Object item : items) {
				labels.add(item instanceof Category ? ((Category) item).getName() : String.valueOf(item));
			}
		}
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(listener);
		setContentView(list);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		setFocusable(true);
		showAsDropDown(anchor);
	}
}
