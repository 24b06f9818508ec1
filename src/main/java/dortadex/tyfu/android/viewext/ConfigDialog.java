/*
 * A setup dialog for choosing the server base URL, either from a spinner of preset addresses or by
 * typing one into a text field. init selects the spinner entry that matches the stored value, and
 * ServerAddressSpinnerListener copies later picks into the field. Commit stores the field text in
 * ConfigStore, and both buttons then report to the subclass through operatorCallBack.
 */
package dortadex.tyfu.android.viewext;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.ui.LoginActivity;
import dortadex.zhyq.android.R;

/**
 * Lets the user pick or type the server base URL, stored under "dortadex_base_url". Subclasses react
 * through operatorCallBack.
 */
public abstract class ConfigDialog extends Dialog implements View.OnClickListener {

	private Context context;
	/**
	 * Holds the URL that is saved on commit. The spinner listener and refreshUI both write into
	 * it.
	 */
	EditText addressEdit;
	/**
	 * Set by ServerAddressSpinnerListener after the first selection event, so the selection made
	 * in init does not overwrite the text field.
	 */
	boolean spinnerInitialized;
	/**
	 * Spinner entries, in order. A spinner position is used directly as an index into this array.
	 */
	String[] serverUrls = new String[]{
			"http://s.portal.example/app", "http://203.0.113.10/app", "http://192.168.0.113:8001/svc",
			"http://v.partner-one.example/svc", "http://203.0.113.20:9087/region",
			"http://cloud.product.example/app", "http://v.product-me.example/app",
			"http://172.16.0.7/app", "http://172.16.0.148:8080/app",
			"http://172.16.0.66/app", "http://172.16.0.82:8099/app", "http://site2.portal.example/site2",
			"http://x.portal.example/app", "https://uni.x.portal.example/app", "http://172.16.0.27:8080/app",
			"http://172.16.0.120:8888/app", "http://prov.partner-two.example/app",
			"http://172.16.0.77:8080/app" };

	public ConfigDialog(Context context) {
		super(context);
		this.context = context;
		// init runs in the constructor and needs ConfigStore and the layout resources to be
		// available already.
		init();
	}

	public void init() {
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = View.inflate(context, R.layout.application, null);
		setContentView(view);
		addressEdit = (EditText) view.findViewById(R.id.service_address);
		Spinner sp = (Spinner) view.findViewById(R.id.sp_address);
		sp.setAdapter(getAdapter(serverUrls));
		sp.setOnItemSelectedListener(new ServerAddressSpinnerListener(this));
		Button commit_btn = (Button) view.findViewById(R.id.commit);
		Button cancle_btn = (Button) view.findViewById(R.id.cancel);
		commit_btn.setOnClickListener(this);
		cancle_btn.setOnClickListener(this);

		// Reads the stored URL, or LoginActivity.defaultBaseUrl if none is stored, and selects the
		// first exact match. If no entry matches, the spinner keeps its default position.
		for (int i = 0; i < serverUrls.length; i++) {
			if (ConfigStore.getInstance().getStringKey("dortadex_base_url", LoginActivity.defaultBaseUrl).equals(serverUrls[i])) {
				sp.setSelection(i);
				break;
			}
		}
	}

	public void refreshUI() {
		// Puts the stored URL into the field. Without this call the field keeps whatever the
		// spinner or the user last put there.
		addressEdit.setText(ConfigStore.getInstance().getStringKey("dortadex_base_url", LoginActivity.defaultBaseUrl));
	}

	public ArrayAdapter<String> getAdapter(String[] data) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_dropdown_item_1line, data);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel:
				// Cancel passes true to operatorCallBack and changes nothing in ConfigStore.
				operatorCallBack(true);
				dismiss();
				break;
			case R.id.commit:
				// An empty field shows a toast and leaves the dialog open, so operatorCallBack is
				// not called.
				if (TextUtils.isEmpty(addressEdit.getText().toString())) {
					CustomToast.makeText(context, "服务器地址不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// The text is trimmed before it is saved, and operatorCallBack(false) runs
					// only after the new value is stored.
					ConfigStore.getInstance().setStringKey("dortadex_base_url", addressEdit.getText().toString().trim());
					operatorCallBack(false);
					dismiss();
				}
				break;
			default:
				break;
		}
	}

	public abstract void operatorCallBack(boolean isCancel);
}
