/*
 * Fills a popup list from a copied list of items, in one of two looks. In mode 1 each row shows
 * the item's toString() on a background chosen by position: top, bottom or middle. In any other
 * mode each item must be a Category, and the row shows its name. That name uses the blue selector
 * colour when the red theme is off.
 */
package dortadex.tyfu.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.entity.Category;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter extends BaseAdapter{

	Context context;
	List items = new ArrayList();//列表项内容
	/**
	 * mode为1时显示文字列表项，其他值显示分类名称列表项
	 */
	int mode ;
	
	public ItemListAdapter(Context c,List items, int mode){
		this.context = c;
		// Copies the caller's list, so later changes to that list are not shown; a null list makes
		// addAll throw NullPointerException.
		this.items.addAll(items);
		this.mode = mode;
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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call; convertView is never reused.
		View view = null;
		
			if (1==mode) {
				view = LayoutInflater.from(context).inflate(R.layout.list_item_match, null);
				LinearLayout ll = (LinearLayout)view.findViewById(R.id.text_llayout);
				TextView tv = (TextView) view.findViewById(R.id.tv_name);
				// With a single item, position 0 is both first and last, so the first branch wins
				// and it takes the top background.
				if(position  == 0){
					ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_bg_top_selector));
				}else if(position == items.size()-1){
					ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_bg_bottom_selector));
				}else{
					ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.artical_pop_window_bg_selector));
				}
				// Any item type works here, since only toString() is used.
				tv.setText(items.get(position).toString());	
				
			} else {
				view = LayoutInflater.from(context).inflate(R.layout.list_item_match_title, null);
				TextView tv = (TextView) view.findViewById(R.id.tv_name);
				if(!DortadexApp.isRedTheme)
				tv.setTextColor(context.getResources().getColorStateList(R.color.filter_text_color_blue_selecter));
				
				// A non-Category item here throws ClassCastException.
				tv.setText(((Category)items.get(position)).getName());	
			}
		

		return view;
	}

}
