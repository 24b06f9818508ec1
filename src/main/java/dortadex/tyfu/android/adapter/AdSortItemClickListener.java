/*
 * Handles taps on subject rows. A checked row is unchecked and dropped from the shared selected
 * list. An unchecked row is added only when the adapter reports no duplicate and
 * AdSortScanSubjectActivity.getsNumber() returns true; otherwise a toast may say why nothing
 * changed. The view's selected state, the index label background and the Website checked flag
 * change together, so the row and the list stay in step.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;
import android.widget.Toast;

import dortadex.tyfu.android.entity.Website;
import dortadex.tyfu.android.ui.AdSortScanSubjectActivity;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Toggles a subject row in or out of the shared AdSortScanSubjectActivity.selectedSubjects list;
 * the row's tag must hold its index into adapter.subjects.
 */
class AdSortItemClickListener implements View.OnClickListener {
	final SubjectListAdapter adapter;

	AdSortItemClickListener(SubjectListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int tag = (Integer) v.getTag();
		Website website = adapter.subjects.get(tag);
		if (website.isChecked()) {// 当前是选中状态则设置为未被选中
			v.setSelected(! website.isChecked());
			((View) v.getParent()).findViewById(R.id.tv_index).
				setBackgroundDrawable(adapter.context.getResources().getDrawable(R.drawable.adv_label_nomal));
			// 未能按对象移除时，按id移除
			if (!AdSortScanSubjectActivity.selectedSubjects.remove(website)) {
				// Matches by id are collected first and removed afterwards, so the collection is
				// not changed while the for-each loop walks it.
				List<Website> webs = new ArrayList<Website>();
				for (Website web : AdSortScanSubjectActivity.selectedSubjects) {
					if (web.getId().equals(website.getId())) {
						webs.add(web);
					}
				}
				AdSortScanSubjectActivity.selectedSubjects.removeAll(webs);
			}
			website.setChecked(website.isChecked() ? false: true);
		} else {
			if (adapter.isExist(website)) {
				CustomToast.makeText(adapter.context, "该栏目已添加", Toast.LENGTH_SHORT).show();
			} else {
				if (AdSortScanSubjectActivity.getsNumber()) {
					v.setSelected(! website.isChecked());
					((View) v.getParent()).findViewById(R.id.tv_index).setBackgroundDrawable(adapter.drawables.getDrawable(adapter.drawIndex));
					AdSortScanSubjectActivity.selectedSubjects.add(website);
					website.setChecked(website.isChecked() ? false: true);
				} else {
					// When getsNumber() is false nothing is added. A toast shows only at 10 or
					// more selections or at none, and a count from 1 to 9 leaves the tap silent.
					if (AdSortScanSubjectActivity.selectedSubjects.size() >= 10) {
						CustomToast.makeText(adapter.context, "订阅栏目最多10个", Toast.LENGTH_SHORT).show();
					} else if (AdSortScanSubjectActivity.selectedSubjects.size() == 0) {
						CustomToast.makeText(adapter.context, "全部为网站或栏目", Toast.LENGTH_SHORT).show();
					} 
					
				}
			}
		
		}
	}
}
