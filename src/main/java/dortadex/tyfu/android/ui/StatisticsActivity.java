/*
 * Shows statistics for one folder as a trend line chart and two pie charts, each with a table of
 * counts and a text description. onCreate reads the folder, a position and three ChartInfo extras
 * from the launching intent, then places the three chart views. Only when all three extras are
 * present does it fill them, through addWegitNew, each chart's updateChart call and the
 * description views. addWegitNew builds every table with getItemTableRow, getItemTextView,
 * getTotalNumber and the two layout-param helpers. The back key and the cancel area both finish
 * the screen with a left-to-right animation.
 */
package dortadex.tyfu.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.entity.ChartData;
import dortadex.tyfu.android.entity.ChartInfo;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.ChartLineView;
import dortadex.tyfu.android.viewext.ChartView;
import dortadex.tyfu.android.viewext.PieChartView;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.List;

public class StatisticsActivity extends CommonActivity implements View.OnClickListener {
	
	private ChartInfo chartData0;
	
	private Folder folder;
	private int position;

	/**
	 * These are values of the "position" extra. When all three ChartInfo extras are present, they
	 * start one of the two loader threads at the end of onCreate; any other value starts none.
	 */
	protected static final int MODE_ONE = 1;
	protected static final int MODE_TWO = 2;

	private TextView titleView;
	
	private LinearLayout  chartContainer;
	ScrollView scrollView ;
	LinearLayout lineContainer ;
	private TextView descriptionView;
	
	LinearLayout pieInformationLayout;
	private LinearLayout pieInformationContainer;
	private TextView pieInformationDescription;
	private LinearLayout pieSpecialContainer;
	private TextView pieSpecialDescription;
	
	private ChartInfo chartData1;
	private ChartInfo chartData2;
	 
	/**
	 * addWegitNew reuses this for each table in turn, so after it returns it holds the third
	 * ChartInfo's items plus that table's total row.
	 */
	private List<ChartData> itemList;

