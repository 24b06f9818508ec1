/*
 * Applies a server check result to IntentExtraKeys' badges. For what 0 it reads a VersionInfo
 * under "update" and the counts "msgNotice" and "imServerNotice", then compares the remote version
 * code with the installed one. It shows at most one badge, by priority: update, then message, then
 * customer service. All three are hidden only when none applies. A missing VersionInfo changes
 * nothing.
 */
package dortadex.tyfu.android.ui.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import dortadex.tyfu.android.entity.VersionInfo;

class UpdateHandler extends Handler {
	final IntentExtraKeys fragment;

	UpdateHandler(IntentExtraKeys intentExtraKeys) {
		fragment = intentExtraKeys;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			PackageInfo packageInfo;
			try {
				Bundle bundle = msg.getData();
				VersionInfo remoteInfo = (VersionInfo) bundle.getSerializable("update");
				int msgNotice = bundle.getInt("msgNotice");

				int imServerNotice = bundle.getInt("imServerNotice");

				packageInfo = fragment.activity.getPackageManager().getPackageInfo(fragment.activity.getPackageName(), 0);
				int localVersion = packageInfo.versionCode;
				// Example: local version 5, remote version 6 and msgNotice 3. Only the update
				// badge is shown; the message badge keeps its state.
				if (remoteInfo != null) {
					if (localVersion < remoteInfo.getVerCode()) {
						fragment.updateNoticeIcon.setVisibility(View.VISIBLE);
					} else if (msgNotice > 0) {
						fragment.messageNoticeIcon.setVisibility(View.VISIBLE);
					} else if (imServerNotice > 0) {
						fragment.customerServerNoticeIcon.setVisibility(View.VISIBLE);
					} else {
						fragment.updateNoticeIcon.setVisibility(View.GONE);
						fragment.messageNoticeIcon.setVisibility(View.GONE);

						fragment.customerServerNoticeIcon.setVisibility(View.GONE);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				// A failed package lookup is logged and the badges keep their current state.
				e.printStackTrace();
			}

			break;

		}
	}
}
