/*
 * Abstract LinearLayout base for chart views: subclasses report their ChartInfo through getChart
 * and redraw from a ChartData list in updateChart.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.widget.LinearLayout;

import dortadex.tyfu.android.entity.ChartData;
import dortadex.tyfu.android.entity.ChartInfo;

import java.util.List;

public abstract class ChartView extends LinearLayout {

    public abstract ChartInfo getChart();

    public abstract void updateChart(List<ChartData> data);

    public ChartView(Context context) {
        super(context);
    }

}