	Handler handler = new StatisticsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The folder extra is required, because every chart below reads its id; a missing
		// "current_folder" fails with a NullPointerException.
		folder = getIntent().getParcelableExtra("current_folder");
		// Defaults to 0 when absent, which matches neither MODE_ONE nor MODE_TWO.
		position=getIntent().getIntExtra("position", 0);
		chartData0=(ChartInfo) getIntent().getSerializableExtra("chartdata0");
		chartData1=(ChartInfo) getIntent().getSerializableExtra("chartdata1");
		chartData2=(ChartInfo) getIntent().getSerializableExtra("chartdata2");
		setContentView(R.layout.statistics);
		LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.ll_status);
		// The status-bar spacer stays in place only in immersive mode; otherwise GONE removes it
		// from the layout.
		if (DortadexApp.statusBarImmersive) {
		} else {
			linearLayout.setVisibility(View.GONE);
		}
		LinearLayout cancelLayout = (LinearLayout) this.findViewById(R.id.cancel_ll);
		titleView = (TextView) findViewById(R.id.title);
		chartContainer=(LinearLayout) this.findViewById(R.id.ll_chart); 
		descriptionView=(TextView) this.findViewById(R.id.description);
		pieInformationContainer=(LinearLayout) this.findViewById(R.id.ll_chart_pie_information); 
		pieInformationDescription=(TextView) this.findViewById(R.id.description_pie_information);
		pieSpecialContainer=(LinearLayout) this.findViewById(R.id.ll_chart_pie_special); 
		pieSpecialDescription=(TextView) this.findViewById(R.id.description_pie_special);
		lineContainer = (LinearLayout) this.findViewById(R.id.ll_line);
		pieInformationLayout = (LinearLayout) this.findViewById(R.id.ll_pie_information);
		scrollView= (ScrollView) this.findViewById(R.id.scrollview_chart);
		// The title is set three times in a row, and only the last text, the positive/negative
		// statistics string, stays showing.
		titleView.setText(getResources().getString(R.string.development_trend));
		// Each chart's last argument is true when its matching ChartInfo extra was not passed in.
		final ChartView lineChart = new ChartLineView(this, folder.getId()+"" , chartData0 == null);
		chartContainer.addView(lineChart);
		titleView.setText(getResources().getString(R.string.information_source_trend));
		final ChartView pieInformationChart= new PieChartView(this, folder.getId()+"", 3, chartData1 == null);
		pieInformationContainer.addView(pieInformationChart);
		titleView.setText(getResources().getString(R.string.positive_negative_statistics));
		final ChartView pieSpecialChart = new PieChartView(this, folder.getId()+"" , 2, chartData2 == null);
		pieSpecialContainer.addView(pieSpecialChart);
		cancelLayout.setOnClickListener(this);
		// Tables, charts and descriptions are filled only when all three extras arrived. Without
		// them (SpecialMenuPopup passes none) each chart loads its own data.
		if(chartData0!=null&&chartData1!=null&&chartData2!=null){
			
			
			addWegitNew(chartData0, chartData1, chartData2);
			lineChart.updateChart(chartData0.getItem());
			pieInformationChart.updateChart(chartData1.getItem());
			pieSpecialChart.updateChart(chartData2.getItem());
			// The eight leading spaces serve as a first-line indent for each description.
			descriptionView.setText("        "+chartData0.getDescribe());
			pieInformationDescription.setText("        "+chartData1.getDescribe());
			pieSpecialDescription.setText("        "+chartData2.getDescribe());
			// The loader threads start only after the views are filled, and only inside the branch
			// where all extras are present.
			if(position==MODE_ONE){
				new Thread(new PositionOneLoader(this)).start();
			}
			if(position==MODE_TWO){
				new Thread(new PositionTwoLoader(this)).start();
				
			}
		}
		
	}

	
	

	

	/**
	 * Builds three two-column tables, one per ChartInfo: a bold header row, one row per item, then
	 * a bold total row. The first table labels its rows with each item's date, the other two with
	 * its name. For items with counts 3 and 5, the table gets the header, rows "3" and "5", and a
	 * total row "8". Rows are only appended, so a second call would add them again.
	 */
	public void addWegitNew(ChartInfo chartinfo0,ChartInfo chartinfo1,ChartInfo chartinfo2) {
		itemList = new ArrayList<ChartData>();
		itemList.addAll(chartinfo0.getItem());
		// The total is computed before its row is appended, so it sums only the real items; the
		// new ChartData carries that sum and the localized "total" label.
		itemList.add(new ChartData(getTotalNumber(itemList), getResources().getString(R.string.total)));
		TableLayout tableLayout = (TableLayout) findViewById(R.id.tablelayout);
		tableLayout.addView(getItemTableRow(getResources().getString(R.string.statistic_time),
				getResources().getString(R.string.amount_information), true), getTableRowParams());
		for (int i = 0; i < itemList.size(); i++) {

			tableLayout.addView(
					getItemTableRow(itemList.get(i).getDate(), itemList.get(i).getCount() + "", i == itemList.size() - 1),
					getTableRowParams());
		}
		itemList = new ArrayList<ChartData>();
		itemList.addAll(chartinfo1.getItem());
		itemList.add(new ChartData(getTotalNumber(itemList), getResources().getString(R.string.total)));
		TableLayout tableLayout2 = (TableLayout) findViewById(R.id.tablelayout_pie_information);
		tableLayout2.addView(getItemTableRow(getResources().getString(R.string.site_type),
				getResources().getString(R.string.amount_information), true), getTableRowParams());
		for (int i = 0; i < itemList.size(); i++) {

			tableLayout2.addView(
					getItemTableRow(itemList.get(i).getName(), itemList.get(i).getCount() + "", i == itemList.size() - 1),
					getTableRowParams());
		}

		itemList = new ArrayList<ChartData>();
		itemList.addAll(chartinfo2.getItem());
		itemList.add(new ChartData(getTotalNumber(itemList), getResources().getString(R.string.total)));
		TableLayout tableLayout3 = (TableLayout) findViewById(R.id.tablelayout_pie_special);
		tableLayout3.addView(getItemTableRow(getResources().getString(R.string.thematic_feelings),
				getResources().getString(R.string.amount_information), true), getTableRowParams());
		for (int i = 0; i < itemList.size(); i++) {

			tableLayout3.addView(
					getItemTableRow(itemList.get(i).getName(), itemList.get(i).getCount() + "", i == itemList.size() - 1),
					getTableRowParams());
		}
	}

	/**
	 * Both cells share the lastone flag, so the header and total rows, which pass true, are drawn
	 * bold.
	 */
	public TableRow getItemTableRow(String one, String two, boolean lastone) {
		TableRow tableRow = new TableRow(this);
		// The white cells sit inside 1-pixel margins from getTextViewParams, and this black
		// background shows through them as grid lines.
		tableRow.setBackgroundColor(android.graphics.Color.BLACK);
		tableRow.addView(getItemTextView(one, lastone), getTextViewParams());
		tableRow.addView(getItemTextView(two, lastone), getTextViewParams());
		return tableRow;
	}

	public TextView getItemTextView(String text, boolean lastone) {
		// The vertical padding is 5 dp converted to pixels; the horizontal padding is five times
		// that.
		int padding = AppUtils.convertdipTopx(this, 5);
		TextView textView = new TextView(this);
		textView.setBackgroundColor(android.graphics.Color.WHITE);
		textView.setTextColor(android.graphics.Color.BLACK);
		textView.getPaint().setFakeBoldText(lastone);
		textView.setGravity(Gravity.CENTER);
		textView.setText(text);
		textView.setPadding(padding * 5, padding, padding * 5, padding);
		return textView;
	}

	/**
	 * Sums the counts of all items; a null or empty list gives 0. For example, counts 2, 4 and 7
	 * give 13.
	 */
	public int getTotalNumber(List<ChartData> list) {
		int result = 0;
		if (list != null) {
			for (ChartData item : list)
				result += item.getCount();
		}
		return result;
	}

	public TableRow.LayoutParams getTextViewParams() {
		TableRow.LayoutParams params = new TableRow.LayoutParams();
		// The margins are raw pixels, so every grid line is one pixel wide on any screen density.
		params.topMargin = 1;
		params.bottomMargin = 1;
		params.leftMargin = 1;
		params.rightMargin = 1;
		params.width = LayoutParams.WRAP_CONTENT;
		params.width = LayoutParams.WRAP_CONTENT;
		return params;
	}

	public TableLayout.LayoutParams getTableRowParams() {
		TableLayout.LayoutParams params = new TableLayout.LayoutParams();
		params.width = LayoutParams.WRAP_CONTENT;
		params.width = LayoutParams.WRAP_CONTENT;
		return params;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back finishes the screen and then requests the left-to-right exit animation; the event
		// is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AppUtils.startAnimationLeftToRight(this);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// onCreate registers only the cancel area with this listener.
		switch (v.getId()) {
		case R.id.cancel_ll:
			this.finish();
			AppUtils.startAnimationLeftToRight(this);
			break;
		default:
			break;
		}
	}
}
