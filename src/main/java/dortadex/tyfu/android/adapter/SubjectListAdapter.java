/*
 * Lists Website subjects. Each row shows the name, a badge holding its first character, and a
 * check button. A checked subject gets its badge background from the category_draws array at
 * drawIndex, and an unchecked one gets the plain label drawable. Each check button stores its row
 * position in its tag and gets an AdSortItemClickListener built with this adapter. isExist tests
 * membership in AdSortScanSubjectActivity.selectedSubjects by id.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.entity.Website;
import dortadex.tyfu.android.ui.AdSortScanSubjectActivity;
import dortadex.zhyq.android.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *         主题列表适配器
 */
public class SubjectListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Held by reference; the row at each position is read from this list.
	 */
	List<Website> subjects;
	/**
	 * Index into drawables for checked badges; package-visible and 0 unless set from outside.
	 */
	int drawIndex;
	/**
	 * Loaded once in the constructor from the category_draws array resource.
	 */
	TypedArray drawables;

	public SubjectListAdapter(Context context, List<Website> subjects) {
		this.context = context;
		this.subjects = subjects;
		this.drawables = context.getResources().obtainTypedArray(R.array.category_draws);

	}

	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so row data must be read from subjects by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubjectViewHolder holder;
		if (convertView == null) {
			holder = new SubjectViewHolder();
			convertView = View.inflate(context, R.layout.dortadex_sortscan_subject_listitem, null);
			holder.containerView = (LinearLayout) convertView.findViewById(R.id.ll_subitem);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_webname);
			holder.checkView = (ImageView) convertView.findViewById(R.id.iv_subscrib);
			holder.indexView = (TextView) convertView.findViewById(R.id.tv_index);
			convertView.setTag(holder);
		} else {
			holder = (SubjectViewHolder) convertView.getTag();
		}

		// Under a non-default skin the check button gets the blue selector background.
		if (!DortadexApp.isDefaultSkin) {
			holder.checkView.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.adv_website_item_add_btn_selector_blue));
		}

		String text = subjects.get(position).getName();
		holder.nameView.setText(text);
		// With a null or empty name the badge text is left untouched, so substring(0, 1) never
		// runs on an empty string.
		if(!TextUtils.isEmpty(text)) {
			holder.indexView.setText(text.substring(0, 1));
		}

		// The button's selected state drives its selector drawable, and the badge color follows
		// the same check.
		if (subjects.get(position).isChecked()) {
			holder.checkView.setSelected(true);
			holder.indexView.setBackgroundDrawable(drawables.getDrawable(drawIndex));
		} else {
			holder.checkView.setSelected(false);
			holder.indexView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.adv_label_nomal));
		}

		// Check buttons are hidden whenever AdSortScanSubjectActivity.unsubscribedSubjects is non-empty.
		if (AdSortScanSubjectActivity.unsubscribedSubjects.size() > 0) {

			holder.checkView.setVisibility(View.GONE);

		} else
			holder.checkView.setVisibility(View.VISIBLE);
		// The row position travels on the button itself, because the listener is built with only
		// the adapter.
		holder.checkView.setTag(position);
		holder.checkView.setOnClickListener(new AdSortItemClickListener(this));

		return convertView;
	}

	/* 判断是否在已选列表中 */
	public boolean isExist(Website item) {
		// The id set is rebuilt on every call, so the cost grows with the size of
		// selectedSubjects; ids match through equals, so they must be of the same type to match.
		Set<Object> set3 = new HashSet<Object>();
		for (Website ads : AdSortScanSubjectActivity.selectedSubjects) {
			set3.add(ads.getId());
		}

		if (set3.contains(item.getId())) {
			return true;
		}

		return false;
	}

	/**
	 * Holds a row's views in the row's tag, so they are looked up only on inflation.
	 */
	static class SubjectViewHolder {
		TextView indexView;
		TextView nameView;
		LinearLayout containerView;
		ImageView checkView;
	}
}
