/*
 * Binds a list of Article messages to rows that show a title, a time, a truncated summary and a
 * check mark, and supports multiple-choice deletion on top of MultipleChoiceAdapter's selection
 * state. getView builds each row and attaches ItemClickListener2 and ItemLongClickListener2, which
 * read the multipleChoice flag and call back into setSelectedArray. Selection is kept both by
 * position in the selection states and by article id in selectedIds. setSelectedArray reports
 * through the ListSelectionCallback whether every item is selected, and deleteSelectedItem removes
 * the checked rows, then clears the ids.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.common.EarlyNewsLayoutListener;
import dortadex.tyfu.android.database.ListSelectionCallback;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.NoUnderlineSpan;
import dortadex.tyfu.android.viewext.ListMessageView;
import dortadex.zhyq.android.R;

import java.util.List;

public class MessageListAdapter extends MultipleChoiceAdapter {

	private EarlyNewsLayoutListener lisener;

	List<Article> items;

	Context context;

	int sourceType;

	String date;

	private ListSelectionCallback multipleCheckListener;

	private NoUnderlineSpan noUnderlineSpan;

	int lastPosition;

	public MessageListAdapter(Context context, ListMessageView lisener, List<Article> items, int sourceType,
			ListSelectionCallback multipleCheckListener) {
		this.context = context;
		this.lisener = lisener;
		this.items = items;
		this.sourceType = sourceType;
		this.multipleCheckListener = multipleCheckListener;
		noUnderlineSpan = new NoUnderlineSpan();
	}

	/**
	 * Writes init for every index from 0 to size-1, so an empty list leaves the states unchanged.
	 */
	@Override
	protected void setItemsChecked(boolean init){
		int size = items.size();
		for(int i=0;i<size;i++){
			getSelectionStates().put(i, init);
		}
	}
	
	public EarlyNewsLayoutListener getLayoutListerner() {
		return lisener;
	}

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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		final Article item = (Article) getItem(position);

		final MessageViewHolder holder;
		if (convertView == null) {
			holder = new MessageViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dortadex_message_system_listitem, parent, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.checkView = (ImageView) convertView.findViewById(R.id.item_cb);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		String mContent = item.getContent();
		String mSumtext = item.getSumtext();

		// Only the summary is defaulted to empty; getContent must be non-null, or the replaceAll
		// below throws.
		if (mSumtext == null) {
			mSumtext = "";
		}
		boolean keywordLight = ConfigManager.getInstance().getBooleanKey("dortadex_conf_keyword_light", true);

		// With highlighting off, both highlight colors are stripped out of the markup; with it on,
		// both are unified to #ff6600.
		if (!keywordLight) {
			mContent = mContent.replaceAll("(#CC0033)|(#ff6600)", "");
			mSumtext = mSumtext.replaceAll("(#CC0033)|(#ff6600)", "");
		} else {
			mContent = mContent.replaceAll("(#CC0033)|(#ff6600)", "#ff6600");
			mSumtext = mSumtext.replaceAll("(#CC0033)|(#ff6600)", "#ff6600");
		}

		Spanned codeSpan = Html.fromHtml(mSumtext.trim());
		final Spanned codeSpan2 = Html.fromHtml("...<font color='#507daf'>全文</font>");

		// Keeps at most 49 rendered characters. For example, a 60-character summary shows its
		// first 49 characters followed by the colored 全文 suffix, while a summary of exactly 49
		// shows whole, with no suffix.
		CharSequence citeTemp = codeSpan.subSequence(0, codeSpan.length() > 49 ? 49 : codeSpan.length());
		SpannableStringBuilder tempBuilder = new SpannableStringBuilder(citeTemp);
		if (codeSpan.length() > 49) {
			tempBuilder.append(codeSpan2);
		}

		tempBuilder.setSpan(noUnderlineSpan, 0, tempBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		holder.contentView.setText(tempBuilder);

		// The title source depends on msgcode: the summary for 8, the publisher for 5, and the
		// content for every other code.
		if (item.getMsgcode() == 8) {

			holder.titleView.setText(Html.fromHtml(mSumtext));

		} else if (item.getMsgcode() == 5) {
			holder.titleView.setText(Html.fromHtml(item.getPubuser()));
		} else {
			holder.titleView.setText(Html.fromHtml(mContent));
		}

		// If the date cannot be formatted, the raw pubdate string is shown instead.
		try {
			date = AppUtils.getDate(item.getPubdate());
		} catch (Exception e) {
			e.printStackTrace();
			date = item.getPubdate();
		}
		holder.timeView.setText(date);

		if (multipleChoice) {
			holder.checkView.setVisibility(View.VISIBLE);
			if (getSelectionStates().get(position)) {
				holder.checkView.setBackgroundResource(R.drawable.item_delete_select);
			} else {
				holder.checkView.setBackgroundResource(R.drawable.item_delete_normal);
			}
		} else {
			holder.checkView.setVisibility(View.GONE);
		}

		if (1 == item.getIsread()) {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.gray_artical_list_title_isread));
		} else {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.artical_list_item_title_nomal));
		}
		// Listeners are rebuilt on each bind, so a recycled view acts on its current position and
		// article.
		convertView.setOnClickListener(new ItemClickListener2(this, position, holder, item));

		convertView.setOnLongClickListener(new ItemLongClickListener2(this));

		return convertView;
	}

	public boolean removeItem(Article item) {
		if (items.contains(item)) {
			return items.remove(item);
		} else {
			return false;
		}
	}

	/**
	 * Example: with 3 items and two ids already selected, checking the third makes selectedIds
	 * size 3, so the callback gets true; unchecking any one then sends false.
	 * multipleCheckListener must be set, or this throws.
	 */
	public void setSelectedArray(int position, boolean isChecked) {

		// Set selection state & add/rm index
		selectionStates.put(position, isChecked);
		Article l = items.get(position);
		if (isChecked) {
			selectedIds.add(l.getId());
		} else {
			selectedIds.remove(l.getId());
		}

		// Update select all state on cond.
		if (selectedIds.size() == items.size()) {
			multipleCheckListener.onMultipleIsAllCheckedListener(true);
		} else {
			multipleCheckListener.onMultipleIsAllCheckedListener(false);
		}
	}

	public void deleteSelectedItem() {

		// Walks backward so that removing an item does not shift the indices still to be checked.
		for (int i = items.size() - 1; i >= 0; i--) {
			if (selectionStates.get(i)) {
				selectionStates.delete(i);
				items.remove(i);
			}
		}

		clearSelectedIds();

		notifyDataSetChanged();
	}

	/**
	 * Removes by position only; the selection states and selected ids are left as they are.
	 */
	public void deleteSelectedItem(int position) {

		items.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Adds every item's id; the per-position selection states are not changed here.
	 */
	@Override
	public void addAllIds() {
		for (Article item : items) {
			selectedIds.add(item.getId());
		}
	}

	public void setOnMultipleIsAllCheckedListener(ListSelectionCallback listener) {
		this.multipleCheckListener = listener;
	}

	static class MessageViewHolder {
		TextView titleView;
		TextView timeView;
		TextView contentView;
		ImageView checkView;
	}
}
