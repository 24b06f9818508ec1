/*
 * Lets the user enter a custom website, prefilled from the customName extra with the cursor at its
 * end. The editor link returns the trimmed text under extraCustomWebsite with RESULT_OK. The
 * cancel row finishes without setting a result. Both leave with a left-to-right slide, and an
 * AddCustomWebTextWatcher built with this activity watches the field.
 */
package dortadex.tyfu.android.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

public class AddCustomWebActivity extends CommonActivity implements View.OnClickListener{
	/**
	 * Key of the result extra that holds the entered text.
	 */
	public static final String extraCustomWebsite = "extra_key_custom_website";
	
	private EditText websiteEdit;
	private TextView editorView;
	private boolean edited;
	String customName;
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcustom_website);
		Intent intent = getIntent();
		customName = intent.getStringExtra("customName");
		
		initViews();
	}
	
	private void initViews(){
		LinearLayout cancelLl = (LinearLayout)findViewById(R.id.cancel_ll);
		websiteEdit = (EditText)findViewById(R.id.et_custom_website);
		editorView = (TextView)findViewById(R.id.tv_editor);
		// A null or empty name leaves the field blank.
		if (customName != null &&customName.length()>0) {
			websiteEdit.setText(customName);
			websiteEdit.setSelection(customName.length());
		}
		
		editorView.setOnClickListener(this);
		cancelLl.setOnClickListener(this);
		
		
		websiteEdit.addTextChangedListener(new AddCustomWebTextWatcher(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_editor:
			// Trimmed, so surrounding spaces are dropped; blank input is returned as an empty
			// string.
			String customWebsite = websiteEdit.getText().toString().trim();
			Intent intent = new Intent();
			intent.putExtra(extraCustomWebsite, customWebsite);
			setResult(RESULT_OK, intent);
			finish();
			AppUtils.startAnimationLeftToRight(this);
			break;
		case R.id.cancel_ll:
			finish();
			AppUtils.startAnimationLeftToRight(this);
		default:
			break;
		}
	}
	
	private boolean isValidUrl(String url){
		// matches() requires the whole string to be a web URL, not just a part of it.
		return Patterns.WEB_URL.matcher(url).matches();
	}
}
