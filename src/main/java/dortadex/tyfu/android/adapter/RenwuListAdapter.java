/*
 * Shows a list of names as editable rows, each recycled through a RenwuViewHolder stored in the
 * view tag. Every row except the first has a delete icon that removes that row's name from the
 * list given to the constructor. The first entry therefore cannot be removed through this list.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import dortadex.zhyq.android.R;

import java.util.List;

public class RenwuListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Held by reference, not copied, so deleting a row changes the caller's list in place.
	 */
	List<String> names;

	static class RenwuViewHolder {
		EditText nameEdit;
		ImageView deleteIcon;
	}

	public RenwuListAdapter(Context context, List<String> names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		RenwuViewHolder holder;

		String name = names.get(position);

		if (view == null) {
			holder = new RenwuViewHolder();
			view = View.inflate(context, R.layout.dortadex_renwu_list_item, null);
			holder.nameEdit = (EditText) view.findViewById(R.id.et_name);
			holder.deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
			view.setTag(holder);
		} else {
			holder = (RenwuViewHolder) view.getTag();
		}

		holder.nameEdit.setText(name);
		// Visibility is set both ways because a recycled row may carry the other state.
		if (position == 0) {
			holder.deleteIcon.setVisibility(View.GONE);
		} else {
			holder.deleteIcon.setVisibility(View.VISIBLE);
		}

		// A new listener each bind keeps the icon tied to this row's current position.
		holder.deleteIcon.setOnClickListener(new RenwuDeleteListener(this, position));

		return view;
	}

}
