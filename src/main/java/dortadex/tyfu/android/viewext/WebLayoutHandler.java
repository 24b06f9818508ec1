/*
 * Handles results for WebLayout on the main thread. A message with what 1 shows an error toast.
 * Any other message refreshes the list, hands allWebs to the activity and then either requests
 * site data or starts ContentLoadTask with this handler.
 */
package dortadex.tyfu.android.viewext;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.service.ContentLoadTask;

class WebLayoutHandler extends Handler {
	final WebLayout layout;

	WebLayoutHandler(WebLayout webLayout) {
		layout = webLayout;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			CustomToast.makeText(layout.getContext(), "获取网站失败", Toast.LENGTH_SHORT).show();
			layout.activity.cancelDialog();
		} else {
			layout.listAdapter.notifyDataSetChanged();
			layout.activity.cancelDialog();
			layout.activity.getAdapterData(layout.allWebs);
			// For messages other than 1, msg.obj must be a non-null Boolean. When it is true, the
			// request with code 106 is made only while the stored flag is still true.
			if ((Boolean) msg.obj) {
				if (ConfigManager.getInstance().getBooleanKey("dortadex_conf_isload_web", true))
					layout.dataManager.requestWebData(layout, 106, true, null, 0, "sitecat");
			} else {
				// Once a false message arrives, the flag is stored as false, so later true
				// messages no longer send the network request.
				ConfigManager.getInstance().setBooleanKey("dortadex_conf_isload_web", false);
				new ContentLoadTask(layout.activity, 9, this).execute(layout.folderLists);
			}
		}
	}
}
