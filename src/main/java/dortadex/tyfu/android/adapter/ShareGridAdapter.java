/*
 * Binds share items to grid cells, each showing an icon and a name. A cell is inflated only when
 * none is recycled, and its two views are cached in a ViewHolder kept in the view's tag.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.entity.ShareItem;
import dortadex.zhyq.android.R;

import java.util.List;

public class ShareGridAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ShareItem> items;

	public ShareGridAdapter(Context context, List<ShareItem> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	
	public Object getItem(int position) {
		return items.get(position);
	}

	
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.share_gv_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.share_item_iv);
			holder.title = (TextView) convertView.findViewById(R.id.share_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each item supplies a drawable resource id, which is resolved on every bind.
		holder.icon.setImageDrawable(context.getResources().getDrawable(
				items.get(position).getDrawableId()));
		holder.title.setText(items.get(position).getName());
		
		return convertView;
	}

	/**
	 * Saves two findViewById lookups for each reused cell.
	 */
	private class ViewHolder {
		ImageView icon;
		TextView title;
	}
}
