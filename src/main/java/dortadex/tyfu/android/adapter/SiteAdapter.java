/*
 * Shows a list of ColumnItem2 sites in swipeable rows. getView binds each row's name, region id
 * and check mark, and for unchecked sites a badge with the column count from SiteAdapterCallback.
 * Each row gets a ColumnOpenListener, which opens the column screen, and a SiteDeleteClickListener
 * on its delete text. ColumnOpenListener stores the tapped row in refreshIndex, and refreshData
 * later swaps the returned item into that slot. The adapter also receives HTTP results; for task
 * 240 it parses a subjects object from the response body.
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

import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.ColumnItem2;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.ListItemDeleteView;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 网站列表适配器
 */
public class SiteAdapter extends BaseAdapter implements HttpRequestListener {
	Context context;
	/**
	 * After construction this is the caller's own list, so notifyWebSite and refreshData change
	 * the caller's list too.
	 */
	List<ColumnItem2> sites = new ArrayList<ColumnItem2>();
	SiteAdapterCallback listener;
	private boolean reserved1;
	private boolean reserved2;
	/**
	 * Passed to setEnableSliding on each newly inflated row; recycled rows keep the value they
	 * were inflated with.
	 */
	boolean slidingEnabled;
	/**
	 * -1 means no row is waiting; ColumnOpenListener sets it, and refreshData uses it and resets
	 * it.
	 */
	int refreshIndex = -1;
	/**
	 * Static, so it is shared by every SiteAdapter; ItemDeleteReset calls reSet on it when it is
	 * not null.
	 */
	public static ListItemDeleteView currentOpenItem = null;

	public SiteAdapter(Context context, SiteAdapterCallback siteAdapterCallback,
			boolean downactivity, List<ColumnItem2> webs) {
		this.context = context;
		this.listener = siteAdapterCallback;
		slidingEnabled = downactivity;
		this.sites = webs;
	}

