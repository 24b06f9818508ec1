/*
 * Resizes the update message view to fit its text whenever its size changes. The new height is the
 * line count times the line height, plus a 10 dp bottom margin.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;

import dortadex.tyfu.android.util.AppUtils;

class SizeChangeHandler implements UpdateTextView.SizeChangeListener {
    final UpdateDialog dialog;
    private final UpdateTextView messageView;
    private final Context context;

    SizeChangeHandler(UpdateDialog dialog, UpdateTextView messageView, Context context) {
        this.dialog = dialog;
        this.messageView = messageView;
        this.context = context;
    }

    @Override
    public void sizeChanged(int w, int h, int oldw, int oldh) {
        // For example, 6 lines of 40 px plus 30 px (10 dp at density 3) gives 270 px.
        int height = messageView.getLineCount()
                * messageView.getLineHeight();
        int bottom = AppUtils.dip2px(context, 10.0F);
        messageView.setHeight(height + bottom);
    }
}
