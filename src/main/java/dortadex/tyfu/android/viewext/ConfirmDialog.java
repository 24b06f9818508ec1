/*
 * A confirmation dialog inflated from confirm_dialog_view that shows a title, a message and two
 * buttons. The cancel button dismisses the dialog by default through this class's own onClick. The
 * positive button does nothing until setPositiveOnClickListener is called. Touches outside the
 * dialog do not cancel it.
 */
package dortadex.tyfu.android.viewext;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import dortadex.zhyq.android.R;

/**
 * Dialog with a title, a message and two buttons; cancel closes it unless another listener is set.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView titleText, contentText, positiveText, cancelText;

    public ConfirmDialog(Context context, String title, String content) {
        this(context, R.style.DialogTheme, title, content);
    }

    public ConfirmDialog(Context context, int theme, String title, String content) {
        super(context, theme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.confirm_dialog_view, null);
        titleText = (TextView) v.findViewById(R.id.title);
        contentText = (TextView) v.findViewById(R.id.content);
        positiveText = (TextView) v.findViewById(R.id.positive);
        cancelText = (TextView) v.findViewById(R.id.cancle);
        titleText.setText(title);
        contentText.setText(content);
        // This default listener is what makes cancel close the dialog; setCancleOnClickListener
        // replaces it.
        cancelText.setOnClickListener(this);
        setContentView(v);
        setCanceledOnTouchOutside(false);
    }

    public void setPositiveOnClickListener(View.OnClickListener listener) {
        // The caller's listener is responsible for dismissing the dialog, since none is added
        // here.
        positiveText.setOnClickListener(listener);
    }

    /**
     * After this, the cancel button no longer dismisses the dialog unless the given listener does.
     */
    public void setCancleOnClickListener(View.OnClickListener listener) {
        cancelText.setOnClickListener(listener);
    }

    public void setButtonText(String positive, String cancel) {
        positiveText.setText(positive);
        cancelText.setText(cancel);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
