/*
 * Shows Folder entries as single-text rows, one folder name per row, using MainViewHolder so
 * recycled rows skip findViewById.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.zhyq.android.R;

import java.util.List;

public class FolderListAdapter extends BaseAdapter {
	private List<Folder> folders;
	private Context context;

	public FolderListAdapter(Context context, List<Folder> folders) {
		this.context = context;
		this.folders = folders;
	}

	@Override
	public int getCount() {

		return folders.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the Folder itself, so a click handler can cast the result back to Folder.
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainViewHolder holder;
		// Only a freshly inflated row needs its TextView looked up; a recycled row brings its
		// holder through its tag.
		if (null == convertView) {
			convertView = View.inflate(context,
					R.layout.custom_dialog_listitem, null);
			holder = new MainViewHolder();
			holder.dialogText = (TextView) convertView
					.findViewById(R.id.dialog_tv);
			convertView.setTag(holder);

		} else {
			holder = (MainViewHolder) convertView.getTag();

		}

		holder.dialogText.setText(folders.get(position).getName());
		return convertView;
	}
}
