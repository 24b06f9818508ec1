/*
 * Process-wide reporter that sends usage statistics and handles the replies as its own request
 * listener. sendActionMul posts a batch of user actions under task id 199, and
 * sendActiveStatistics posts an activity ping under task id 201. onCompleted dispatches on those
 * ids and, for 199, clears the stored user actions once the server reply reports +OK.
 */
package dortadex.tyfu.android.service;

import android.content.Context;

import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.database.UserActionDao;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 统计器
 */
public class StatReporter implements HttpRequestListener {

	public final String tag = StatReporter.class.getSimpleName();

	public static final String tagZ = "z";
	public static final String tagV = "v";

	private static StatReporter instance;

	private Context context;

	private StatReporter(Context context) {
		this.context = context;
	}

	/**
	 * 统计器单例对象
	 */
	public static StatReporter getInstance(Context context) {
		// Double-checked creation: only the first caller's context is stored, and contexts passed
		// later are ignored.
		if (instance == null) {
			synchronized (StatReporter.class) {
				if (instance == null) {
					instance = new StatReporter(context);
				}
			}
		}

		return instance;
	}

	/**
	 * 发送用户行为
	 * 
	 */
	public void sendActionMul(String actions) {

		RequestManager.getInstance().sendUserHaviorStatisMul(this, 199, actions);

	}

	/**
	 * 发送活跃统计
	 */
	public void sendActiveStatistics() {

		RequestManager.getInstance().sendClientActiveStatistics(this, 201, 1,
				AppUtils.getAppNameId());

	}

	@Override
	public void onCompleted(HttpRequestTask task, Object jObject) {
		int taskID = task.getTaskID();
		Logger.e("DortadexApp", "——onCompleted = " + jObject.toString() + " " + this.getClass().getName());
		// Both branches read Body.Response.result from the reply and compare it with +OK; the
		// constant comes first, so a missing result yields false rather than an exception.
		JSONObject json = JSON.parseObject(jObject.toString());
		if (taskID == 199) {
			if ("+OK".equals(json.getJSONObject("Body").getJSONObject("Response").getString("result"))) {
				Logger.w(tag, "用户行为发送成功！");

				// 删除成功发送的记录
				UserActionDao.getInstance().delete();

			}
		}
		else if (taskID == 201) {
			if ("+OK".equals(json.getJSONObject("Body").getJSONObject("Response").getString("result"))) {
				Logger.w(tag, "活跃统计发送成功！");
			}
		}
	}

	@Override
	public void onError(HttpRequestTask task, Exception e) {
		// 发送异常
		e.printStackTrace();
	}

	@Override
	public Context getContext() {
		return this.context;
	}
}
