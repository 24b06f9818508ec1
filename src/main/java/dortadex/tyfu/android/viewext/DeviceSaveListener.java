/*
 * Handles DeviceDialog's save button. It trims both inputs and stores them, with the chosen
 * status, in the dialog's fields. It then checks them and, only when both pass, starts the modify
 * request with the dialog as listener.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.entity.UserAccount;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.util.AppUtils;

class DeviceSaveListener implements View.OnClickListener {
    final DeviceDialog dialog;
    private final EditText usernameInput;
    private final EditText phoneNumberInput;
    private final RadioButton enableButton;
    private final Context context;
    private final UserAccount user;

    DeviceSaveListener(DeviceDialog deviceDialog, EditText editText, EditText editText2, RadioButton radioButton, Context context, UserAccount userAccount) {
        this.dialog = deviceDialog;
	    this.usernameInput = editText;
	    this.phoneNumberInput = editText2;
	    this.enableButton = radioButton;
	    this.context = context;
	    this.user = userAccount;
    }

	@Override
	public void onClick(View paramView) {
		this.dialog.username = this.usernameInput.getText().toString().trim();
		this.dialog.phoneNumber = this.phoneNumberInput.getText().toString().trim();
		DeviceDialog localDeviceDialog = this.dialog;
		int i;
		if(enableButton.isChecked()) {
			i = 1;
		} else {
			i = -1;
		}
		// Status is stored before validation, so it changes even when a toast rejects the input.
		localDeviceDialog.status = i;
		if(TextUtils.isEmpty(this.dialog.username)) {
			CustomToast.makeText(this.context, "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// An empty phone number and one that fails AppUtils.isMobileNO both show the same
			// format toast.
			if(!TextUtils.isEmpty(this.dialog.phoneNumber)) {
				if(AppUtils.isMobileNO(this.dialog.phoneNumber)) {
					this.dialog.showProgressDialog();
					// userId comes from ConfigStore and is empty when dortadex_account_id is not
					// stored.
					String userId = ConfigStore.getInstance().getStringKey("dortadex_account_id", "");
					String userName = this.dialog.phoneNumber;
					// oldName is empty when adding a new account and is the previous phone number
					// when editing.
					String oldName = (this.user == null)? "":this.user.getUsername();
					RequestManager.getInstance().modifyMobelDevice(this.dialog, 195, userId, userName, oldName, this.dialog.username, this.dialog.status);
				} else {
					CustomToast.makeText(this.context, "手机号格式不正确", Toast.LENGTH_SHORT).show();
				}
			} else {
				CustomToast.makeText(this.context, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
