/*
 * Shows a pie chart of named counts that it fetches itself through RequestManager. The constructor
 * inflates and styles the chart, and fetches at once only when animate is true; otherwise data
 * comes through onRefresh, getDataOnline or updateChart. onCompleted parses the reply into a
 * ChartInfo, relabels items for type 2, and passes the list to updateView. updateView swaps the
 * loading view for the chart and builds its data, centre total and legend. Failures and empty
 * lists leave the loading view showing.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.ChartData;
import dortadex.tyfu.android.entity.ChartInfo;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.c.c_2;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.d.o;
import com.github.mikephil.charting.d.t;
import com.github.mikephil.charting.d.u;
import com.github.mikephil.charting.i.d_2;
import com.github.mikephil.charting.l.b_2;
import com.github.mikephil.charting.l.k;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PieChartView extends ChartView implements SwipeRefreshLayout.OnRefreshListener, HttpRequestListener, d_2 {
	/**
	 * Selects the request argument in getDataOnline and, when 2, makes onCompleted relabel item
	 * names.
	 */
	private int type;
	private String chartId;
	private Context context;
	private ChartInfo chartData;
	private View loadingView;
	private PieChart pieChart;
	/**
	 * When true the chart fetches on construction and animates the switch from loading view to
	 * chart.
	 */
	private boolean animate;

	public PieChartView(Context paramContext, String paramString,
			int paramInt, boolean paramBoolean) {
		super(paramContext);
		this.chartData = new ChartInfo();
		this.context = paramContext;
		this.chartId = paramString;
		this.type = paramInt;
		this.animate = paramBoolean;
		setupChart();
	}

	private void setupChart()
    {
        View.inflate(this.context, R.layout.piechart, this);
        this.pieChart = (PieChart)findViewById(R.id.chart1);
        this.loadingView = findViewById(R.id.rl_loadding);
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "OpenSans-Regular.ttf");
        this.pieChart.setDescriptionTypeface(typeface);
        this.pieChart.setCenterTextTypeface(Typeface.createFromAsset(this.context.getAssets(), "OpenSans-Light.ttf"));
        this.pieChart.setHoleColorTransparent(true);
        this.pieChart.setHoleRadius(50F);
        this.pieChart.setTransparentCircleRadius(50F);
        this.pieChart.setDrawHoleEnabled(true);
        this.pieChart.setDescription("");
        this.pieChart.setDrawCenterText(true);
        this.pieChart.setDrawHoleEnabled(true);
        this.pieChart.setRotationAngle(0F);
        this.pieChart.setRotationEnabled(false);
        this.pieChart.setUsePercentValues(true);
        this.pieChart.setOnChartValueSelectedListener(this);
        this.pieChart.setTouchEnabled(false);
        if(this.animate)
            getDataOnline();
    }

	public void getDataOnline()
	{
		// Type 3 is requested with 3; every other type, including 2, is requested with 2.
		if (this.type == 3) {
			RequestManager.getInstance().requestChartData(this, 200,
					new StringBuilder(String.valueOf(this.chartId)).toString(),
					3);
		} else {
			RequestManager.getInstance().requestChartData(this, 200,
					new StringBuilder(String.valueOf(this.chartId)).toString(),
					2);
		}
	}

	@Override
	public void updateChart(List<ChartData> paramList)
    {
	    // Both animations run for 1500 ms while updateView sets the new data.
	    this.pieChart.animateXY(1500, 1500);
        updateView(paramList);
    }

	public void updateView(List<ChartData> paramList) {
		// Null or empty data shows the loading view and leaves the previous chart contents in
		// place.
		if ((paramList == null) || (paramList.size() == 0)) {
			this.loadingView.setVisibility(View.VISIBLE);
			return;
		}

		this.loadingView.setVisibility(View.GONE);
		// With animate on, the loading view plays view_visible_gone and the chart plays
		// view_gone_visible; otherwise the switch is immediate.
		if (this.animate) {
			Animation visibleToGone = AnimationUtils.loadAnimation(
					this.context, R.anim.view_visible_gone);
			this.loadingView.startAnimation(visibleToGone);

			Animation goneToVisible = AnimationUtils.loadAnimation(
					this.context, R.anim.view_gone_visible);
			this.pieChart.startAnimation(goneToVisible);
		}

		ArrayList<o> yVals = new ArrayList<o>();
		ArrayList<String> xVals = new ArrayList<String>();

		int size = paramList.size();


        // Entries are indexed by position, so for [A:3, B:5] counts 3 and 5 get indices 0 and 1
        // and line up with labels A and B.
        for(int j = 0; j < size; j++)
        {
            ChartData pair = paramList.get(j);
            yVals.add(new o(pair.getCount(), j));
            xVals.add(pair.getName());
        }
        
		u dataSet = new u(yVals, "");

		dataSet.setSliceSpace(3f);
		dataSet.setColors(b_2.createColors(b_2.g));
		t pieData = new t(xVals, dataSet);
		pieChart.setData(pieData);

		pieData.setValueTextSize(9.0F);
		pieData.setValueTextColor(Color.parseColor("#ffffff"));
		pieData.setValueFormatter(new k());

		// Clears any highlight left from the previous data.
		pieChart.highlightValues(null);
		// The sum is cast to int, which drops any fraction from the displayed total.
		pieChart.setCenterText("合计:\n" + (int)pieData.getYValueSum());

		c_2 legend = pieChart.getLegend();
		legend.setPosition(c_2.c_3.RIGHT_OF_CHART);
		legend.setXEntrySpace(8f);
		legend.setYEntrySpace(1f);

	}

	@Override
	public ChartInfo getChart()
    {
        return chartData;
    }

	@Override
	public void onCompleted(HttpRequestTask request, Object result)
	{
		Logger.e("DortadexApp", "---onCompleted " + result.toString() + " "
				+ getClass().getSimpleName());
		try {
			this.chartData = JSON.parseObject(result.toString(),
					ChartInfo.class);
			// A reply without an item list makes the type 2 loop throw and ends in the catch; for
			// other types updateView(null) shows the loading view.
			List<ChartData> list = chartData.getItem();
			if (this.type == 2) {
				Iterator<ChartData> iterator = list.iterator();
				while (iterator.hasNext()) {
					ChartData temp = iterator.next();
					String name = temp.getName();
					// Codes become Chinese labels: -1 negative, 0 neutral, -3 junk, and any other
					// name, including null, positive.
					if ("-1".equals(name)) {
						temp.setName("负面");
					} else if ("0".equals(name)) {
						temp.setName("中性");
					} else if ("-3".equals(name)) {
						temp.setName("垃圾");
					} else {
						temp.setName("正面");
					}
				}
			}

			updateView(list);
		} catch (Exception e) {
			// A parse failure keeps the previous chartData and chart and shows the loading view.
			e.printStackTrace();
			this.loadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError(HttpRequestTask arg0, Exception exception) {
		updateView(null);
	}

	@Override
	public void onRefresh() {
		// Re-requests with the same chartId and type.
		getDataOnline();
	}

	@Override
	public void onValueSelected(o paramEntry, int paramInt,
			com.github.mikephil.charting.f.d_2 paramHighlight) {
	}
	
	@Override
	public void onNothingSelected() {
	}
}
