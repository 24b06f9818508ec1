/*
 * On a single tap of the header pager, opens the statistics screen with the header's folder, the
 * current page position and every page's ChartInfo.
 */
package dortadex.tyfu.android.viewext;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.entity.ChartInfo;
import dortadex.tyfu.android.ui.StatisticsFragmentActivity;
import dortadex.tyfu.android.util.AppUtils;

class HeaderClickListener implements  HeaderViewpager.OnSingleTouchListener {
    final HeaderView headerView;
 
    HeaderClickListener(HeaderView header) {
        this.headerView = header;
    }

	@Override
	public void onSingleTouch(View view) {
		Intent intent = new Intent(headerView.context, StatisticsFragmentActivity.class);
		intent.putExtra("current_folder", headerView.folder);
		// The pager item is reduced modulo the page count; for example, item 7 with 3 pages gives
		// position 1.
		intent.putExtra("position", headerView.viewPager.getCurrentItem()
				% headerView.pages.size());
		for (int i = 0; i < headerView.pages.size(); i++) {
			// Each page must be a ChartView or the cast throws; each chart goes under
			// "chartdata0", "chartdata1", and so on.
			ChartView chartView = (ChartView) headerView.pages.get(i);
			ChartInfo chart = chartView.getChart();
			intent.putExtra("chartdata" + i, chart);
		}

		headerView.context.startActivity(intent);
		AppUtils.startAnimationRightToLeft((Activity)headerView.context);
	}
}
