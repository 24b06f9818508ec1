// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): emoji panel: a grid of the
// groups' emoji and a delete key, reported to the menu listener.
package com.easemob.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.domain.b_2;

import java.util.ArrayList;
import java.util.List;

public class EaseEmojiconMenu extends EaseEmojiconMenuBase {
	public EaseEmojiconMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void init(List<b_2> groups) {
		final List<EaseEmojicon> emojicons = new ArrayList<EaseEmojicon>();
		for (b_2 group : groups) {
			emojicons.addAll(group.getEmojiconList());
		}
		// All groups' emoji share one seven-column grid, with the delete key as a separate button
		// below it. EaseUI's own menu instead pages the emoji in a view pager, with a tab for each
		// group.
		GridView grid = new GridView(getContext());
		grid.setNumColumns(7);
		grid.setAdapter(new ArrayAdapter<EaseEmojicon>(getContext(), 0, emojicons) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
				EaseEmojicon emojicon = getItem(position);
				view.setGravity(Gravity.CENTER);
				view.setTextSize(24);
				view.setText(emojicon.getIcon() == 0 ? emojicon.getEmojiText() : null);
				view.setCompoundDrawablesWithIntrinsicBounds(0, emojicon.getIcon(), 0, 0);
				return view;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onExpressionClicked(emojicons.get(position));
				}
			}
		});
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, com.easemob.util.c_2.dip2px(getContext(), 180)));
		ImageButton delete = new ImageButton(getContext());
		delete.setImageResource(android.R.drawable.ic_input_delete);
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDeleteImageClicked();
				}
			}
		});
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.END;
		addView(delete, lp);
	}
}
