/*
 * Config dialog bound to a login layout; operatorCallBack passes the inverse of its flag on, so a
 * true callback calls isForTest(false).
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;

class ConfigDialogImpl extends ConfigDialog {
    final LoginBaseLayout layout;

    ConfigDialogImpl(LoginBaseLayout loginbaselayout, Context context) {
        super(context);
        this.layout = loginbaselayout;
    }

    @Override
    public void operatorCallBack(boolean isTrue) {
        this.layout.isForTest(!isTrue);
    }
}
