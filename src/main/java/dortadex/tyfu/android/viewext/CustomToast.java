/*
 * Builds toasts whose view is a custom layout with a single message TextView, filled from a
 * CharSequence or a string resource. The static makeText overloads share Toast's names but return
 * instances of this class, built by private constructors. Each constructor calls initView before
 * setting text, because messageView is only assigned there.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.zhyq.android.R;

public class CustomToast extends Toast {
    private TextView messageView;

    /**
     * An unknown resource id makes getString in the constructor throw Resources.NotFoundException
     * to the caller.
     */
    public static Toast makeText(Context context, int resId, int duration) throws Resources.NotFoundException {
        return createFromResource(context, resId, duration);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return createFromText(context, text, duration);
    }

    private CustomToast(Context context, CharSequence message, int duration) {
        super(context);
        initView(context, duration);

        messageView.setText(message);
    }

    private CustomToast(Context context, int resId, int duration) {
        super(context);
        initView(context, duration);

        messageView.setText(context.getResources().getString(resId));
    }

    /**
     * Inflates the layout, keeps its message view, and installs the view and duration on the
     * toast.
     */
    private void initView(Context context, int duration) {
        View toastView = View.inflate(context, R.layout.customtoast, null);
        messageView = (TextView) toastView.findViewById(R.id.message);

        setView(toastView);
        setDuration(duration);
    }

    public static CustomToast createFromText(Context context,
                                             CharSequence message, int duration) {
        return new CustomToast(context, message, duration);
    }

    public static CustomToast createFromResource(Context context,
                                                 int resId, int duration) {
        return new CustomToast(context, resId, duration);
    }

}
