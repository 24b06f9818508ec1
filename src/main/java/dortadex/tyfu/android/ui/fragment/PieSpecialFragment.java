/*
 * Shows a pie chart and a count table for the ChartInfo passed under "chartdata2", drawn for the
 * folder under "current_folder" and placed in the positive-chart layout. onCreateView binds the
 * views, adds a PieChartView, fills the table, sets the description and then passes the items to
 * the chart. The table has a bold header row headed by the thematic-feelings label, a row per item
 * and a bold total row at the end. Cells are white with 1-pixel margins on a black row, which
 * draws the grid lines.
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

public class PieSpecialFragment extends Fragment {

    private ChartInfo chartData;
    private ScrollView scrollView;
    private LinearLayout chartContainer;
    private TextView descriptionText;
    private TableLayout table;
    private Activity activity;
    private Folder folder;
    private List<ChartData> items;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.activity_pie_chart_positive, container, false);
        // The arguments must hold both keys; without them the reads or the folder id lookup below
        // fail.
        chartData = (ChartInfo)getArguments().getSerializable("chartdata2");
        folder = (Folder) getArguments().getParcelable("current_folder");
        chartContainer = (LinearLayout) mView.findViewById(R.id.ll_chart_pie_special);
        descriptionText = (TextView) mView.findViewById(R.id.description_pie_special);
        scrollView = (ScrollView)mView.findViewById(R.id.scrollview_chart);
        table = (TableLayout) mView.findViewById(R.id.tablelayout_pie_special);
        // The chart is tied to the folder id as text, e.g. 7 becomes "7".
        ChartView chartView = new PieChartView(activity, ""+folder.getId(), 2,  false);
        chartContainer.addView(chartView);
        // fillTable works on its own copy of the items, so the total row it appends never reaches
        // the chart.
        fillTable(chartData);
        descriptionText.setText("        "+chartData.getDescribe());
        chartView.updateChart(chartData.getItem());
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Counts 2, 3 and 4 give rows 2, 3 and 4, then a bold total of 9; the index check bolds only
     * the last row, the total.
     */
    private void fillTable(ChartInfo data){
        items = new ArrayList<ChartData>();
        items.addAll(data.getItem());
        // Summed before the append, so the total excludes itself.
        items.add(new ChartData(getTotalNumber(items),  getResources().getString(R.string.total)));
        table.addView(getItemTableRow(getResources().getString(R.string.thematic_feelings), getResources().getString(R.string.amount_information), true), getTableRowParams());
        for(int i = 0; i < items.size(); i++){
            table.addView(getItemTableRow(items.get(i).getName(), items.get(i).getCount() + "", i == items.size() - 1), getTableRowParams());
        }

    }

    /**
     * Width wraps content; the height stays at the default.
     */
    public TableLayout.LayoutParams getTableRowParams(){
        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }

    /**
     * Both cells share the same bold flag, so a header or total row is bold across.
     */
    public TableRow getItemTableRow(String text1, String text2, boolean special){
        TableRow tableRow = new TableRow(activity);
        //设置行的背景颜色为黑色
        tableRow.setBackgroundColor(Color.BLACK);
        //添加子view
        tableRow.addView(getItemTextView(text1, special), getTextViewParams());
        tableRow.addView(getItemTextView(text2, special), getTextViewParams());
        return tableRow;
    }

    /**
     * The pixel margins let the black row background show between cells.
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
     * The 5dp base is converted to pixels, and the sides get five times that, e.g. 10 px vertical
     * and 50 px horizontal at density 2.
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
     * Returns 0 for a null or empty list.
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
