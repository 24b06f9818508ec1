/*
 * Checks the nickname typed into the edit dialog and, when it is valid, copies it into the
 * activity's username view and closes the dialog.
 */
package dortadex.tyfu.android.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

class NicknameConfirmClickListener implements View.OnClickListener
{
    private final EditText nicknameText;
    private final AlertDialog dialog;
    final UserInformation activity;

    NicknameConfirmClickListener(final UserInformation activity, final EditText nicknameText, final AlertDialog dialog)
    {
        this.activity = activity;
        this.nicknameText = nicknameText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v)
    {
        // Length is measured on the raw, untrimmed text in UTF-16 units, so spaces count toward
        // the allowed 1 to 15. An empty field, or one of 16 or more units, shows a short toast and
        // leaves the dialog open for correction.
        if (nicknameText.getText().length() <= 0)
        {
            CustomToast.makeText(activity.getBaseContext(), R.string.nickname_empty_tip, Toast.LENGTH_SHORT).show();
        }
        else if (nicknameText.getText().length() > 15)
        {
            CustomToast.makeText(activity.getBaseContext(), R.string.nickname_maximum_number_tip, Toast.LENGTH_SHORT).show();
        }
        else
        {
            activity.usernameView.setText(nicknameText.getText().toString());
            dialog.dismiss();
        }
    }
}
