/*
 * Shows a one-button message dialog with a title and content text, built from a fixed layout in
 * the constructor. The shorter constructor applies the default dialog theme. Outside touches do
 * not close the dialog, and the button does nothing until the caller sets a listener.
 */
package dortadex.tyfu.android.viewext;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.zhyq.android.R;

public class SingleButtonDialog extends Dialog {
    private TextView titleText, contentText, positiveText;
    private RelativeLayout positiveLayout;

    public SingleButtonDialog(Context context, String title, String content) {
        this(context, R.style.DialogTheme, title, content);
    }

    public SingleButtonDialog(Context context, int theme, String title,
                              String content) {
        super(context, theme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.single_dialog_view, null);
        titleText = (TextView) v.findViewById(R.id.title);
        contentText = (TextView) v.findViewById(R.id.content);
        // Clicks are taken on the surrounding layout rather than the label, so the whole button
        // area responds.
        positiveLayout = (RelativeLayout) v.findViewById(R.id.rl_positive);
        positiveText = (TextView) v.findViewById(R.id.positive);
        titleText.setText(title);
        contentText.setText(content);
        setContentView(v);
        setCanceledOnTouchOutside(false);
    }

    public void setPositiveOnClickListener(View.OnClickListener listener) {
        positiveLayout.setOnClickListener(listener);
    }

    /**
     * Only ever shows the content; whether it starts hidden is up to the layout.
     */
    public void setContentVisibility() {
        contentText.setVisibility(View.VISIBLE);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setContentText(String text) {
        contentText.setText(text);
    }

    public void setButtonText(String text) {
        positiveText.setText(text);
    }

}
