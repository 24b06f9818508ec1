/*
 * When the content-match field gains focus, shows the activity's custom keyboard and points it at
 * contentMatchEdit so its keys type into that field; losing focus changes nothing.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class ContentMatchFocusListener implements View.OnFocusChangeListener
{
    final AdvanceKeyWordActivity activity;

    ContentMatchFocusListener(final AdvanceKeyWordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus)
    {
        if (hasFocus)
        {
            activity.setKeyboardVisibility(View.VISIBLE);
            activity.keyboardLayout.disPlayKeyBoard(activity.contentMatchEdit);
        }
    }
}
