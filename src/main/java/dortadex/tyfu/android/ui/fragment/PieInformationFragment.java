/*
 * Shows a pie chart and a count table for the ChartInfo passed under "chartdata1", drawn for the
 * folder passed under "current_folder". onCreateView builds the chart, the description and the
 * table in one pass. fillTable adds a bold header row, one row per item and a bold total row. Each
 * row has a black background and white cells with 1-pixel margins, so the black shows through as
 * grid lines.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import dortadex.tyfu.android.entity.ChartData;
import dortadex.tyfu.android.entity.ChartInfo;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.ChartView;
import dortadex.tyfu.android.viewext.PieChartView;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.List;

public class PieInformationFragment extends Fragment {

	private ChartInfo chartData;
	private ScrollView scrollView;
	private LinearLayout pieContainer,chartContainer;
	private TextView descriptionText;
	private TableLayout pieTable,tableLayout;
	private Folder folder;
	private List<ChartData> items;
	private Activity activity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.activity_pie_chart_information, container, false);
		// Both argument keys must be present; a missing bundle or missing value fails here or on
		// first use below.
		chartData = (ChartInfo)getArguments().getSerializable("chartdata1");
		folder = (Folder) getArguments().getParcelable("current_folder");
		chartContainer = (LinearLayout) mView.findViewById(R.id.ll_chart_pie_information);
		descriptionText = (TextView) mView.findViewById(R.id.description_pie_information);
		pieContainer = (LinearLayout) mView.findViewById(R.id.ll_pie_information);
		scrollView = (ScrollView)mView.findViewById(R.id.scrollview_chart);
		pieTable = (TableLayout) mView.findViewById(R.id.tablelayout_pie_information);

		// The chart id is the folder id as text, e.g. 42 becomes "42".
		ChartView chartView = new PieChartView(activity,  ""+folder.getId(),3,  false);
		chartContainer.addView(chartView);

		//更新描述信息
		descriptionText.setText("        "+chartData.getDescribe());
		// fillTable copies the item list before appending the total, so the chart below receives
		// only the real items, not the total.
		fillTable(chartData);
		chartView.updateChart(chartData.getItem());
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


	}

	/**
	 * For counts 5 and 7 the table reads header, 5, 7, then a bold total of 12; only the last row,
	 * the total, is bold.
	 */
	private void fillTable(ChartInfo data){
		items = new ArrayList<ChartData>();
		items.addAll(data.getItem());
		// The total is computed before it is appended, so it does not count itself.
		items.add(new ChartData(getTotalNumber(items),  getResources().getString(R.string.total)));
		pieTable.addView(getItemTableRow(getResources().getString(R.string.site_type), getResources().getString(R.string.amount_information), true), getTableRowParams());
		for(int i = 0; i < items.size(); i++){
			pieTable.addView(getItemTableRow(items.get(i).getName(), items.get(i).getCount() + "", i == (items.size() - 1)), getTableRowParams());
		}

	}

	/**
	 * Rows wrap their width; the height keeps the default.
	 */
	public TableLayout.LayoutParams getTableRowParams(){
		TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		return layoutParams;
	}

	/**
	 * The special flag bolds both cells of the row.
	 */
	public TableRow getItemTableRow(String text1, String text2, boolean special){
		TableRow tableRow = new TableRow(activity);
		tableRow.setBackgroundColor(Color.BLACK);
		tableRow.addView(getItemTextView(text1, special), getTextViewParams());
		tableRow.addView(getItemTextView(text2,special), getTextViewParams());
		return tableRow;
	}

	/**
	 * Margins are in pixels; the 1-pixel gaps expose the row's black background as borders.
	 */
	public TableRow.LayoutParams getTextViewParams(){
		TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
		layoutParams.topMargin = 1;
		layoutParams.bottomMargin = 1;
		layoutParams.leftMargin = 1;
		layoutParams.rightMargin = 1;
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		return layoutParams;
	}

	/**
	 * Base padding is 5dp in pixels, and the horizontal padding is five times that; at density 2
	 * that gives 10 px top and bottom and 50 px left and right.
	 */
	public TextView getItemTextView(String text, boolean bold){
		int padding = AppUtils.convertdipTopx(activity, 5);
		TextView textView = new TextView(activity);
		textView.setBackgroundColor(Color.WHITE);
		textView.setTextColor(Color.BLACK);
		textView.getPaint().setFakeBoldText(bold);
		textView.setGravity(Gravity.CENTER);
		textView.setText(text);
		textView.setPadding(5 * padding,padding,5 * padding,padding);
		return textView;

	}

	/**
	 * A null list gives 0.
	 */
	public int getTotalNumber(List<ChartData> items){
		int sum=0;
		if(items!=null){
			for(ChartData temp:items){
				sum=sum+temp.getCount();
			}
		}
		return sum;
	}
}
