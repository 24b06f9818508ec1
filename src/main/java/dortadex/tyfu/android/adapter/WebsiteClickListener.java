/*
 * Toggles a site row on tap. The tag gives the index into adapter.items, and the selected flag and
 * index-label background follow the new state. The site id is added to or removed from
 * SiteTypeFragment's shared id collection and id-to-name map before the adapter's listener is
 * told.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;
import android.widget.LinearLayout;

import dortadex.tyfu.android.entity.ProvinceInfo;
import dortadex.tyfu.android.ui.fragment.SiteTypeFragment;
import dortadex.zhyq.android.R;

class WebsiteClickListener implements View.OnClickListener {
	final WebsiteAdapter adapter;

	WebsiteClickListener(WebsiteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int tag = (Integer) v.getTag();
		ProvinceInfo info = adapter.items.get(tag);
		// 控件本身就切换状态
		v.setSelected(! info.isChecked());
			if (!info.isChecked()) {// 当前未选中则设置为选中
				if(v instanceof LinearLayout){
					v.findViewById(R.id.tv_index).setBackgroundDrawable(adapter.categoryDraws.getDrawable(adapter.sortIndex % 5));
				}
				// 保存用户选择的网站id和名称
				SiteTypeFragment.selectedSiteNames.put(info.getId(), info.getText());
				SiteTypeFragment.selectedSiteIds.add(info.getId());
			} else {
				if(v instanceof LinearLayout){
					v.findViewById(R.id.tv_index).
					setBackgroundDrawable(adapter.context.getResources().getDrawable(R.drawable.adv_label_nomal));
				}
				SiteTypeFragment.selectedSiteNames.remove(info.getId());
				SiteTypeFragment.selectedSiteIds.remove(info.getId());
			}
			info.setChecked(info.isChecked() ? false: true);
		adapter.listener.onItemSelect(adapter.sortIndex,info);
	}
}
