/*
 * Shows a line chart and a table for the statistics passed in the fragment arguments. onAttach
 * stores the host activity, which later serves as the context for every table view and for the
 * chart. onCreateView reads the ChartInfo and the Folder, adds a ChartLineView built from the
 * folder id, and fills the description. It then calls populateTable and feeds the chart the
 * original item list. The table gets a bold header, one row per item and a bold total row.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import dortadex.tyfu.android.entity.ChartData;
import dortadex.tyfu.android.entity.ChartInfo;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.ChartLineView;
import dortadex.tyfu.android.viewext.ChartView;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图统计Fragment
 */
public class BrokenGrowthFragment extends Fragment {

	/**
	 * Set in onAttach; getItemTableRow and getItemTextView use it as their context, so rows can
	 * only be built after the fragment is attached.
	 */
	private Activity activity;

	private LinearLayout chartLayout;

	private ChartInfo chartData;
	
	private Folder folder;

	private TextView description;

	private ScrollView scrollView;

	private TableLayout tableLayout;

	/**
	 * A copy of the chart items with a total entry appended; the chart is fed data.getItem()
	 * directly, so the total is never plotted.
	 */
	private List<ChartData> items;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_broken_growth, container, false);

		// Both keys must be present in the arguments bundle; if there are no arguments,
		// getArguments() returns null and these calls throw.
		chartData = (ChartInfo) getArguments().getSerializable("chartdata0");
		folder = getArguments().getParcelable("current_folder");
		chartLayout = (LinearLayout) v.findViewById(R.id.ll_chart);
		description = (TextView) v.findViewById(R.id.description);
		scrollView = (ScrollView) v.findViewById(R.id.scrollview_chart);
		tableLayout = (TableLayout) v.findViewById(R.id.tablelayout);
		ChartView chartView = new ChartLineView(activity, folder.getId() + "", false);
		chartLayout.addView(chartView);

		// The leading spaces indent the first line of the description text.
		description.setText("        " + chartData.getDescribe());

		populateTable(chartData);

		// Runs after populateTable; because it receives the original item list, the appended total
		// stays out of the chart.
		chartView.updateChart(chartData.getItem());

		return v;
	}

	/**
	 * 填充表格，末行为合计
	 */
	private void populateTable(ChartInfo data) {

		items = new ArrayList<ChartData>();
		items.addAll(data.getItem());
		// The sum is taken before the total entry is added, so it is not counted in itself; for
		// counts 3 and 5 the appended entry carries 8.
		items.add(new ChartData(getTotalNumber(items), getResources().getString(R.string.total)));
		tableLayout.addView(
				getItemTableRow(getResources().getString(R.string.statistic_time), getResources().getString(R.string.amount_information), true),
				getTableRowParams());
		// Only the last index is bold, which is the total row; with 2 items there are 3 rows and
		// index 2 is bold.
		for (int i = 0; i < items.size(); i++) {
			tableLayout.addView(getItemTableRow(items.get(i).getDate(), items.get(i).getCount() + "", i == items.size() - 1), getTableRowParams());
		}
	}

	/**
	 * 表格行参数
	 */
	public TableLayout.LayoutParams getTableRowParams() {
		// Returns new params for each row, since a LayoutParams object is attached to a single
		// view.
		TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams();
		tableRowParams.width = LayoutParams.WRAP_CONTENT;
		tableRowParams.width = LayoutParams.WRAP_CONTENT;
		return tableRowParams;
	}

	/**
	 * 获取表格的一行
	 */
	public TableRow getItemTableRow(String date, String newAdd, boolean isTitle) {
		// The black row background shows through the 1-pixel cell margins and draws the grid
		// lines.
		TableRow tr = new TableRow(activity);
		tr.setBackgroundColor(android.graphics.Color.BLACK);
		tr.addView(getItemTextView(date, isTitle), getTextViewParams());
		tr.addView(getItemTextView(newAdd, isTitle), getTextViewParams());
		return tr;
	}

	/**
	 * 文本框参数
	 */
	public TableRow.LayoutParams getTextViewParams() {
		// The 1-pixel margin on every side leaves a gap around each white cell, through which the
		// black row background shows as a border.
		TableRow.LayoutParams params = new TableRow.LayoutParams();
		params.topMargin = 1;
		params.bottomMargin = 1;
		params.leftMargin = 1;
		params.rightMargin = 1;
		params.width = LayoutParams.WRAP_CONTENT;
		params.width = LayoutParams.WRAP_CONTENT;
		return params;
	}

	/**
	 * 获取表格单元格文本
	 */
	public TextView getItemTextView(String flag, boolean isTitle) {
		// 5dp is converted to pixels; horizontal padding is five times that, so at density 2 a
		// cell gets 10px top and bottom and 50px left and right.
		int padding = AppUtils.convertdipTopx(activity, 5);
		TextView text = new TextView(activity);
		text.setBackgroundColor(android.graphics.Color.WHITE);
		text.setTextColor(android.graphics.Color.BLACK);
		text.getPaint().setFakeBoldText(isTitle);
		text.setGravity(Gravity.CENTER);
		text.setText(flag);
		text.setPadding(5 * padding, padding, 5 * padding, padding);
		return text;
	}

	/**
	 * Returns 0 for a null or empty list.
	 */
	public int getTotalNumber(List<ChartData> items) {
		int sum = 0;
		if (items != null) {
			for (ChartData d : items) {
				sum = sum + d.getCount();
			}
		}
		return sum;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
}
