/*
 * Base for a small popup offering download and delete rows. The constructor inflates the shared
 * layout, sends clicks on both rows to the subclass's onClick, and sets the window's height and
 * dismissal behaviour. startAnimation plays a slide animation on that content. Subclasses also
 * implement the HTTP listener callbacks and may use the protected callback and context fields.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.TaskCallback;
import dortadex.zhyq.android.R;

public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener, HttpRequestListener{

    protected View contentView;
    protected LinearLayout downloadLayout;
    protected LinearLayout deleteLayout;
    protected View divider;
    protected TaskCallback callback;
    protected Context context;

    protected BasePopupWindow(Context context){
        super(context);
        this.context = context;
        contentView = View.inflate(context, R.layout.list_popupwindow, null);
        setContentView(contentView);
        downloadLayout = (LinearLayout) contentView.findViewById(R.id.report_download_ll);
        deleteLayout = (LinearLayout) contentView.findViewById(R.id.report_delete_ll);
        divider = contentView.findViewById(R.id.report_pop_line);
        downloadLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        // Color 0 is fully transparent, so only the inflated layout shows; together with the
        // outside-touchable and focusable settings below, a tap outside the popup closes it.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setHeight(context.getResources().getDimensionPixelSize(R.dimen.report_pop_height));
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    public void startAnimation(){
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.report_pop_right_left);
        contentView.startAnimation(animation);
    }

}
