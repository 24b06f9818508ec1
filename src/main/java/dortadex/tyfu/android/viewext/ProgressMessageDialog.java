/*
 * A Dialog that shows a message from the customprogressdialog layout. It can be cancelled with the
 * back key but not by touching outside. The setMessage overloads replace the text, from a String
 * or from a string resource id.
 */
package dortadex.tyfu.android.viewext;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import dortadex.zhyq.android.R;

public class ProgressMessageDialog extends Dialog {
    private TextView messageView;

    public ProgressMessageDialog(Context context, int theme, String message) {
        super(context, theme);
        View view = View.inflate(context, R.layout.customprogressdialog, null);
        this.setContentView(view);
        messageView = (TextView) view.findViewById(R.id.message);
        messageView.setText(message);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        if (messageView != null)
            messageView.setText(message);
    }

    /**
     * The int is treated as a string resource id and resolved by TextView.setText, not turned into
     * digits.
     */
    public void setMessage(int id) {
        if (messageView != null)
            messageView.setText(id);
    }
}
