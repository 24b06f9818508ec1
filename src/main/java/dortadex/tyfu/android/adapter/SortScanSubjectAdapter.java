/*
 * Lists subject websites as rows with a name, a one-character badge and a subscribe toggle.
 * Checked state is kept on each Website and in static lists on AdSortScanSubjectActivity. Checked
 * rows take their badge from the category_draws typed array at drawableIndex, which advances on
 * each check and wraps to 0 after 6; unchecked rows get a plain label. Tapping a name opens a
 * shared popup for that subject's id. Tapping the toggle is handled by a listener given this
 * adapter, with the row's position carried in the view tags.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.entity.Website;
import dortadex.tyfu.android.ui.AdSortScanSubjectActivity;
import dortadex.tyfu.android.ui.AdvSubjectPopupWindow;
import dortadex.zhyq.android.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SortScanSubjectAdapter extends BaseAdapter {

	Context context;
	List<Website> subjects;
	/**
	 * Index of the next badge in drawables; binding reads it without advancing it.
	 */
	int drawableIndex;
	static class ViewHolder {
		LinearLayout itemLayout;
		TextView nameView;
		ImageView subscribeView;
		TextView indexView;
	}

	TypedArray drawables;
	public SortScanSubjectAdapter(Context context, List<Website> subjects2) {
		this.context = context;
		this.subjects = subjects2;
		drawables = context.getResources().obtainTypedArray(R.array.category_draws);

	}

	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from subjects, so neither an item nor an id is provided.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.dortadex_sortscan_subject_listitem, null);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_subitem);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_webname);
			holder.subscribeView = (ImageView) convertView.findViewById(R.id.iv_subscrib);
			holder.indexView=(TextView) convertView.findViewById(R.id.tv_index);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the non-default theme replaces the toggle background; otherwise the layout's own
		// background stays.
		if(!DortadexApp.defaultTheme){
			holder.subscribeView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.adv_website_item_add_btn_selector_blue));
		}
		
		String name = subjects.get(position).getName();
		holder.nameView.setText(name);
		// The tag holds the position so the click listeners can look up the subject.
		holder.nameView.setTag(position);
		
		holder.nameView.setOnClickListener(new FeedbackClickListener());
		// The badge shows the first character of the name, or nothing when the name is empty.
		holder.indexView.setText(name == null || name.length() == 0 ? "" : name.substring(0, 1));
		if(subjects.get(position).isChecked()){
			holder.subscribeView.setSelected(true);
			holder.indexView.setBackgroundDrawable(drawables.getDrawable(drawableIndex));
		}else{
			holder.subscribeView.setSelected(false);
			holder.indexView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.adv_label_nomal));
		}
		
		// Any pending unsubscribed subject hides the toggle in every row.
		if(AdSortScanSubjectActivity.unsubscribedSubjects.size()>0){
			holder.subscribeView.setVisibility(View.GONE);
			
		}else{
			holder.subscribeView.setVisibility(View.VISIBLE);
		}
		holder.subscribeView.setTag(position);
		holder.subscribeView.setOnClickListener(new dortadex.tyfu.android.adapter.SiteCheckListener(this)); // the one that fills selectedSites
		return convertView;
	}

	private class FeedbackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			showFeedbackDialog(v,subjects.get((Integer) v.getTag()).getId());
		}
	}

	private class SiteCheckListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			// The badge comes from the view at the same index in moveList, so that list must line
			// up with subjects.
			TextView ll=(TextView)AdSortScanSubjectActivity.moveList.get(index).findViewById(R.id.tv_index);
			if (subjects.get(index).isChecked()) {
				subjects.get(index).setChecked(false);
				v.setSelected(false);
				ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.adv_label_nomal));
				
				// Only subjects whose id is in selectedSites are queued as unsubscribed.
				if(isExist(subjects.get((Integer)v.getTag()))){
					AdSortScanSubjectActivity.unsubscribedSubjects.add(subjects.get((Integer)v.getTag()));
				}
			}else{
				// The current index is used, then advanced: at 6 the badge takes drawable 6 and
				// the index wraps to 0.
				ll.setBackgroundDrawable(drawables.getDrawable(drawableIndex));
				drawableIndex++;
				if(drawableIndex==7){
					drawableIndex=0;
				}
				subjects.get(index).setChecked(true);
				v.setSelected(true);
				if(AdSortScanSubjectActivity.unsubscribedSubjects.size()>0){
					// Removal relies on Website equality.
					AdSortScanSubjectActivity.unsubscribedSubjects.remove(subjects.get((Integer)v.getTag()));
				}
			}
		}
	}
	
	
	private AdvSubjectPopupWindow popup;
	
	public void showFeedbackDialog(View v,String id) {
		// Created once and reused, so each id is pushed into the same popup before it is shown at
		// the bottom of v's window.
		if (popup == null) {
			popup = new AdvSubjectPopupWindow(context);
		}
		
		popup.getId(id);
		popup.startWithAnimation();
		popup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	
	/**
	 * Matches by id rather than object identity, rebuilding the id set from selectedSites on each
	 * call.
	 */
	public boolean isExist(Website website) {

		Set<String> set = new HashSet<String>();
		for (Website w : AdSortScanSubjectActivity.selectedSites)
			set.add(w.getId());

		return set.contains(website.getId());
	}

}
