// Stand-in for the umeng share SDK's TencentShareHandler (not served by any registry): the share parameters of a QQ
// share and the progress dialog the image tasks of this package drive.
package com.umeng.socialize.sso;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

abstract class TencentShareHandler extends UMTencentSsoHandler {

	ProgressDialog progressDialog;
	final Bundle shareParams = new Bundle();

	TencentShareHandler(Context context, SHARE_MEDIA target) {
		super(context, target);
	}

	void setProgressMessage(String message) {
		if (progressDialog != null) {
			progressDialog.setMessage(message);
		}
	}

	/** Sends shareParams to the platform. */
	abstract void performShare();
}
