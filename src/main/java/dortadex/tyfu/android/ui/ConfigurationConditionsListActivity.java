package dortadex.tyfu.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.adapter.ConditionListAdapter;
import dortadex.tyfu.android.entity.FilterRule;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 配置条件列表 */
public class ConfigurationConditionsListActivity extends Activity implements
		View.OnClickListener, ConditionListAdapter.ConditionActionListener {

	private Intent intent;

	/** 取消 */
	private LinearLayout cancelLayout;

	/** 完成 */
	private TextView completeText;

	/** 配置条件列表 */
	private ListView listView;
	private List<FilterRule> conditions;
	private ConditionListAdapter adapter;

	/** 空列表布局 */
	private RelativeLayout emptyLayout;

	/** 添加配置条件按钮 */
	private Button addButton;

	private static int REQUEST_CODE = 1;

	private int editIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		intent = getIntent();

		setContentView(R.layout.configuration_conditions_list_activity);
		this.conditions = (List<FilterRule>) intent
				.getSerializableExtra("conditions");
		if (this.conditions == null) {
			this.conditions = new ArrayList<FilterRule>();
		}
		initViews();
	}

	private void initViews() {

		this.cancelLayout = (LinearLayout) this.findViewById(R.id.cancel_ll);
		this.completeText = (TextView) this.findViewById(R.id.tv_complete);

		this.listView = (ListView) this.findViewById(R.id.lv_configuration_list);
		this.emptyLayout = (RelativeLayout) this.findViewById(R.id.rl_empty);
		this.addButton = (Button) this.findViewById(R.id.btn_add_configuration);

		this.cancelLayout.setOnClickListener(this);
		this.completeText.setOnClickListener(this);
		this.addButton.setOnClickListener(this);

		showControl();
		this.adapter = new ConditionListAdapter(this, this.conditions, this);
		listView.setAdapter(this.adapter);
		adapter.notifyDataSetChanged();
	}

	// 更新控件的显示
	public void showControl() {
		if (this.conditions.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_ll:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.tv_complete:
			if (this.conditions.size() <= 0) {
				CustomToast.makeText(this,
						"配置条件不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			intent.putExtra("conditions", (Serializable) this.conditions);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btn_add_configuration:
			if (this.conditions.size() >= 3) {
				CustomToast.makeText(this,
						"配置条件个数已达上限", Toast.LENGTH_LONG).show();
				return;
			}
			this.editIndex = -1;
			Intent intent = new Intent(this, ConfigurationConditionActivity.class);
			this.startActivityForResult(intent, REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDelClick(int position) {
		this.conditions.remove(position);
		this.adapter.notifyDataSetChanged();
		showControl();
	}

	@Override
	public void onEditClidk(int position) {
		Intent intent = new Intent(this, ConfigurationConditionActivity.class);
		intent.putExtra("condition", this.conditions.get(position));
		this.editIndex = position;
		this.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			if (REQUEST_CODE == requestCode) {
				FilterRule condition = (FilterRule) data.getSerializableExtra("condition");
				if (this.editIndex == -1) {
					this.conditions.add(condition);
				} else {
					this.conditions.remove(this.editIndex);
					this.conditions.add(this.editIndex, condition);
				}
				showControl();
				this.adapter.notifyDataSetChanged();
			}
		}
	}


}
