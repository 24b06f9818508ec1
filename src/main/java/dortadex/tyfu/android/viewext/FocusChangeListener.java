/*
 * Shows the phone field's delete button only while the field has focus and holds non-blank text;
 * losing focus always hides it.
 */
package dortadex.tyfu.android.viewext;

import android.text.TextUtils;
import android.view.View;

class FocusChangeListener
        implements android.view.View.OnFocusChangeListener {

    final LoginPhonenumberLayout layout;

    FocusChangeListener(LoginPhonenumberLayout loginphonenumberlayout) {
         layout = loginphonenumberlayout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Trimming makes text of spaces alone count as empty, which keeps the button hidden.
            if (!TextUtils.isEmpty(layout.phoneEdit.getText().toString().trim())) {
                layout.deletePhoneView.setVisibility(View.VISIBLE);
            } else {
                layout.deletePhoneView.setVisibility(View.GONE);
            }

        } else
            layout.deletePhoneView.setVisibility(View.GONE);
    }
}
