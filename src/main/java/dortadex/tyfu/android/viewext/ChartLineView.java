/*
 * Shows one line chart of dated counts, with a loading overlay on top. The constructor inflates
 * the layout and sets up the chart. If showLoading is set, it also requests the data at once, and
 * onRefresh requests it again. A reply reaches onCompleted, which parses the JSON into a
 * ChartInfo, sorts its items and hands them to showChart. showChart also serves updateChart for
 * data supplied directly. Empty data, a failed request or a parse error leave the loading overlay
 * visible, and the last parsed ChartInfo is what getChart hands out.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;

import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.entity.ChartData;
import dortadex.tyfu.android.entity.ChartInfo;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChartLineView extends ChartView implements
		SwipeRefreshLayout.OnRefreshListener, HttpRequestListener,
		OnChartValueSelectedListener {
	private Context context;
	private LineChart chart;
	private View loadingView;
	private String chartId;
	private boolean showLoading;
	/**
	 * Starts as an empty ChartInfo, so getChart has an object to return before any reply has been
	 * parsed.
	 */
	private ChartInfo chartData = new ChartInfo();

	public ChartLineView(Context context, String chartId, boolean showLoading) {
		super(context);
		this.context = context;
		this.chartId = chartId;
		this.showLoading = showLoading;
		initView();
	}

	private void initView() {
		View view = View.inflate(context, R.layout.linechart, this);

		loadingView = view.findViewById(R.id.rl_loadding);
		chart = (LineChart) findViewById(R.id.chart1);
		chart.setOnChartValueSelectedListener(this);

		chart.setDrawBorders(false);
		chart.setDescription("");
		chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		chart.getXAxis().setSpaceBetweenLabels(1);
		chart.getAxisRight().setEnabled(false);

		chart.setHighlightEnabled(true);

		chart.setTouchEnabled(false);

		chart.setDragEnabled(true);
		chart.setPinchZoom(false);

		// Adds 15 units of offset on the right side only.
		chart.setExtraOffsets(0, 0, 15, 0);
		chart.setBackgroundColor(Color.WHITE);
		chart.setGridBackgroundColor(0x70FFFFFF);
		ChartMarkerView mv = new ChartMarkerView(context, R.layout.marker_view);
		chart.setMarkerView(mv);
		chart.setHighlightEnabled(false);
		chart.setScaleMinima(1f, 1f);

		if (showLoading) {
			// The request is started during construction, so the reply can only arrive after
			// loadingView and chart are assigned above.
			getDataOnline();
		}

	}

	public void getDataOnline() {
		// This view passes itself as the listener, so the reply comes back through onCompleted or
		// onError below.
		RequestManager.getInstance().requestChartData(this, 200,
				chartId + "", 1);

	}

	@Override
	public void updateChart(List<ChartData> chartDatas) {

		chart.setDrawGridBackground(false);
		chart.setPinchZoom(false);
		chart.animateX(2500);

		// Animation and grid settings are applied before the data is set, so the animation plays
		// on the new data.
		showChart(chartDatas);

	}

	private void showChart(List<ChartData> chartDatas) {
		// Null or empty data shows the overlay and leaves any chart already drawn as it is.
		if (chartDatas == null || chartDatas.size() == 0) {
			loadingView.setVisibility(View.VISIBLE);
			return;
		}

		loadingView.setVisibility(View.GONE);
		// The overlay/chart fade swap only plays for views that loaded their own data.
		if (showLoading) {
			loadingView.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.view_visible_gone));
			chart.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.view_gone_visible));
		}
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		for (int i = 0; i < chartDatas.size(); i++) {
			// Drops the first five characters of each date to form the x label; a date shorter
			// than five characters throws here.
			xVals.add(chartDatas.get(i).getDate()
					.substring(5, chartDatas.get(i).getDate().length()));
			// The x index i pairs each count with the label at the same position in xVals.
			yVals1.add(new Entry(chartDatas.get(i)
					.getCount(), i));
		}
		LineDataSet set1;
		set1 = new LineDataSet(
				yVals1, "");

		set1.setLineWidth(1f);
		set1.setDrawCubic(true);
		set1.setCircleSize(2f);
		set1.setColor(Color.rgb(255, 170, 80));

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1);
		LineData data = new LineData(
				xVals, dataSets);
		chart.setData(data);

		Legend l = chart.getLegend();
		l.setEnabled(false);
		l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		l.setForm(Legend.LegendForm.LINE);
		// Forces a redraw with the new data and legend settings.
		chart.invalidate();

	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex,
			Highlight h) {
	}

	@Override
	public void onNothingSelected() {

	}

	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
		Logger.e("DemoApp", "---onCompleted " + result.toString() + " "
				+ this.getClass().getSimpleName());
		try {
			// Any failure here, such as malformed JSON or a missing item list, falls to the catch
			// and shows the overlay.
			chartData = JSON.parseObject(result.toString(), ChartInfo.class);
			List<ChartData> mItemdatas = chartData.getItem();
			// Sorts in ChartData's natural order, so points are drawn in that order rather than in
			// reply order.
			Collections.sort(mItemdatas);
			showChart(mItemdatas);
		} catch (Exception e) {
			e.printStackTrace();
			loadingView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onError(HttpRequestTask task, Exception error) {
		showChart(null);
	}

	@Override
	public ChartInfo getChart() {
		// Returns the last parsed reply; HeaderClickListener puts this into the intent for the
		// statistics screen.
		return chartData;
	}

	@Override
	public void onRefresh() {
		getDataOnline();

	}

}
