/*
 * Backs a grid of Folder rows that can switch into a delete mode and delete one row through an
 * HTTP request. getView binds each row and attaches new listeners to it. A long press sets
 * deleteShow. A tap on a row's delete strip opens a confirm dialog whose OK button stores
 * deletePosition, shows progressDialog and sends request 136 with this adapter as its listener.
 * onCompleted routes task 136 to deleteKeywordsOver, which removes the row and its folder-to-menu
 * link in the local store. The listener classes read and write the package-private fields
 * directly, so those fields are the shared state between them.
 */
package dortadex.tyfu.android.column;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.database.FolderMenuDao;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.ui.HomeModularActivity;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

@SuppressLint("NewApi")
public class ColumnGridAdapter extends BaseAdapter implements HttpRequestListener {

	private LayoutInflater inflater;
	List<Folder> folders;
	Context context;
	/**
	 * Only compared with 1: when it is 1, the new icon follows isShowNew before any other rule in
	 * getView.
	 */
	private int yunXinWen = 0;
	/**
	 * True while delete strips are visible on rows with recommend 0. A long press sets it; cancel,
	 * a successful delete or a request error clears it.
	 */
	boolean deleteShow;
	/**
	 * Row index saved by ConfirmDeleteListener before the request is sent; deleteKeywordsOver
	 * removes whatever row sits at this index when the reply arrives.
	 */
	int deletePosition;

	ColumnEditLayout editLayout;

	/**
	 * Created and shown by ConfirmDeleteListener; every exit of deleteKeywordsOver and onError
	 * cancels it behind a null check.
	 */
	Dialog progressDialog;

	public ColumnGridAdapter(ColumnEditLayout layout, Context context, List<Folder> list) {

		this.inflater = LayoutInflater.from(context);

		this.context = context;

		editLayout = layout;

		this.folders = list;

	}

	public int isYunXinWen() {
		return yunXinWen;
	}

	public void setYunXinWen(int yunXinWen) {
		this.yunXinWen = yunXinWen;
	}

	public boolean isDeleteShow() {
		return deleteShow;
	}

	public void setDeleteShow(boolean deleteShow) {
		this.deleteShow = deleteShow;
	}

	/**
	 * Appends a folder, keeping a -5 entry at the end when the list has one. Example: [A, B, -5]
	 * has size 3, so the new item goes to index 2, giving [A, B, new, -5]; with no -5 it goes to
	 * index size.
	 */
	public void addItems(Folder channel) {
		// 存在添加项(-5)时插在其前面
		boolean isAddID = false;
		for (int i = 0; i < folders.size(); i++) {
			if (-5 == folders.get(i).getId())
				isAddID = true;
		}
		folders.add(isAddID ? folders.size() - 1 : folders.size(), channel);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so an id follows the slot and changes when rows are
		// inserted or removed.
		return position;
	}
	
	static class ViewHolder {
		public TextView tvId;
		public TextView tvTitle;
		public RelativeLayout itemRl;
		public LinearLayout itemLl;
		public ImageView itemCustom;
		public LinearLayout progressLl;
		public ImageView headIcon;
		public ImageView newIcon;
		public ImageView outOfServiceIcon;
		public ImageView weiboIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		Folder folder = folders.get(position);

		// Only a new view is inflated and its holder built; a recycled view returns its holder
		// from the tag. Because a holder keeps its last row's state, each visibility below is set
		// in both branches.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.column_edit_items, null);
			holder = new ViewHolder();
			holder.tvId = (TextView) convertView.findViewById(R.id.column_tv_id);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.column_tv_newstitle);
			holder.itemLl = (LinearLayout) convertView.findViewById(R.id.column_item_ll);
			holder.itemCustom = (ImageView) convertView.findViewById(R.id.column_item_custom);
			holder.progressLl = (LinearLayout) convertView.findViewById(R.id.progress_ll);
			holder.headIcon = (ImageView) convertView.findViewById(R.id.column_item_head);
			holder.itemRl = (RelativeLayout) convertView.findViewById(R.id.column_item_rl);
			holder.newIcon = (ImageView) convertView.findViewById(R.id.column_item_new);
			holder.outOfServiceIcon = (ImageView) convertView.findViewById(R.id.column_item_out_of_service);
			holder.weiboIcon = (ImageView) convertView.findViewById(R.id.column_item_weibo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if ("KPERSION".equals(folders.get(position).getType())) {

			holder.headIcon.setVisibility(View.VISIBLE);

		} else {

			holder.headIcon.setVisibility(View.GONE);

		}

		if (folders.get(position).isShowProgressbar())
			holder.progressLl.setVisibility(View.VISIBLE);
		else
			holder.progressLl.setVisibility(View.GONE);

		if (folders.get(position).getRecommend() == 0) {

			holder.itemCustom.setVisibility(View.VISIBLE);

		} else {

			holder.itemCustom.setVisibility(View.GONE);

		}

		// The nested if has no braces. When yunXinWen is not 1, this block leaves newIcon alone
		// and the branches further down set it.
		if (1 == yunXinWen)
			if (folders.get(position).isShowNew())
				holder.newIcon.setVisibility(View.VISIBLE);
			else
				holder.newIcon.setVisibility(View.GONE);

		holder.tvId.setTag(position);

		holder.tvId.setText("" + folder.getId());

		holder.tvTitle.setText(folder.getName());

		// The -5 row overrides choices made above: it gets the add background, hides the delete
		// strip, custom mark and new icon, and is given no long-click listener.
		if (folders.get(position).getId() == -5) {

			holder.itemRl.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.project_borter_add));

