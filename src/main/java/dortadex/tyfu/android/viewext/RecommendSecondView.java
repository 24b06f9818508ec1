/*
 * Second page of RecommendActivity's paged setup, where the user picks two company-nature flags
 * and an industry. Construction sends request 139; onCompleted routes its reply to
 * getCompanyClassifyOver, which fills the spinner list and the checkbox labels and, when editing
 * saved settings, restores earlier choices from ConfigStore. Commit validates the spinner, moves
 * to page 2 and hands the choices to the third page via setProperty. dataLoaded and loadingDialog
 * are shared between the retry click, initDialog and both request callbacks to decide whether a
 * loading dialog appears and who cancels it.
 */
package dortadex.tyfu.android.viewext;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.SpinnerItemAdapter;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.entity.Province;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.ui.RecommendActivity;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/*** 第二步，选择公司的性质 
 *
 */
@SuppressLint("ViewConstructor")
public class RecommendSecondView extends LinearLayout implements View.OnClickListener, HttpRequestListener {

	private RecommendActivity activity;
	private TextView nativeTextView;
	private TextView imOutTextView;
	private CheckBox nativeCheckBox, imOutCheckBox;
	/**
	 * Tracked separately from the checkboxes, which are set from these flags after every toggle
	 * and on restore; commit reads these, not the widgets.
	 */
	private boolean nativeChecked = false, imOutChecked = false;
	private Spinner classifySpinner;
	private SpinnerItemAdapter classifyAdapter;
	/**
	 * Backs classifyAdapter directly, so changes are shown only after notifyDataSetChanged; index
	 * 0 is always the placeholder once data arrives.
	 */
	private List<Province> classifyList = new ArrayList<Province>();
	private LinearLayout emptyView;
	/**
	 * False until a classify reply or error has been handled; initDialog uses it to skip showing a
	 * dialog once loading is over.
	 */
	private boolean dataLoaded = false;
	private Dialog loadingDialog;
	/**
	 * When true and saved settings exist, the loaded data is followed by restoring the earlier
	 * selections.
	 */
	private boolean fromSaved;
	
	/**
	 * The request goes out before the views are inflated, while its reply handler writes to
	 * nativeTextView, the checkboxes and classifyAdapter, so the reply has to arrive after
	 * initViews has run.
	 */
	public RecommendSecondView(Context context, boolean fromSaved) {
		super(context);
		activity = (RecommendActivity) context;
		this.fromSaved = fromSaved;
		getOnLineClassify();
		initViews();
	}
	
	public void setRegionid(int regionId) {
		
	}

	/**
     * 获取行业性质信息
     */
    public void getOnLineClassify() {
    	// Task id 139 with this view as listener; the reply comes back through onCompleted or
    	// onError under that id.
    	RequestManager.getInstance().requestWebData(this, 139, true, null, 0, "cowork");
    }
	
