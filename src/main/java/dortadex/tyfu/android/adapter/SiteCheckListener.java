/*
 * Toggles a website's selection when its item is clicked. It keeps the item's selected state, its
 * index label background and the shared AdSortScanSubjectActivity.selectedSites list in step with
 * the site's checked flag. Unchecking restores the plain label and removes the site from the list.
 * Checking is refused with a toast if the adapter already holds the site. Otherwise checking
 * succeeds only when getwNumber() returns true, which also gives the label the next of seven
 * drawables.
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

class SiteCheckListener implements View.OnClickListener
{

	final SortScanSubjectAdapter adapter;
	
	SiteCheckListener(SortScanSubjectAdapter sortScanSubjectAdapter) {
		this.adapter = sortScanSubjectAdapter;
	}
	
	@Override
	public void onClick(View v) {
		int id = 0;
		// The view's tag must hold an Integer index into the adapter's subjects.
		id = (Integer) v.getTag();
		Website site = adapter.subjects.get(id);
		if (site.isChecked()) {
		      // The site is checked here, so this is setSelected(false).
		      v.setSelected(!site.isChecked());
		      ((View)v.getParent()).findViewById(R.id.tv_index).setBackgroundDrawable(adapter.context.getResources().getDrawable(R.drawable.adv_label_nomal));
		      // 对象不同但 id 相同时按 id 移除
		      if (!AdSortScanSubjectActivity.selectedSites.remove(site)) {
		        List<Website> currentLikeSites = new ArrayList<Website>();
		        for (Website site2 : AdSortScanSubjectActivity.selectedSites) {
		          if (site2.getId().equals(site.getId())) {
		        	  currentLikeSites.add(site2);
		          }
		        }
		        // Matches are collected first and removed after the loop, because removing inside
		        // the for-each would throw ConcurrentModificationException.
		        AdSortScanSubjectActivity.selectedSites.removeAll(currentLikeSites);
		      } 
		      // The flag flips only after the list is updated, here from true to false.
		      site.setChecked(!site.isChecked());
		} else {
		    if (adapter.isExist(site)) {
		      CustomToast.makeText(adapter.context, "该网站已添加", Toast.LENGTH_SHORT).show();
		    }
		    else if (AdSortScanSubjectActivity.getwNumber()) {
		      // The label takes the drawable at the current index before the index advances. Index
		      // 6 wraps to 0, so an eighth checked site reuses the first drawable.
		      v.setSelected(!site.isChecked());
		      ((View)v.getParent()).findViewById(R.id.tv_index).setBackgroundDrawable(adapter.drawables.getDrawable(adapter.drawableIndex));
		      adapter.drawableIndex = (adapter.drawableIndex + 1) % 7; // the next checked site takes the next colour
		      
		      AdSortScanSubjectActivity.selectedSites.add(site);
		      site.setChecked(!site.isChecked());
		    } else if (AdSortScanSubjectActivity.selectedSites.size() >= 10) {
		    	CustomToast.makeText(adapter.context, "订阅网站最多10个", Toast.LENGTH_SHORT).show();
		    }
		    else if (AdSortScanSubjectActivity.selectedSites.size() == 0) {
		    	CustomToast.makeText(adapter.context, "全部为网站或栏目", Toast.LENGTH_SHORT).show();
		    }
		}
	}
}
