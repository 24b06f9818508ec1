/*
 * Hides the custom keyboard panel when the description field gains focus, unlike the match and
 * exclude fields, which show it; losing focus changes nothing.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class DescriptionFocusListener implements View.OnFocusChangeListener
{
    final AdvanceKeyWordActivity activity;

    DescriptionFocusListener(final AdvanceKeyWordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus)
    {
        if (hasFocus)
        {
            activity.setKeyboardVisibility(View.GONE);
        }
    }
}
