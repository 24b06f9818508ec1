/*
 * Passes a JSON result to WebLayout.handleReturnOver. Any exception is printed and also given to
 * ErrorHandler, so the thread running this task does not see it.
 */
package dortadex.tyfu.android.viewext;

import com.alibaba.fastjson.JSONObject;

import dortadex.tyfu.android.common.ErrorHandler;

class HandleReturnOverTask implements Runnable {
	final WebLayout layout;
	private final JSONObject json;

	HandleReturnOverTask(WebLayout webLayout, JSONObject j) {
		layout = webLayout;
		json = j;
	}

	@Override
	public void run() {
		try {
			layout.handleReturnOver(json);
		} catch (Exception e) {
			e.printStackTrace();
			ErrorHandler.getInstance().handleErrorMessage(e);
		}
	}
}
