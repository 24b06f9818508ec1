/*
 * Periodically uploads the stored user actions. onCreate posts a first message one hour out, and
 * each handleMessage counts the tick and posts the next one, so the loop runs until onDestroy
 * removes the pending message.
 */
package dortadex.tyfu.android.services;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.database.UserActionDao;
import dortadex.tyfu.android.entity.ScheduledUrlEntry;
import dortadex.tyfu.android.service.StatReporter;
import dortadex.tyfu.android.util.AppUtils;

import com.alibaba.fastjson.JSON;

import java.lang.ref.WeakReference;
import java.util.List;

public class UserActionService extends Service {
	//用户行为将会每1小时发送到服务器一次
	public static int SEND_INTERVAL_HOURS = 1;
	// 无wifi 大于３小时发送一次
	public static int NON_WIFI_SEND_THRESHOLD =  SEND_INTERVAL_HOURS * 3;
	/**
	 * Ticks since the last upload; it is static, so every instance of the service shares it.
	 */
	private static int sendCount = 0;
	private UserActionHandler handler;
	
	private static class UserActionHandler extends Handler {

		/**
		 * The weak reference keeps queued messages from holding the service in memory.
		 */
		private final WeakReference<UserActionService> serviceRef;
		
		public UserActionHandler(UserActionService service) {
			serviceRef = new WeakReference<UserActionService>(service);
		}
		
		@Override
		public void handleMessage(Message msg) {
			sendCount++;
			UserActionService service = serviceRef.get();
			// Example: on Wi-Fi the count reaches 1 on each tick, so every hourly tick uploads; on
			// another network an upload waits until the count reaches 3, every third hour. Offline
			// ticks still count, so the first online tick once the count reaches 3 uploads on any
			// network.
			if(AppUtils.checkNetState(service)) {
				//有wifi
				int nettype = DortadexApp.getApp().getNetworkType();
				if (ConnectivityManager.TYPE_WIFI == nettype) {
					if (sendCount >= SEND_INTERVAL_HOURS) {
						service.sendUserActionToServer();
					}
				} else {
					if (sendCount >= NON_WIFI_SEND_THRESHOLD) {
						service.sendUserActionToServer();
					}
				}
				
			} else {
				System.out.println("无网不发送 " + sendCount);
			}
			// With SEND_INTERVAL_HOURS at 1 this is 3,600,000 ms.
			sendMessageDelayed(obtainMessage(0), SEND_INTERVAL_HOURS * 60 * 60 * 1000);
		}
	}
	
	/**
	 * 将用户行为发送到服务器
	 */
	public void sendUserActionToServer() {
		// Reset even when nothing is stored, so an empty upload still restarts the count.
		sendCount = 0;
		final UserActionDao dao = UserActionDao.getInstance();
		List<ScheduledUrlEntry> list = dao.getAllUserActions();
		if( list != null && list.size() > 0 ) {
			String userActionJson = JSON.toJSONString(list).replaceAll("\"","&quot;");
			StatReporter reporter = StatReporter.getInstance(this);
			// Sends every stored action as one JSON array.
			reporter.sendActionMul(JSON.toJSONString(list).toString());
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		handler =  new UserActionHandler(this);
		handler.sendEmptyMessageDelayed(0, SEND_INTERVAL_HOURS * 60 * 60 * 1000);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the pending message ends the hourly loop.
		handler.removeMessages(0);
		handler = null;
	}
	
}
