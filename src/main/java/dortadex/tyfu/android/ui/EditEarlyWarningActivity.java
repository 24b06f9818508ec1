/*
 * A small editor screen with a text box filled in from the launching intent. Save returns the
 * edited text; cancel returns RESULT_CANCELED without data. Both paths finish with the
 * left-to-right animation.
 */
package dortadex.tyfu.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

/**
 * 编辑预警词Activity
 */
public class EditEarlyWarningActivity extends Activity implements View.OnClickListener {
    private LinearLayout cancelLayout;
    private EditText warningEdit;
    private TextView saveButton;

    /**
     * Extra key under which the edited text is returned.
     */
    public static String wcodeKey = "wcode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_warning_layout);
        initViews();
    }

    private void initViews() {
        cancelLayout = (LinearLayout) findViewById(R.id.cancel_ll);
        saveButton = (TextView) findViewById(R.id.save_early_warning);
        warningEdit = (EditText) findViewById(R.id.waring_write);

        // The starting text is read from the extra named by EarlyWarningActivity.warningCodeKey.
        // If that extra is missing, the box starts empty.
        String editTextContent = getIntent().getStringExtra(EarlyWarningActivity.warningCodeKey);
        warningEdit.setText(editTextContent);

        saveButton.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The launching intent is reused as the result, so its incoming extras are sent back along
        // with the new text.
        Intent intent = getIntent();
        switch (v.getId()) {
            case R.id.save_early_warning:
                // Save returns the current text under wcodeKey
                // with result code 67.
                intent.putExtra(wcodeKey, warningEdit.getText().toString());
                setResult(67, intent);
                finish();
                AppUtils.startAnimationLeftToRight(EditEarlyWarningActivity.this);
                break;
            case R.id.cancel_ll:
                // Cancel sets no intent, so the caller receives null data.
                setResult(RESULT_CANCELED);
                finish();
                AppUtils.startAnimationLeftToRight(EditEarlyWarningActivity.this);
                break;
            default:
                break;
        }
    }

}
