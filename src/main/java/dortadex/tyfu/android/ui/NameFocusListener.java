/*
 * Hides the custom keyboard panel as soon as the name field gains focus, as the description field
 * does; losing focus is ignored.
 */
package dortadex.tyfu.android.ui;

import android.view.View;

class NameFocusListener implements View.OnFocusChangeListener
{
    final AdvanceKeyWordActivity activity;

    NameFocusListener(final AdvanceKeyWordActivity activity)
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