			holder.itemLl.setVisibility(View.GONE);

			holder.itemCustom.setVisibility(View.GONE);

			holder.newIcon.setVisibility(View.GONE);

		} else {

			if (folders.get(position).isShowNew()) {

				if (yunXinWen != 1) {
					holder.itemCustom.setVisibility(View.GONE);

					holder.newIcon.setVisibility(View.VISIBLE);
				}

			} else {

				if (folders.get(position).getRecommend() == 1) {

					holder.itemCustom.setVisibility(View.GONE);

					holder.newIcon.setVisibility(View.GONE);

				} else {

					holder.itemCustom.setVisibility(View.VISIBLE);

					holder.newIcon.setVisibility(View.GONE);

				}

			}

			holder.itemRl.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.column_item_bg_selecter));

			// The delete strip appears only on recommend 0 rows, the same test
			// ItemLongClickListener uses to decide whether delete mode is worth entering.
			if (deleteShow && folders.get(position).getRecommend() == 0)
				holder.itemLl.setVisibility(View.VISIBLE);
			else
				holder.itemLl.setVisibility(View.GONE);

			holder.tvTitle.setTextColor(Color.GRAY);

			holder.itemRl.setOnLongClickListener(new ItemLongClickListener(this));

		}

		if ("WEIBO".equals(folder.getType()))
			holder.weiboIcon.setVisibility(View.VISIBLE);
		else {
			holder.weiboIcon.setVisibility(View.GONE);
		}

		if (-1 == folders.get(position).getStatus()) {
			holder.outOfServiceIcon.setVisibility(View.VISIBLE);
		} else {
			holder.outOfServiceIcon.setVisibility(View.GONE);
		}

		// FocusClickListener reads this holder from the clicked view to check whether the delete
		// strip is showing.
		holder.itemRl.setTag(holder);

		// Both listeners capture the position at bind time and are created again on every bind, so
		// a recycled view always gets handlers for its current row.
		holder.itemRl.setOnClickListener(new FocusClickListener(this, position));// 列表点击方法
		holder.itemLl.setOnClickListener(new DeleteClickListener(this, position));

		return convertView;
	}

	@Override
	public void onCompleted(HttpRequestTask task, Object r) {
		try {
			System.out.println(r.toString());
			int taskID = task.getTaskID();
			JSONObject response = JSON.parseObject(r.toString());
			// Only task 136 is handled; any other task id has its response parsed and then
			// ignored.
			switch (taskID) {
			case 136:
				deleteKeywordsOver(response);
				break;
			}
		} catch (Exception e) {
			// Any failure from parsing or from deleteKeywordsOver is printed and passed to
			// ErrorHandler.
			e.printStackTrace();
			ErrorHandler.getInstance().handleErrorMessage(e);
		}
	}

	/**
	 * Only a result of "+OK" removes the row. A null response or any other result says so and
	 * closes the progress dialog, leaving delete mode unchanged.
	 */
	public void deleteKeywordsOver(JSONObject response) throws Exception {
		// Reads Body.Response.result. A null response gives a null result, which leads into the
		// failure branch below.
		String result = null == response ? null : response.getJSONObject("Body").getJSONObject("Response").getString("result");
		if (!"+OK".equals(result)) {
			CustomToast.makeText(context, "删除关键词失败", Toast.LENGTH_SHORT).show();
			if (null != progressDialog)
				progressDialog.cancel();
			return;
		}
		deleteShow = false;
		// The id is read before removal because remove shifts every later index down by one.
		int folderId = folders.get(deletePosition).getId();
		folders.remove(deletePosition);
		notifyDataSetChanged();
		if (null != progressDialog)
			progressDialog.cancel();

		// Assumes the context is a HomeModularActivity; the menu id comes from its current folder,
		// and the local folder-menu link is deleted only after the server reports success.
		int menuId = ((HomeModularActivity) context).getFolder().getId();
		FolderMenuDao.getInstance(context).deleteFolderInMenu(folderId, menuId);
	}

	@Override
	public void onError(HttpRequestTask task, Exception e) {
		e.printStackTrace();
		CustomToast.makeText(context, "删除关键词失败", Toast.LENGTH_SHORT).show();
		// Unlike a non-OK result in deleteKeywordsOver, a request error also leaves delete mode.
		deleteShow = false;
		notifyDataSetChanged();
		if (null != progressDialog)
			progressDialog.cancel();
	}

	@Override
	public Context getContext() {
		return context;
	}
}
