/*
 * A centered dialog with three tappable text options, by default labeled 收藏, 删除 and 刷新, whose
 * width is three fifths of the screen width. Each tap dismisses the dialog and then calls the
 * listener registered for that option, if any. The setText methods change the labels after
 * construction. hideDelAndRef hides the ll_del_refresh container and gives the top option a
 * different background.
 */
package dortadex.tyfu.android.viewext;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import dortadex.zhyq.android.R;

public class MoreMenuDialog extends Dialog implements OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private View contentView;

    private View delRefreshLayout; //删除和刷新
    private TextView topTextView;
    private TextView centerTextView;
    private TextView bottomTextView;

    private int screenWidth; //屏幕宽度

    /**
     * Applied in initViews during construction; the setTopText, setCenterText and setBottomText
     * methods can override them afterwards.
     */
    private String[] labels = new String[]{"收藏", "删除", "刷新"};

    private OnTopClickListener topClickListener;
    private OnCenterClickListener centerClickListener;
    private OnBottomClickListener bottomClickListener;


    @Override
    public void onClick(View v) {
        // The dialog is dismissed before dispatch, so it is already closing when a listener runs,
        // and a tap closes it even when no listener is set.
        MoreMenuDialog.this.dismiss();

        // Dispatch is by view id; any id other than the three option ids falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.topTextView:
                if (topClickListener != null) topClickListener.OnTopClick(v);
                break;
            case R.id.centerTextView:
                if (centerClickListener != null) centerClickListener.OnCenterClick(v);
                break;
            case R.id.bottomTextView:
                if (bottomClickListener != null) bottomClickListener.OnBottomClick(v);
                break;
            default:
                break;
        }
    }

    public interface OnTopClickListener {
        void OnTopClick(View view);
    }

    public interface OnCenterClickListener {
        void OnCenterClick(View view);
    }

    public interface OnBottomClickListener {
        void OnBottomClick(View view);
    }

    public MoreMenuDialog(Context context, int viewtype) {
        super(context, R.style.weibo_dialog);

        this.context = context;
        inflater = LayoutInflater.from(context);

        // initViews must run before setContentView, because contentView is null until it is
        // inflated there.
        initViews();
        setContentView(contentView);

        screenWidth = getScreenWidth(context);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Multiplying before dividing keeps integer precision: a width of 1079 gives 1079*3/5 =
        // 647, while dividing first would give 215*3 = 645.
        lp.width = (screenWidth * 3) / 5;
        dialogWindow.setAttributes(lp);

    }

    private void initViews() {
        contentView = inflater.inflate(R.layout.custom_weibo_more, null);

        delRefreshLayout = contentView.findViewById(R.id.ll_del_refresh);

        topTextView = (TextView) contentView.findViewById(R.id.topTextView);
        topTextView.setText(labels[0]);
        topTextView.setOnClickListener(this);

        centerTextView = (TextView) contentView.findViewById(R.id.centerTextView);
        centerTextView.setText(labels[1]);
        centerTextView.setOnClickListener(this);

        bottomTextView = (TextView) contentView.findViewById(R.id.bottomTextView);
        bottomTextView.setText(labels[2]);
        bottomTextView.setOnClickListener(this);

    }

    public void setTopText(String text) {
        topTextView.setText(text);
    }

    public void setCenterText(String text) {
        centerTextView.setText(text);
    }

    public void setBottomText(String text) {
        bottomTextView.setText(text);
    }

    /**
     * Reads the default display's metrics through the WindowManager service. The width is taken
     * once at construction, so later rotation does not resize the dialog.
     */
    private static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        return dm.widthPixels;
    }

    public void hideDelAndRef() {
        topTextView.setBackgroundResource(R.drawable.txt_collent_weibo);
        delRefreshLayout.setVisibility(View.GONE);
    }

    public void setOnTopClickListener(OnTopClickListener listener) {
        this.topClickListener = listener;
    }

    public void setOnCenterClickListener(OnCenterClickListener listener) {
        this.centerClickListener = listener;
    }

    public void setOnBottomClickListener(OnBottomClickListener listener) {
        this.bottomClickListener = listener;
    }

}
