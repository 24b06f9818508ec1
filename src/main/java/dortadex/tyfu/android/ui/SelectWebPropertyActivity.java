/*
 * Lets the user choose site types from a flat list loaded by request 245 and returns the choice
 * with RESULT_OK. onCreate reads the previously chosen items and the toggle state, and bindViews
 * attaches an adapter over the initially empty properties list. When the reply arrives,
 * onCompleted appends the parsed items, marks earlier choices through markSelected and refreshes
 * the list. The inner PropertyAdapter draws each item with an icon picked from its numeric id and
 * gives each row its own click listener. On completion, collectSelected sends back the chosen
 * items, or an empty list when every item is chosen.
 */
package dortadex.tyfu.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.NewsImageAdapter;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectWebPropertyActivity extends Activity implements View.OnClickListener,
HttpRequestListener{
	
	private LinearLayout cancelLayout;//取消相撞的布局
	private ListView propertyList;//站点的类别
	private List<dortadex.tyfu.android.entity.RegionItem> properties;//站点类型Mdoe
	private List<dortadex.tyfu.android.entity.RegionItem> selectedProperties;//被选中的类型的集合
	ImageView startUsingButton;//启用
	private PropertyAdapter adapter;
	private TextView completeButton;//完成控件
	private Intent intent;//上个页面传递过来的数据
	/**
	 * Number of loaded items, set in onCompleted; it stays 0 until the reply arrives.
	 */
	int totalCount = 0; //默认总数为0
	/**
	 * Filled by markSelected from the incoming choices; the toggle button checks its size against
	 * totalCount.
	 */
	Map<String,dortadex.tyfu.android.entity.RegionItem> selectedMap = new HashMap<String,dortadex.tyfu.android.entity.RegionItem>(); //选中的站点

	/**
	 * A value of -1, which is also the default, selects the toggle button; any other value leaves
	 * it unselected.
	 */
	private int webPropertyIsOpen;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		selectedProperties = (List<dortadex.tyfu.android.entity.RegionItem>) intent.getSerializableExtra("selected");
		webPropertyIsOpen = intent.getIntExtra("webPropertyIsOpen",-1);
		setContentView(R.layout.select_web_property_activity);
		
		// The adapter keeps this same list object, so items appended in onCompleted appear after
		// notifyDataSetChanged.
		properties = new ArrayList<dortadex.tyfu.android.entity.RegionItem>();
		
		bindViews();
		loadProperties();
	}
	
	private void loadProperties() {
		RequestManager.getInstance().getWebsiteAndType(this, 245, 5);
	}

	private void bindViews() {
		cancelLayout = (LinearLayout)findViewById(R.id.cancel_ll);
		propertyList = (ListView)findViewById(R.id.lv_web_property_list);
		startUsingButton = (ImageView)findViewById(R.id.cb_start_using);
		completeButton = (TextView)findViewById(R.id.tv_complete);

		startUsingButton.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		
		adapter = new PropertyAdapter(this, properties);
		propertyList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		/**设置启用、排除 状态*/
		startUsingButton.setSelected(webPropertyIsOpen == -1 ? true : false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_ll:
			setResult(Activity.RESULT_CANCELED, intent);
			this.finish();
			break;
		case R.id.cb_start_using:
			// Only a switch from unselected to selected is guarded: it is refused when every item
			// or no item is in selectedMap, so with totalCount 6, sizes 6 and 0 both show a toast.
			// A selected button always flips.
			if(!startUsingButton.isSelected() && selectedMap.size() == totalCount){
				CustomToast.makeText(this, "不能排除所有选中项", Toast.LENGTH_LONG).show();
			}else if(!startUsingButton.isSelected() && selectedMap.size() == 0){
				CustomToast.makeText(this, "排除项不能为空", Toast.LENGTH_LONG).show();
			}else{
				startUsingButton.setSelected(startUsingButton.isSelected() ? false : true);
			}
			break;
		case R.id.tv_complete:
			intent.putExtra("selected",(Serializable) collectSelected());
			intent.putExtra("webPropertyIsOpen",startUsingButton.isSelected() ? -1 : 0);
			setResult(Activity.RESULT_OK, intent);
			finish();
			
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the selected items in list order, but returns an empty list when every item is
	 * selected, which also covers an empty properties list.
	 */
	private List<dortadex.tyfu.android.entity.RegionItem> collectSelected(){
		List<dortadex.tyfu.android.entity.RegionItem> list = new ArrayList<dortadex.tyfu.android.entity.RegionItem>();
		boolean isAllSelected = true;
		for (dortadex.tyfu.android.entity.RegionItem item : properties) {
			if(item.isSelected()){
				list.add(item);
			}else{
				isAllSelected = false;
			}
		}
		if(isAllSelected){
			list.clear();
		}
		return list;
	}

	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		Logger.e("DortadexApp", "——onCompleted = "+result.toString()+" "+getClass().getName());
		// Any exception while parsing or marking is caught and printed, and the list is then not
		// refreshed.
		if (245 == task.getTaskID()) {
			try {
				List<dortadex.tyfu.android.entity.RegionItem> list = new ArrayList<dortadex.tyfu.android.entity.RegionItem>();
				list = JSON.parseArray(result.toString(), dortadex.tyfu.android.entity.RegionItem.class);
				properties.addAll(list);
				// Counted after appending, so a repeated reply would add to the earlier items.
				totalCount = properties.size();
				if(selectedProperties != null){
					markSelected();
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 展示选中的
	 */
	private void markSelected() {
		// Each earlier choice is matched by id to the first loaded item with that id; choices with
		// no match are dropped and never enter selectedMap.
		for (dortadex.tyfu.android.entity.RegionItem item : selectedProperties) {
			for (dortadex.tyfu.android.entity.RegionItem holder : properties) {
				if(item.getId().equals(holder.getId())){
					holder.setSelected(true);
					selectedMap.put(item.getId(),holder);
					break;
				}
			}
		}
	}
	
	/**
	 * Failures are ignored, so the list stays as it was.
	 */
	@Override
	public void onError(HttpRequestTask task, Exception e) {
	}
	
	@Override
	public Context getContext() {
		return null;
	}
	
	/**
	 * Draws the activity's ListView rows by reading the list it was given directly, so changes to
	 * that list appear on the next refresh.
	 */
	class PropertyAdapter extends NewsImageAdapter{

		private List<dortadex.tyfu.android.entity.RegionItem> items;
		Context context7;
		final SelectWebPropertyActivity activity = SelectWebPropertyActivity.this;
		private TypedArray iconArrays;
		
		public PropertyAdapter(Context context, List<dortadex.tyfu.android.entity.RegionItem> items) {
			super(context);
			context7 = context;
			this.items = items;
			
			// getIconPosition returns indexes 0 to 3 into this array.
			iconArrays = context.getResources().obtainTypedArray(R.array.site_property_img_arrs);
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
			final dortadex.tyfu.android.entity.RegionItem item = (dortadex.tyfu.android.entity.RegionItem) getItem(position);
			
			// Rows are inflated once and their child views cached in a ViewHolder tag, which
			// recycled rows reuse.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(context7, R.layout.web_property_list_item, null);
				holder.nameLayout = (RelativeLayout) convertView.findViewById(R.id.rl_web_property_name);
				holder.indexView = (TextView) convertView.findViewById(R.id.iv_index);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_web_property_name);
				holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
				holder.shortLine = convertView.findViewById(R.id.line_short);
				holder.longLine = convertView.findViewById(R.id.line_long);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			int strid = 0;
			// Item ids must be numeric strings, since parseInt throws on anything else.
			strid = Integer.parseInt(item.getId());
			int iconPosition = getIconPosition(strid);
			holder.nameView.setText(item.getText());
			holder.indexView.setBackgroundDrawable(iconArrays.getDrawable(iconPosition));
			holder.nameLayout.setSelected(item.isSelected());
			
			// Only the last row shows the long divider and every other row the short one; both are
			// set on each bind because rows are recycled.
			if(position+1 == items.size()){
				holder.shortLine.setVisibility(View.GONE);
				holder.longLine.setVisibility(View.VISIBLE);
			}else{
				holder.shortLine.setVisibility(View.VISIBLE);
				holder.longLine.setVisibility(View.GONE);
			}
			
			// The blue selector replaces the icon background only when the app-wide default
			// selector is off.
			if(!DortadexApp.useDefaultSelector){
				holder.selectedIcon.setBackgroundDrawable(context7.getResources().getDrawable(R.drawable.adv_website_item_add_btn_selector_blue));
			}
			
			// A new listener is attached on every bind, so a recycled row acts on the item it now
			// shows.
			holder.nameLayout.setOnClickListener(new SelectWebPropertyItemClickListener(this, item));
			
			return convertView;
		}
		
		/**
		 * Maps ids 3, 4 and 5 to icons 1, 2 and 3; every other id, for example 7, gets icon 0.
		 */
		public int getIconPosition(int strid) {
			int iconPosition = 0;
			switch (strid) {
			case 3:
				iconPosition = 1;
				break;
			case 4:
				iconPosition = 2;
				break;
			case 5:
				iconPosition = 3;
				break;
			default:
				break;
			}
			
			return iconPosition;
		}
		
		/**
		 * Holds a row's views so findViewById runs only when the row is inflated.
		 */
		class ViewHolder{
			RelativeLayout nameLayout;
			TextView indexView;
			TextView nameView;
			ImageView selectedIcon;
			View shortLine;
			View longLine;
			
		}
		
	}
}
