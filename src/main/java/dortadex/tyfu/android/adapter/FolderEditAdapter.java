/*
 * Keeps the caller's folder list in step with drag and delete gestures, acting on that same list.
 * While a row is held, DragListView calls setEmptyItemIndex and exchange: exchange moves the
 * folder and the blank slot to the target index, and a delete click removes a folder. Each change
 * calls notifyDataSetChanged so the rows are rebound from the list.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.viewext.DragListView;
import dortadex.zhyq.android.R;

import java.util.List;

/**
 * 可拖动排序的文件夹列表适配器: DragListView moves rows through exchange, and in edit mode each
 * row has a delete button. The list passed in is changed in place; isDrag and isDelete tell the
 * caller whether it has to save it.
 */
public class FolderEditAdapter extends BaseAdapter implements DragListView.DragItemListener {
	private Context context;
	private List<Folder> folders;
	private boolean editMode;
	/**
	 * Both flags are only ever set to true here and never reset, so they report any move (drag) or
	 * removal (delete) since the adapter was made.
	 */
	private boolean drag;
	private boolean delete;
	/** Row left blank while its folder is being dragged; -1 for none. */
	private int emptyIndex = -1;

	public FolderEditAdapter(Context context, List<Folder> folders) {
		this.context = context;
		this.folders = folders;
	}

	public void enterEditMode() {
		editMode = true;
		notifyDataSetChanged();
	}

	public void exitEditMode() {
		editMode = false;
		// Leaving edit mode also clears the blank row, so no row stays invisible.
		emptyIndex = -1;
		notifyDataSetChanged();
	}

	public boolean isDrag() {
		return drag;
	}

	public boolean isDelete() {
		return delete;
	}

	@Override
	public int getCount() {
		return folders == null ? 0 : folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.edit_folder_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_folder_name)).setText(folders.get(position).getName());
		View deleteView = convertView.findViewById(R.id.iv_folder_delete);
		deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
		// A new listener is set on each bind, so a recycled row removes the folder at its current
		// position; after a removal the later folders shift up one and the rebind gives them their
		// new positions.
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				folders.remove(position);
				delete = true;
				notifyDataSetChanged();
			}
		});
		// Visibility is set on every bind because a recycled view keeps the INVISIBLE state of an
		// earlier row.
		convertView.setVisibility(position == emptyIndex ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	@Override
	public void setEmptyItemIndex(int i) {
		emptyIndex = i;
		notifyDataSetChanged();
	}

	@Override
	public void exchange(int i, int j) {
		if (i != j && i >= 0 && j >= 0 && i < getCount() && j < getCount()) {
			// Removing and reinserting moves one folder and shifts those in between: folders
			// A,B,C,D with i=0 and j=2 become B,C,A,D.
			folders.add(j, folders.remove(i));
			drag = true;
		}
		// The blank slot follows the target index even when no move took place.
		emptyIndex = j;
		notifyDataSetChanged();
	}
}
