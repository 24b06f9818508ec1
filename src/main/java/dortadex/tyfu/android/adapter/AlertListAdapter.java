/*
 * Binds alert articles to list rows and tracks which rows the user has picked. getView fills a
 * recycled row with the date, the HTML summary, and a title whose highlight colours and severity
 * prefix depend on config and status. It then attaches click and long-click handlers for that
 * position. Selection lives in two inherited structures, a position-to-boolean map and a set of
 * article ids, which setSelectedArray keeps in step and reports to the callback. Bulk deletion
 * walks the list from the end, then clears the ids and refreshes the view.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.database.ListSelectionCallback;
import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.zhyq.android.R;

import java.util.List;

public class AlertListAdapter extends MultipleChoiceAdapter {
	Context context;
	private List<Article> alerts;
	private boolean keywordLight;
	private ListSelectionCallback listener;

	public AlertListAdapter(Context context, List<Article> alerts) {
		this.context = context;
		this.alerts = alerts;
		// Read once at construction with true as the default, so a later config change affects
		// only adapters built afterwards.
		this.keywordLight = ConfigManager.getInstance().getBooleanKey(
				"dortadex_conf_keyword_light", true);
	}

	public AlertListAdapter(Context context, List<Article> alerts,
			ListSelectionCallback listener) {
		// setSelectedArray calls the listener without a check, so a listener must be supplied here
		// or through setOnMultipleIsAllCheckedListener before any selection happens.
		this(context, alerts);
		this.listener = listener;
	}

	@Override
	protected void setItemsChecked(boolean checked) {
		// Marks positions 0 to size-1 only; selectedIds is left as it is.
		int size = alerts.size();
		for (int i = 0; i < size; i++)
			getSelectionStates().put(i, checked);
	}

	@Override
	public int getCount() {
		return this.alerts.size();
	}

	@Override
	public Object getItem(int position) {
		return alerts != null && position < getCount() ? alerts.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; items are told apart by Article.getId in selectedIds instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Article alert = (Article) getItem(position);
		MainViewHolder holder;
		if (convertView == null) {
			holder = new MainViewHolder();
			convertView = View
					.inflate(context, R.layout.dortadex_alert_listitem, null);
			holder.textSlotf = (TextView) convertView
					.findViewById(R.id.alert_title);
			holder.textSlotg = (TextView) convertView
					.findViewById(R.id.alert_abstract);
			holder.textSloth = (TextView) convertView
					.findViewById(R.id.alert_time);
			holder.imageSlotaI = (ImageView) convertView
					.findViewById(R.id.alert_icon);
			holder.imageSlotaJ = (ImageView) convertView
					.findViewById(R.id.item_cb);
			convertView.setTag(holder);
		} else
			holder = (MainViewHolder) convertView.getTag();

		String title = alert.getTitle();
		String sumtext = alert.getSumtext();
		// A null summary becomes empty so that replaceAll and Html.fromHtml receive a string.
		if (sumtext == null)
			sumtext = "";
		// Keyword highlight colours are either stripped or unified to one colour
		if (!keywordLight) {
			// The pattern matches either literal code exactly as cased. With highlighting off,
			// color="#CC0033" becomes color=""; with it on, both codes become #ff6600.
			title = title.replaceAll("(#CC0033)|(#ff6600)", "");
			sumtext = sumtext.replaceAll("(#CC0033)|(#ff6600)", "");
		} else {
			title = title.replaceAll("(#CC0033)|(#ff6600)", "#ff6600");
			sumtext = sumtext.replaceAll("(#CC0033)|(#ff6600)", "#ff6600");
		}

		holder.textSloth.setText(alert.getPubdate());
		holder.textSlotg.setText(Html.fromHtml(sumtext));
		// Statuses 1 to 3 set an icon and prefix the title with a severity label; 0 only sets the
		// realtime icon, and any other value sets neither.
		switch (alert.getStatus()) {
		case 0:
			holder.imageSlotaI.setImageResource(R.drawable.article_realtime);
			break;
		case 1:
			holder.imageSlotaI.setImageResource(R.drawable.article_lower);
			title = "黄色预警：" + title;
			break;
		case 2:
			holder.imageSlotaI
					.setImageResource(R.drawable.article_intermediate);
			title = "橙色预警：" + title;
			break;
		case 3:
			holder.imageSlotaI.setImageResource(R.drawable.article_serious);
			title = "红色预警：" + title;
			break;
		}
		// Set after the switch so the prefix becomes part of the parsed HTML.
		holder.textSlotf.setText(Html.fromHtml(title));

		if (multipleChoice) {
			holder.imageSlotaJ.setVisibility(View.VISIBLE);
			if (getSelectionStates().get(position))
				holder.imageSlotaJ
						.setBackgroundResource(R.drawable.item_delete_select);
			else
				holder.imageSlotaJ
						.setBackgroundResource(R.drawable.item_delete_normal);

		} else {
			holder.imageSlotaJ.setVisibility(View.GONE);
		}
		// New listeners capture this row's position, holder and article on every bind.
		convertView.setOnClickListener(new ItemClickListener(this, position,
				holder, alert));
		convertView.setOnLongClickListener(new ItemLongClickListener(this));
		return convertView;
	}

	public void setSelectedArray(int position, boolean checked) {
		selectionStates.put(position, checked);
		Article u = alerts.get(position);
		if (checked) {
			selectedIds.add(u.getId());
		} else {
			selectedIds.remove(u.getId());
		}
		// For example, with 5 alerts, checking the fifth makes both sizes 5 and reports true;
		// unchecking any one then reports false.
		if (selectedIds.size() == alerts.size()) {
			listener.onMultipleIsAllCheckedListener(true);
		} else {
			listener.onMultipleIsAllCheckedListener(false);
		}
	}

	@Override
	public void addAllIds() {
		for (Article u : alerts) {
			selectedIds.add(u.getId());
		}
	}

	public void deleteSelectedItem() {
		// Going backwards keeps the lower, not yet visited indices valid while alerts.remove(i)
		// shifts the later ones down.
		for (int i = alerts.size() - 1; i >= 0; i--) {
			if (selectionStates.get(i)) {
				selectionStates.delete(i);
				alerts.remove(i);
			}
		}
		clearSelectedIds();
		notifyDataSetChanged();
	}

	public void deleteSelectedItem(int position) {
		// Removes only the row; selection state and ids stay untouched.
		alerts.remove(position);
		notifyDataSetChanged();
	}

	public void setOnMultipleIsAllCheckedListener(ListSelectionCallback listener) {
		this.listener = listener;
	}
}