	private void initViews() {
		inflate(activity, R.layout.recommendsecond, this);
		
		emptyView = (LinearLayout) findViewById(R.id.ll_base_empty_view);
		classifySpinner = (Spinner) findViewById(R.id.spinner);
		Button commitBt = (Button) findViewById(R.id.commit);
		Button backBt = (Button) findViewById(R.id.back);
		nativeTextView = (TextView) findViewById(R.id.native_bt);
		imOutTextView = (TextView) findViewById(R.id.im_out_bt);
		nativeCheckBox = (CheckBox) findViewById(R.id.native_cb);
		imOutCheckBox = (CheckBox) findViewById(R.id.im_out_cb);
		
		classifyAdapter = new SpinnerItemAdapter(activity, classifyList);
		classifySpinner.setAdapter(classifyAdapter);
		
		nativeCheckBox.setOnClickListener(this);
		imOutCheckBox.setOnClickListener(this);
		commitBt.setOnClickListener(this);
		backBt.setOnClickListener(this);
		emptyView.setOnClickListener(this);
		
		// 蓝色主题
		if (!DortadexApp.defaultTheme) {
			TextView noticeTv = (TextView) findViewById(R.id.notice_bt);
			noticeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_blue, 0, 0, 0);
			noticeTv.setTextColor(getResources().getColor(R.color.blue_tv_color));
			
			backBt.setTextColor(getResources().getColorStateList(R.color.white_blue_text_selecter));
			commitBt.setTextColor(getResources().getColorStateList(R.color.white_blue_text_selecter));
			backBt.setBackgroundResource(R.drawable.recommend_bottom_left_blue_selecter);
			commitBt.setBackgroundResource(R.drawable.recommend_bottom_right_blue_selecter);
			nativeCheckBox.setBackgroundResource(R.drawable.recommend_check_blue_selector);
			imOutCheckBox.setBackgroundResource(R.drawable.recommend_check_blue_selector);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			activity.setCurrentPage(0);
			break;
		case R.id.commit:
			// 判断有没有选择分类
			if (classifySpinner.getSelectedItem() == null || ((Province) classifySpinner.getSelectedItem()).getId() <= 0) {
				CustomToast.makeText(activity, "请您选择所属行业", Toast.LENGTH_SHORT).show();
			} else {
				activity.setCurrentPage(2);
				// Codes 11 and 10 are the same ids that getCompanyClassifyOver routes to the two
				// checkbox labels; -1 marks an unchecked box, matching the -1 test used when
				// restoring.
				activity.getThree().setProperty(nativeChecked ? 11 : -1,
						imOutChecked ? 10 : -1,
						((Province) classifySpinner.getSelectedItem()).getId());
			}
			break;
		case R.id.native_cb:
			// Flips the tracked flag and writes it back, so the checkbox always mirrors
			// nativeChecked rather than its own click toggle.
			if (nativeChecked ) {
				nativeChecked = false;
			} else {
				nativeChecked = true;
			}
			nativeCheckBox.setChecked(nativeChecked);
			break;
		case R.id.im_out_cb:
			if (imOutChecked) {
				imOutChecked = false;
			} else {
				imOutChecked = true;
			}
			imOutCheckBox.setChecked(imOutChecked);
			break;
		// Retry after a failed load: clearing dataLoaded first is what lets initDialog show the
		// loading dialog before the request is sent again.
		case R.id.ll_base_empty_view:
			emptyView.setVisibility(View.GONE);
			dataLoaded = false;
			initDialog("正在加载数据", false);
			getOnLineClassify();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a dialog only when forced or while data is still loading; each call replaces
	 * loadingDialog, so only the newest one is cancelled later.
	 */
	public void initDialog(String msg, boolean focusable) {
		if (focusable || !dataLoaded) {
			loadingDialog = AppUtils.getDialog(activity, msg);
			loadingDialog.show();
		}
	}

	
	@Override
	public void onCompleted(HttpRequestTask task, Object message) {
		try {
			int taskID = task.getTaskID();
			System.out.println("RecommendSecond" + message.toString());
			switch (taskID) {
			case 139:
				getCompanyClassifyOver(message);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (loadingDialog != null) loadingDialog.cancel();
			ErrorHandler.getInstance().handleErrorMessage(e);
		}
		
	}
	
	/**
	 * 公司行业属性完成
	 * @throws Exception 
	 */
	public void getCompanyClassifyOver(Object msg) throws Exception {
		// Expects a body object holding a poc array. A null message or a body whose poc array is
		// missing still ends the loading state with no list change; a missing body shows the empty
		// view for retry.
		if (msg != null) {
			JSONObject json = JSON.parseObject(msg.toString());
			JSONObject nJb = json.getJSONObject("body");
			if (nJb != null) {
				JSONArray nJa = nJb.getJSONArray("poc");
				if (nJa != null) {
					List<Province> nList = JSON.parseArray(nJa.toString(), Province.class);
					classifyList.clear();
					// Rebuilding from scratch keeps a retry from duplicating entries and puts the
					// prompt at position 0.
					classifyList.add(new Province(-1, "—— 点击选择所属行业 ——"));
					for (Province temp: nList) {
						// Items 11 and 10 become the checkbox captions instead of spinner entries;
						// all other ids are choosable industries.
						if (temp.getId() == 11) {
							nativeTextView.setText(temp.getName());
						} else if (temp.getId() == 10) {
							imOutTextView.setText(temp.getName());
						} else {
							classifyList.add(temp);
						}
					}
					classifyAdapter.notifyDataSetChanged();
				}
				
				// 这个是修改用户信息（修改配置信息）
				String config = ConfigStore.getInstance().getStringKey("dortadex_conf_save_userdata", "");
				if (fromSaved && !TextUtils.isEmpty(config)) {
					JSONObject jobj = JSON.parseObject(config);
					// Any stored value other than -1 restores the box as checked; a missing key
					// reads as 0 and so also counts as checked.
					nativeChecked = jobj.getIntValue("iscountry") != -1 ? true : false;
					nativeCheckBox.setChecked(nativeChecked);
					imOutChecked = jobj.getIntValue("isword") != -1 ? true : false;
					imOutCheckBox.setChecked(imOutChecked);
					
					// Selects the first list entry whose id equals the saved property; if none
					// matches, the spinner keeps its current selection.
					for (int i = 0; i < classifyList.size(); i++) {
						if (classifyList.get(i).getId() == jobj.getIntValue("property")) {
							classifySpinner.setSelection(i);
							break;
						}
					}
				}
				
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
		// Runs on every path that does not throw, so the loading dialog closes and later
		// initDialog calls without focusable stay silent.
		if (loadingDialog != null) loadingDialog.cancel();
		dataLoaded = true;
	}

	@Override
	public void onError(HttpRequestTask task, Exception e) {
		CustomToast.makeText(activity, "访问网络出现异常", Toast.LENGTH_SHORT).show();
		if (loadingDialog != null) loadingDialog.cancel();
		if (task.getTaskID() == 139) {
			emptyView.setVisibility(View.VISIBLE);
			dataLoaded = true;
		}
	}

}
