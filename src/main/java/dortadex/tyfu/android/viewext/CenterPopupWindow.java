/*
 * Shows a popup centered over an activity and dims the whole activity window to half opacity while
 * it is open. The popup is its own OnDismissListener, so any dismissal restores full opacity.
 * Three Activity constructors set the content in different ways: a layout sized by measuring it, a
 * layout with a given size, or a rounded list of text options built by OptionAdapter.
 * showScreenCenter plays a fade-in animation, dims the window and anchors the popup at the decor
 * view's center. The Context-only constructor leaves activity, contentView and enterAnimation
 * null, so showScreenCenter and setWindowAlpha need one of the other constructors.
 */
package dortadex.tyfu.android.viewext;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import dortadex.zhyq.android.R;

public class CenterPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    /**
     * Passed to View.measure, 0 is a MeasureSpec of mode UNSPECIFIED with size 0, so the view
     * reports the size its layout wants with no parent limit.
     */
    private static final int UNSPECIFIED_SIZE = 0;
    private Activity activity;
    private View contentView;

    private Animation enterAnimation;

    public CenterPopupWindow(Context context) {
        super(context);
    }

    /**
     * 宽高按内容自适应
     */
    public CenterPopupWindow(Activity activity, int layoutId) {
        super(activity);
        this.activity = activity;
        contentView = View.inflate(activity, layoutId, null);
        setContentView(contentView);
        // Measuring must happen after inflation and before setWidth/setHeight, because the
        // measured width and height become the popup's fixed size.
        contentView.measure(UNSPECIFIED_SIZE, UNSPECIFIED_SIZE);
        setWidth(contentView.getMeasuredWidth());
        setHeight(contentView.getMeasuredHeight());
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(this);
        enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.alpha_in);
    }

    /**
     * 需要指定宽高
     */
    public CenterPopupWindow(Activity activity, int layoutId, int width, int height) {
        super(activity);
        this.activity = activity;
        contentView = View.inflate(activity, layoutId, null);
        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Unlike the other two constructors, this one does not call setOutsideTouchable(true).
        setFocusable(true);
        setOnDismissListener(this);
        enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.alpha_in);
    }

    public CenterPopupWindow(Activity activity, String[] texts,
                             AdapterView.OnItemClickListener onItemClickListener) {
        super();
        this.activity = activity;
        contentView = View.inflate(activity, R.layout.listview_roundrect, null);
        setContentView(contentView);
        UnScrollListView unScrollListView = (UnScrollListView) contentView.findViewById(R.id.lv_unscroll_roundrect);
        unScrollListView.setAdapter(new OptionAdapter(activity, R.layout.list_item_textview, texts));
        unScrollListView.setOnItemClickListener(onItemClickListener);

        // A throwaway row is measured only to size the popup: width is one row's width, and height
        // is rows times row height minus one pixel per row. For example, 3 options with a 48px row
        // give 3*48-3 = 141px.
        View tempItem = View.inflate(activity, R.layout.list_item_textview, null);
        tempItem.measure(UNSPECIFIED_SIZE, UNSPECIFIED_SIZE);
        setWidth(tempItem.getMeasuredWidth());
        // An empty array gives height 0, and a null array throws here before any listener is set.
        setHeight((tempItem.getMeasuredHeight()) * texts.length - texts.length);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(this);
        enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.alpha_in);
    }

    /**
     * 在屏幕中央显示
     */
    public void showScreenCenter() {
        // The animation is started on the content before the window is shown, so it runs as soon
        // as the popup appears.
        contentView.startAnimation(enterAnimation);
        setWindowAlpha(0.5f);
        // Gravity.CENTER with zero offsets, relative to the activity's decor view, places the
        // popup in the middle of that window.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Changes the alpha of the activity's entire window, including what lies behind the popup. It
     * is called with 0.5 when the popup is shown and 1.0 on dismiss.
     */
    public void setWindowAlpha(final float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // Runs on every kind of dismissal, whether an outside touch, the back key or dismiss(), so
        // the dimming never outlasts the popup.
        setWindowAlpha(1.0f);
    }


    /**
     * Stores the row layout id so that convertView == null always inflates the same layout whose
     * holder is reused.
     */
    private class OptionAdapter extends ArrayAdapter<String> {
        private int itemLayoutRes;

        public OptionAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
            itemLayoutRes = resource;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            OptionViewHolder optionViewHolder;
            // The holder is cached in the row's tag, so findViewById runs once per row view rather
            // than once per bind.
            if (convertView == null) {
                convertView = View.inflate(getContext(), itemLayoutRes, null);
                optionViewHolder = new OptionViewHolder(convertView);
                convertView.setTag(optionViewHolder);
            } else {
                optionViewHolder = (OptionViewHolder) convertView.getTag();
            }
            optionViewHolder.fillData(position);
            return convertView;
        }


        private class OptionViewHolder {
            TextView optionText;
            View divider;

            public OptionViewHolder(View convertView) {
                optionText = (TextView) convertView.findViewById(R.id.tv_option);
                divider = convertView.findViewById(R.id.view_divider);
            }

            /**
             * Picks each row's background so the stacked rows look like one rounded rectangle. A
             * single row is fully rounded with no divider. The first row is top-rounded, the last
             * is bottom-rounded with its divider hidden, and the rest are plain. With 3 items,
             * position 0 is top, 1 is white and 2 is bottom.
             */
            public void fillData(int position) {
                optionText.setText(getItem(position));
                // The divider is reset to visible first because a recycled row may still have it
                // hidden from an earlier last-row bind.
                divider.setVisibility(View.VISIBLE);
                if (getCount() == 1) {
                    optionText.setBackgroundResource(R.drawable.selector_shape_roundrect_white_gray);
                    divider.setVisibility(View.INVISIBLE);
                } else {
                    if (position == 0)
                        optionText.setBackgroundResource(R.drawable.selector_shape_roundrect_top);
                    else if (position == getCount() - 1) {
                        optionText.setBackgroundResource(R.drawable.selector_shape_roundrect_bottom);
                        divider.setVisibility(View.INVISIBLE);
                    } else {
                        optionText.setBackgroundResource(R.drawable.selector_shape_white);
                    }
                }
            }
        }
    }
}
