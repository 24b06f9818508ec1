/*
 * A Dialog with two modes chosen by dialogType. Type 1 is a delete confirmation with a halving
 * line and no input field. Any other type is a rename prompt whose input is prefilled with oldName
 * and has the cursor at the end. Callers attach click listeners to the positive and cancel
 * buttons, and returnNewName reads the typed text only for type 2. The Context-only constructor
 * inflates nothing, so the setters would hit null views.
 */
package dortadex.tyfu.android.viewext;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dortadex.zhyq.android.R;

public class PagePromptDialog extends Dialog {
    /**
     * These are instance fields that nothing reads; the constructor compares against the literal 1
     * and returnNewName against the literal 2.
     */
    public int TYPE_DELETE = 1;   //删除dialog
    public int TYPE_RENAME = 2;   //重命名dialog
    private Context context;

    private int dialogType;

    private TextView titleView;
    private TextView halvingLine;  //减半线
    private EditText nameEditText;//重命名输入框
    private TextView positiveButton;//正向按钮
    private TextView cancelButton;//取消按钮

    public PagePromptDialog(Context context) {
        super(context);
    }

    public PagePromptDialog(Context context, int theme, int dialogType, String oldName) {
        super(context, theme);
        this.dialogType = dialogType;
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.export_page_prompt_dialog_view, null);
        titleView = (TextView) layout.findViewById(R.id.tv_title);
        halvingLine = (TextView) layout.findViewById(R.id.tv_halving_line);
        nameEditText = (EditText) layout.findViewById(R.id.et_name);
        positiveButton = (TextView) layout.findViewById(R.id.tv_positive);
        cancelButton = (TextView) layout.findViewById(R.id.tv_cancle);

        if (dialogType == 1) {
            titleView.setText("是否删除所选内容");
            positiveButton.setText("删除");
            halvingLine.setVisibility(View.VISIBLE);
            nameEditText.setVisibility(View.GONE);
        } else {
            titleView.setText("重命名");
            positiveButton.setText("确定");
            halvingLine.setVisibility(View.GONE);
            //文本框的原始文本
            nameEditText.setText(oldName);
            // oldName must be non-null in rename mode, because length() on null throws a
            // NullPointerException.
            nameEditText.setSelection(oldName.length());
            nameEditText.setVisibility(View.VISIBLE);
        }
        setContentView(layout);
        // Outside touches do not close the dialog, but the back key still cancels it because the
        // dialog stays cancelable.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns the edited text for type 2 and an empty string for every other type.
     */
    public String returnNewName() {
        if (dialogType == 2) {
            if (nameEditText != null)
                return nameEditText.getText().toString();
        }
        return "";
    }

    public void setPositiveOnClickListener(View.OnClickListener onClickListener) {
        positiveButton.setOnClickListener(onClickListener);
    }

    public void setCancleOnClickListener(View.OnClickListener onClickListener) {
        cancelButton.setOnClickListener(onClickListener);
    }

    public void  setButtonText(String positive, String cancel){
        positiveButton.setText(positive);
        cancelButton.setText(cancel);
    }
}
