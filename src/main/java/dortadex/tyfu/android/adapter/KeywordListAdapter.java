/*
 * Keeps a growable list of keyword input boxes. keywords holds one string per row, and those
 * strings are shown in EditTexts. Before any add or remove, the text currently typed into every
 * row is copied back into keywords, because typed text lives only in the EditTexts until then. Row
 * 0 hides its 'and' label and delete control, so the first box cannot be removed from the UI.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.tyfu.android.viewext.WebListView;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.List;

public class KeywordListAdapter extends BaseAdapter {
	WebListView listView;
	/**
	 * One entry per input row; an empty string is an empty box.
	 */
	List<String> keywords = new ArrayList<String>();
	private Context context;

	/**
	 * A count of zero or less leaves the list empty; 3 gives three empty boxes.
	 */
	public KeywordListAdapter(Context context, WebListView listView,
			int keywordFrameCount) {
		this.context = context;
		this.listView = listView;
		keywords.clear();
		if (keywordFrameCount > 0) {
			for (int i = 0; i < keywordFrameCount; i++) {
				keywords.add("");
			}
		} else {
			return;
		}

	}

	public void addKeywordsFrame() {
		for (int i = 0; i < keywords.size(); i++) {
			// Requires listView to have one laid-out child per keyword, in the same order, since
			// child i is read back as keyword i.
			View child = listView.getChildAt(i);
			EditText editText = (EditText) child
					.findViewById(R.id.custom_item_et);
			keywords.set(i, editText.getText().toString());

		}
		keywords.add("");
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return keywords.size();
	}

	@Override
	public Object getItem(int position) {

		return keywords.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MainViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.custom_listitem, null);
			holder = new MainViewHolder();
			holder.customItemEdit = (EditText) convertView
					.findViewById(R.id.custom_item_et);
			holder.customItemDeleteLayout = (LinearLayout) convertView
					.findViewById(R.id.custom_item_delete_ll);
			holder.customItemAndText = (TextView) convertView
					.findViewById(R.id.custom_item_and);
			convertView.setTag(holder);

		} else {
			holder = (MainViewHolder) convertView.getTag();

		}
		// Position 0 shows only the edit box; later rows also show the 'and' text and the delete
		// control.
		if (position == 0) {
			setVisible(holder, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		} else {
			setVisible(holder, View.VISIBLE, View.VISIBLE, View.VISIBLE);
		}

		// Hints are numbered from 1, so position 0 shows 关键词1.
		holder.customItemEdit.setHint("关键词" + (position + 1));
		holder.customItemEdit.setText(keywords.get(position));
		// The listener captures this bind's position, so the delete removes the entry the row
		// currently shows.
		holder.customItemDeleteLayout.setOnClickListener(new KeywordRemoveListener(this, position));

		return convertView;
	}

	public void setVisible(MainViewHolder holder, int iFirst, int iSecond,
			int iThird) {
		holder.customItemEdit.setVisibility(iFirst);
		holder.customItemAndText.setVisibility(iSecond);
		holder.customItemDeleteLayout.setVisibility(iThird);
	}

	
}