	/**
	 * Replaces the waiting row with dataBack and clears the index, doing nothing when no row is
	 * waiting. With refreshIndex 2, element 2 is removed and dataBack is inserted at 2, so the
	 * list size is unchanged.
	 */
	public void refreshData(ColumnItem2 dataBack) {
		if(refreshIndex > -1){
			sites.remove(refreshIndex);
			sites.add(refreshIndex, dataBack);
			this.notifyDataSetChanged();
			refreshIndex  = -1;
		}
		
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
		View rowView;
		
		WebSiteViewHolder holder;
		ColumnItem2 site;
		// If the position is out of range or the recycled tag cannot be cast, the error goes to
		// ErrorHandler and the recycled view is returned as is.
		try{
		site = sites.get(position);
		if (convertView == null) {
			holder = new WebSiteViewHolder();
			rowView = LayoutInflater.from(context).inflate(R.layout.custom_web_site_list_item,
					null);
		} else {
			holder = (WebSiteViewHolder) convertView.getTag();
			rowView = convertView;
		}
	}catch(Exception e){
		ErrorHandler.getInstance().handleErrorMessage(e);
		return convertView;
	}

		// Only fresh rows are cast to ListItemDeleteView and have their subviews looked up, so the
		// layout's root must be a ListItemDeleteView. On failure the row is returned unbound.
		if (convertView == null) {
			try {
			((ListItemDeleteView) rowView)
					.setEnableSliding(slidingEnabled);
			holder.rowLayout = (RelativeLayout) rowView
					.findViewById(R.id.rl_subitem);
			holder.titleText = (TextView) rowView
					.findViewById(R.id.tv_web_name);
			holder.urlText = (TextView) rowView
					.findViewById(R.id.tv_web_url);
			holder.deleteText = (TextView) rowView
					.findViewById(R.id.tv_delete);
			holder.checkIcon = (ImageView) rowView
					.findViewById(R.id.iv_selected);
			holder.toColumnIcon = (ImageView) rowView
					.findViewById(R.id.iv_to_column);
			holder.toColumnLayout = (RelativeLayout) rowView
					.findViewById(R.id.rl_to_column);
			holder.columnCountText = (TextView) rowView
					.findViewById(R.id.red_custom_column_count);
			
			rowView.setTag(holder);
			} catch (Exception e) {
				ErrorHandler.getInstance().handleErrorMessage(e);
				return rowView;
			}
		}
		
		try{	
		holder.titleText.setText(site.getText());
		holder.urlText.setText(site.getF_region_id());

		if (site.isChecked()) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkIcon.setVisibility(View.INVISIBLE);
		}
		// Checked sites hide the badge. Unchecked sites show it only when the callback reports
		// more than zero columns: 0 hides it and 4 shows "4".
		if (site.isChecked()) {
			holder.columnCountText.setVisibility(View.GONE);
		} else {
			int columnCount = listener.getColumnCount(site.getId());
			holder.columnCountText.setText(columnCount + "");
			holder.columnCountText.setVisibility(columnCount > 0 ? View.VISIBLE
					: View.GONE);
		}
		// Listeners are rebuilt on each bind, so a recycled row acts on the site and position it
		// now shows.
		holder.toColumnLayout
				.setOnClickListener(new ColumnOpenListener(this, site, position));
		holder.deleteText.setOnClickListener(new SiteDeleteClickListener(this,
				position));
		
		}catch(Exception e){
			ErrorHandler.getInstance().handleErrorMessage(e);
		}
		return rowView;
	}

	/**
	 * The incoming list is copied before sites is cleared, so passing the adapter's own list does
	 * not empty it; null is ignored.
	 */
	public void notifyWebSite(List<ColumnItem2> subchannels) {
		if (subchannels != null) {
			List<ColumnItem2> items = new ArrayList<ColumnItem2>(subchannels);
			this.sites.clear();
			this.sites.addAll(items);
			this.notifyDataSetChanged();
		}

	}


	/**
	 * Closes the single row recorded in currentOpenItem, if there is one.
	 */
	public static void ItemDeleteReset() {
		if (currentOpenItem != null) {
			currentOpenItem.reSet();
		}
	}

	static class WebSiteViewHolder {

		private TextView titleText;
		private TextView urlText;
		private TextView deleteText;
		private ImageView checkIcon;
		private RelativeLayout rowLayout;
		private RelativeLayout toColumnLayout;
		private ImageView toColumnIcon;
		private TextView columnCountText;
	}

	/**
	 * Implemented by the host screen. getView calls getColumnCount once for each unchecked row it
	 * binds, and ColumnOpenListener calls it with null.
	 */
	public interface SiteAdapterCallback {

		List<ColumnItem2> getColumn(String subjectListWebCode);

		int getColumnCount(String web_code);

		int getSiteCount();

		void onItemDel(ColumnItem2 item);

		boolean onItemSelect(ColumnItem2 item);

	}

	/**
	 * Logs every result and acts only on task 240, catching and reporting parse errors. result
	 * must be non-null, since toString runs before the task check.
	 */
	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		Logger.e("DortadexApp", "——onCompleted = " + result.toString() + " "
				+ this.getClass().getName());

		// 请求网站栏目列表
		if (task.getTaskID() == 240) {
			try {
				parseSubjects(result);
			} catch (Exception e) {
				e.printStackTrace();
				ErrorHandler.getInstance().handleErrorMessage(e);
			}
		}
	}
	
	/**
	 * Walks Body, then Response, then subjects, and returns early if subjects is absent. A missing
	 * Body or Response makes getJSONObject return null, so the next call throws, which onCompleted
	 * catches.
	 */
	private void parseSubjects(Object result) {
		JSONObject subjectObj = JSON.parseObject(result.toString()).getJSONObject("Body")
				.getJSONObject("Response").getJSONObject("subjects");
		if (subjectObj == null) {
			return;
		}
		ColumnItem2 subjects = JSON.parseObject(subjectObj.toString(),
				ColumnItem2.class);
	}

	@Override
	public void onError(HttpRequestTask task, Exception ex) {

	}

	@Override
	public Context getContext() {
		return null;
	}

}
