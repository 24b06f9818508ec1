// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): grid of the chat's extra
// actions (camera, picture, ...) registered by the chat screen.
package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EaseChatExtendMenu extends GridView {
	/** Item click listener (obfuscated name). */
	public interface c_2 {
		void onClick(int itemId, View view);
	}

	private static class Item {
		String name;
		int icon;
		int id;
		c_2 listener;
	}

	private final List<Item> items = new ArrayList<Item>();

	public EaseChatExtendMenu(Context context) {
		this(context, null);
	}

	public EaseChatExtendMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(4);
		setGravity(Gravity.CENTER);
	}

	public void registerMenuItem(String name, int icon, int itemId, c_2 listener) {
		Item item = new Item();
		item.name = name;
		item.icon = icon;
		item.id = itemId;
		item.listener = listener;
		items.add(item);
	}

	public void registerMenuItem(int nameRes, int icon, int itemId, c_2 listener) {
		registerMenuItem(getContext().getString(nameRes), icon, itemId, listener);
	}

	/** Shows the registered items; call after registering them. */
	public void init() {
		setAdapter(new BaseAdapter() {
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
				return items.get(position).id;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final Item item = items.get(position);
				TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
				view.setGravity(Gravity.CENTER);
				view.setText(item.name);
				view.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (item.listener != null) {
							item.listener.onClick(item.id, v);
						}
					}
				});
				return view;
			}
		});
	}
}
