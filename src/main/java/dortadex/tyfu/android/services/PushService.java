package dortadex.tyfu.android.services;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.AppConfig;
import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.NotificationFactory;
import dortadex.tyfu.android.common.TaskExecutor;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.ResponseMessage;
import dortadex.tyfu.android.service.PushInfoManager;
import dortadex.tyfu.android.ui.DialogActivity;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.ibm.mqtt.IMqttClient;
import com.ibm.mqtt.MqttClient;
import com.ibm.mqtt.MqttException;
import com.ibm.mqtt.MqttNotConnectedException;
import com.ibm.mqtt.MqttPersistence;
import com.ibm.mqtt.MqttPersistenceException;
import com.ibm.mqtt.MqttSimpleCallback;

import java.io.UnsupportedEncodingException;

/**
 * MQTT push client service, controlled through actionStart, actionStop and
 * actionPing.
 */
public class PushService extends Service {

	// How often (in milliseconds) the keep-alive alarm fires.
	private static final long KEEP_ALIVE_INTERVAL = 1000 * 60;

	// This is the default retry interval (in milliseconds), i.e. how long
	// the PushService waits before retrying a connection to the
	// MQTT server.
	// The interval grows while retries follow each other quickly.
	private static final long DEFAULT_RETRY_INTERVAL = 1000 * 30;

	// The maximum interval (in milliseconds) that the client will
	// wait for between retries.
	private static final long MAX_RETRY_INTERVAL = 1000 * 60 * 30;

	public static final String EXTRA_PUSH_ARTICLE = "push_article";
	public static final String EXTRA_WEIBO_OR_REPORT = "intnet_push_message_weibo_or_report";

	public static final String EXTRA_IS_NOTIFITION = "isNotifition";
	public static final String PREF_IS_STARTED = "isStarted";
	public static final String PREF_RETRY_INTERVAL = "retryInterval";

	public static final int MESSAGE_CONNECTED = 1;

	// MQTT server hostname and port (appconfig.properties push_host / push_port)
	private static final String SERVER_HOST = String.valueOf(AppConfig.getInstance().getKeyByPropertyName(DortadexApp.getApp(), "push_host"));

	/**
	 * The property must hold an Integer. A missing value fails the unboxing when the class is
	 * first loaded.
	 */
	private static int SERVER_PORT = (Integer) AppConfig.getInstance().getKeyByPropertyName(DortadexApp.getApp(), "push_port");

	// Default settings for MQTT connections. publishRetained means the
	// server will retain the message that was published and supply it
	// immediately to any new subscriptions.
	private static MqttPersistence persistence = null;  // no persistence
	private static boolean CLEAN_SESSION = true;
	/**
	 * 20 * 60 = 1200 seconds, which fits in a short (max 32767).
	 */
	private static short KEEP_ALIVE_SECONDS = 20 * 60; // in seconds.

	/**
	 * One element, so the single topic in subscribe() gets QoS 0. Its length must match the topic
	 * array passed with it.
	 */
	private static int[] subscribeQos = new int[1];
	private static int publishQos = 0;
	private static boolean publishRetained = false;

	// Prefix for the intent actions and the MQTT topics.
	public static String ACTION_PREFIX = "tokudu";

	// Intents that start and stop the connection.
	private static final String ACTION_START = ACTION_PREFIX + ".START";
	private static final String ACTION_STOP = ACTION_PREFIX + ".STOP";

	// This is the intent that sends "keep alive" information to the
	// server so it knows the state of the connection from this client
	// during periods of silence.
	private static final String ACTION_KEEP_ALIVE = ACTION_PREFIX + ".KEEP_ALIVE";

	// This is the intent for "wakeup" signals
	private static final String ACTION_RECONNECT = ACTION_PREFIX + ".RECONNECT";

	/***
	 * Convenience Methods
	 */

	// static method to start the service
	public static void actionStart(Context ctx) {
		Intent i = new Intent(ctx, PushService.class);
		i.setAction(ACTION_START);
		ctx.startService(i);
	}

	// static method to stop the service
	public static void actionStop(Context ctx) {
		Intent i = new Intent(ctx, PushService.class);
		i.setAction(ACTION_STOP);
		// Stopping also goes through startService, so onStart can disconnect first and then call
		// stopSelf.
		ctx.startService(i);
	}

	// static method to send a keep-alive
	public static void actionPing(Context ctx) {
		Intent i = new Intent(ctx, PushService.class);
		i.setAction(ACTION_KEEP_ALIVE);
		ctx.startService(i);
	}

	/*****
	 * Member variables.
	 */

	private NotificationManager notificationManager;

	// The current MQTT session, or null if there is none.
	MqttConnection mqttConnection;

	// True if the PushService is started by an intent.
	private boolean started;

	// Time of the last established connection, used to space out reconnects.
	long lastConnectTime;

	// Reset whenever the connection is started.
	int connectAttempts = 0;

	String deviceId;

	private ConnectivityManager connectivityManager;

	int retryCount;
	int errorCount;

	@Override
	public void onCreate() {
		super.onCreate();
		log("Creating service");
		lastConnectTime = System.currentTimeMillis();
		// An empty ID makes connect() log and never open a connection.
		deviceId = ConfigStore.getInstance().getStringKey("dortadex_conf_devid", "");
	    Logger.error("DortadexApp", "——onCreate = "
	    		+ deviceId + "\n" + ConfigStore.getInstance().getStringKey("dortadex_conf_devid", "")
	    		+ " " + getClass().getName());
	    connectivityManager =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		notificationManager =
				(NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
		// This must come after connectivityManager is set, because startConnection reaches
		// isNetworkConnected and registerReceiver.
		restoreAfterCrash();
	}

	/**
	 * Restarts the connection if the stored state says it was running.
	 */
	private void restoreAfterCrash() {
		// The stored flag outlives the process, while the started field is false again in a new
		// instance. This lets startConnection pass its started check.
		if (isStoredStarted()) {
			log("Handling crashed service...");

			// Clears a keep-alive alarm left over from the previous process before a new one is
			// scheduled.
			cancelKeepAlive();
			startConnection();
		}
	}

	@Override
	public void onDestroy() {
		log("Service destroyed (started=" + started + ")");

		// Stop the services, if it has been started
		if (started) {
			stopConnection();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		log("Service started with intent=" + intent);

		// A null intent carries no action and is ignored.
		if (intent != null) {
			if (ACTION_STOP.equals(intent.getAction())) { // 停止操作， 停止服务
				stopConnection();
				stopSelf();
			} else if (ACTION_START.equals(intent.getAction())) {
				startConnection();
			} else if (ACTION_KEEP_ALIVE.equals(intent.getAction())) {
				sendKeepAlive2();
			} else if (ACTION_RECONNECT.equals(intent.getAction())) {
				// Without a network nothing is done here. The connectivity receiver calls
				// reconnect() once the network returns.
				if (isNetworkConnected()) {
					reconnect();
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Logs a message.
	 */
	void log(String message) {
		logError(message, null);
	}

	/**
	 * Logs a message; the error is not written out.
	 */
	private void logError(String message, Throwable e) {
		if (e != null) {
			Logger.error("DortadexApp", message + " " + getClass().getName());
		} else {
			Logger.error("DortadexApp", message + " " + getClass().getName());
		}
	}

	private boolean isStoredStarted() {
	    return ConfigStore.getInstance().getBooleanKey(PREF_IS_STARTED, false);
	}

	/**
	 * Keep the stored flag and the field in step. restoreAfterCrash reads only the stored one.
	 */
	private void setStarted(boolean val) {
		ConfigStore.getInstance().setBooleanKey(PREF_IS_STARTED, val);
		started = val;
	}

	/**
	 * Start MQTT Client
	 */
	private synchronized void startConnection() {
		log("Starting service...");
		connectAttempts = 0;

		// Do not start a second connection if one is already active.
		if (started) {
			Logger.error("DortadexApp", "——start = " + "Attempt to start connection that is already active" + " " + getClass().getName());
			return;
		}

		// connect() returns before the session is up; ConnectTask finishes it in the background.
		// The receiver registered next is unregistered in stopConnection.
		connect();

		registerReceiver(connectivityReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private synchronized void stopConnection() {
		if (!started) {
			log("Attempt to stop connection not active.");
			return;
		}
		// Save stopped state in preferences
		setStarted(false);

		// This pairs with the registerReceiver in startConnection, which only runs when started
		// was false.
		unregisterReceiver(connectivityReceiver);
		cancelReconnect();

		if (mqttConnection != null) {
			mqttConnection.disconnect();
			mqttConnection = null;
		}
	}

	private synchronized void connect() {
		log("Connecting...");

		if (TextUtils.isEmpty(deviceId)) {
			log("Device ID not found.");
		} else {
			try {

				// This is assigned before the background connect finishes. ConnectTask clears it
				// again on failure.
				mqttConnection = new MqttConnection(SERVER_HOST, deviceId);
			} catch (Exception e) {
				// Schedule a reconnect, if we failed to connect
				log("MqttException: " + (e.getMessage() != null ? e.getMessage() : "NULL"));
				e.printStackTrace();
				if (isNetworkConnected()) {
					// Backoff is measured from the last successful connect; see scheduleReconnect.
					scheduleReconnect(lastConnectTime);
				}
			}
			// This is set even when construction throws, so reconnect() (started and no session)
			// can retry later.
			setStarted(true);
		}
	}


	private synchronized void sendKeepAlive2() {
		try {
			if (started && mqttConnection != null) {
				// send ping to Server
				mqttConnection.sendKeepAlive();
			}
		} catch (MqttException e) {
			logError("MqttException: " +(e.getMessage()!= null? e.getMessage():"NULL"),e);

			// On a failed ping the session is dropped. started stays true, so a later reconnect()
			// rebuilds it.
			mqttConnection.disconnect();
			mqttConnection = null;
			cancelReconnect();
		}
	}


	/*******************************************
	 * Alarm methods. These are alarms that
	 * wake up the service so it can send keep-alives
	 * and reconnect.
	 ****************************************************/


	// Schedules a repeating alarm that sends a keep-alive every minute.
	final void scheduleKeepAlive() {
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(ACTION_KEEP_ALIVE);
		// Same class, action and request code 0 as in cancelKeepAlive, so cancel() matches this
		// alarm. Scheduling again replaces it.
		PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager)
				getSystemService(Context.ALARM_SERVICE);
		// The first ping fires 60 000 ms from now, then every 60 000 ms, waking the device.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
			System.currentTimeMillis() + KEEP_ALIVE_INTERVAL,
			KEEP_ALIVE_INTERVAL, pi);
	}

	/**
	 * Cancels the keep-alive alarm.
	 */
	private void cancelKeepAlive() {
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(ACTION_KEEP_ALIVE);
		PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pi);
	}

	/**
	 * We schedule a reconnect based on the starttime of the service
	 */
	public void scheduleReconnect(long startTime) {

		// the last retry interval
		long interval =
			ConfigStore.getInstance().getLongKey(PREF_RETRY_INTERVAL, DEFAULT_RETRY_INTERVAL);

		// Calculate the elapsed time since the start
		long now = System.currentTimeMillis();
		long elapsed = now - startTime;

		// Set an appropriate interval based on the elapsed time since start
		if (elapsed < interval) {
			// Retries close to the last connect back off: 30 000 → 120 000 → 480 000 → 1 920 000,
			// which is capped to 1 800 000 ms.
			interval = Math.min(interval * 4, MAX_RETRY_INTERVAL);
		} else {
			// Once more time has passed than the stored interval, the interval starts again at 30
			// 000 ms.
			interval = DEFAULT_RETRY_INTERVAL;
		}

		log("Rescheduling connection in " + interval + "ms.");

		// Save the new interval
		ConfigStore.getInstance().setLongKey(PREF_RETRY_INTERVAL, interval);

		// Schedule a reconnect using the alarm manager.
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(ACTION_RECONNECT);
		PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// This is a one-shot alarm. Its PendingIntent equals the one in cancelReconnect, so a new
		// schedule replaces any pending one.
		alarmManager.set(AlarmManager.RTC_WAKEUP, now + interval, pi);
	}

	/**
	 * Remove the scheduled reconnect
	 */
	public void cancelReconnect() {
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(ACTION_RECONNECT);
		PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pi);
	}

	final synchronized void reconnect() {
		// This guard keeps a second session from being opened while one exists or the service is
		// stopped.
		if (started && mqttConnection == null) {
			log("Reconnecting...");
			connect();
		}
	}


	/**
	 * One instance per connect attempt. The MQTT client calls connectionLost and publishArrived on
	 * its own thread.
	 */
	class MqttConnection implements MqttSimpleCallback {

		IMqttClient client = null;
		String host;
		String clientId;

		// Lets the connected handler reach the service.
		final PushService outer = PushService.this;


	    // Creates the client and starts connecting in the background
		public MqttConnection(String host, String clientId) throws MqttException {
			this.host = host;
			this.clientId = clientId;

			// Create and connect
			String broker  = "tcp://" + host + "@" + SERVER_PORT;
			client = MqttClient.createMqttClient(broker, persistence);
			String topic =  ACTION_PREFIX + "/" + clientId;
			// The blocking connect runs on TaskExecutor, so the constructor returns at once.
			TaskExecutor.getInstance().addTask(new ConnectTask());
		}

		// Disconnect
		public void disconnect() {
			try {
				// The alarm is cancelled first, so no ping reaches a client being shut down.
				cancelKeepAlive();
				client.disconnect();
			} catch (MqttPersistenceException e) {
				logError("MqttException" + (e.getMessage() != null ? e.getMessage() : " NULL" ),e);
			}
		}

		/*
		 * Send a request to the message broker to be sent messages
		 * published with the specified topic name. Wildcards are allowed.
		 */
		final void subscribe(String topicName) throws MqttException, MqttNotConnectedException {
			if (client != null && client.isConnected()) {
				String[] topics = {topicName};
				client.subscribe(topics, subscribeQos);
			} else {
				log("Connection errorNo connection");
			}
		}

		// Sends a message to the message broker, requesting that it be published
		// to the specified topic.
		private void publish(String topicName, String message) throws MqttException {
			if (client != null && client.isConnected()) {
				client.publish(topicName, message.getBytes(), publishQos, publishRetained);
			} else {
				log("No connection to public to");
			}
		}

		/**
		 * Connection lost
		 */
		@Override
		public void connectionLost() throws Exception {
			log	("Loss of connectionconnection downed");
			cancelKeepAlive();
			// This is cleared before RECONNECT is sent, so reconnect() sees no session and
			// connects.
			mqttConnection = null;
			// Called on the MQTT client's thread: the reconnect runs on the service's (main) thread,
			// where the new connection's handler finds a Looper.
			startService(new Intent(PushService.this, PushService.class).setAction(ACTION_RECONNECT));
		}

		/**
		 * Handles a published message and logs it.
		 */
		@Override
		public void publishArrived(String topicName, byte[] payload, int qos, boolean retained) {

			String s;
			try {
				// UTF-8 is a required Java charset, so the catch branch is not expected to run.
				s = new String(payload, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				s = null;
			}
			handlePushMessage(s);
			log("Got message: " + s);
		}


	    // Sends a keep-alive to the message broker
		public void sendKeepAlive() throws MqttException {
			log("Sending keep alive");
			// publish to the keepalive topic
			String topic = ACTION_PREFIX + "/keepalive";
			// The payload is the device ID on <prefix>/keepalive, sent with QoS 0 and not
			// retained.
			publish(topic, deviceId);
		}


		class ConnectTask implements Runnable {

			@Override
			public void run() {
				// Connect and notify the handler
				try {
					client.connect(clientId, CLEAN_SESSION, KEEP_ALIVE_SECONDS);
					// Subscribing and scheduling keep-alives are moved to the handler's thread.
					handler.sendEmptyMessage(MESSAGE_CONNECTED);
				} catch (Exception e) {
					logError("AsyncTask MqttException" + (e.getMessage()!= null?e.getMessage():" NULL" ),e);
					e.printStackTrace();
					synchronized (PushService.this) {
						// Only this attempt's own reference is cleared. A newer connection created
						// meanwhile must stay.
						if (mqttConnection == MqttConnection.this) {
							mqttConnection = null;
						}
					}
					if (isNetworkConnected()) {
						scheduleReconnect(lastConnectTime);
					}
				}


			}

		}

		/**
		 * Field initializers run before the constructor body, so this exists before ConnectTask is
		 * queued. The constructing thread must have a Looper.
		 */
		private Handler handler = new MqttConnectedHandler(this);
	}

	/**
	 * Shows a received push message as a dialog or a notification.
	 */
	@SuppressLint("NewApi")
	private void handlePushMessage(String s) {
		Notification notification = new Notification();
		notification.defaults = Notification.DEFAULT_ALL;
		boolean sound = false, revibrate = false;
		sound = ConfigManager.getInstance().getBooleanKey("dortadex_conf_message_sound", true);
		revibrate = ConfigManager.getInstance().getBooleanKey("dortadex_conf_message_revibrate", true);
		String url = ConfigManager.getInstance().getStringKey("dortadex_conf_sound_uri","");
		// Sound and vibrate both on with a custom URI: custom sound plus default vibrate and
		// lights. The branches below cover the remaining combinations.
		if( sound && revibrate && !TextUtils.isEmpty( url) && !("default".equals(url)) ) {
			notification.sound = Uri.parse(url);
			notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		}else if( sound && revibrate && ( TextUtils.isEmpty(url) || "default".equals(url) ) ) {
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		} else if( sound && !revibrate && !TextUtils.isEmpty( url) &&  !("default".equals(url)) ) {
			notification.defaults = Notification.DEFAULT_LIGHTS;
			notification.sound = Uri.parse(url);
		} else if(sound && !revibrate && ( TextUtils.isEmpty(url) || "default".equals(url) ) ) {
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
		} else if(!sound && revibrate ) {
			notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		} else if(!sound && !revibrate) {
			notification.defaults = Notification.DEFAULT_LIGHTS;
		} else {
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		}

		notification.icon = R.drawable.logo_message;
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		ResponseMessage msg;
		try {
			// Text that fails to parse is kept as the message of an empty ResponseMessage. A null
			// result skips the message.
			msg = JSON.parseObject(s, ResponseMessage.class);
		} catch (Exception e) {
			msg = new ResponseMessage();
			msg.setMessage(s);
			e.printStackTrace();
		}

		if ( null != msg ) {
			// Receipt is reported before the display decision, so code 5 messages are reported
			// too.
			PushInfoManager.getInstance(this).sendRecevInfoToServer(msg);
			int msgcode = msg.getMsgcode();
			Intent intent = new Intent();
			boolean show = true;
			// Code 1 opens the article. Code 8 also carries the folder and position 0. Code 5
			// shows nothing. Other codes show without extras.
			switch (msgcode) {
			case 1: // 每日精华点击跳转文章详情

				Article a = new Article();
				a.setId(msg.getArtid() + "");
				a.setTitle(msg.getMessage());
				intent.putExtra(EXTRA_PUSH_ARTICLE, a);
				intent.putExtra(EXTRA_IS_NOTIFITION, 1);
				break;
			case 5:
				show = false;
				break;
			case 8:
				Article a8 = new Article();
				a8.setId(msg.getArtid() + "");
				a8.setTitle(msg.getMessage());
				a8.setMsgcode(msg.getMsgcode()); // 点击通知栏跳转到早晚报
				a8.setF_folder_id(msg.getFolderid());
				intent.putExtra(EXTRA_PUSH_ARTICLE, a8);
				intent.putExtra(EXTRA_IS_NOTIFITION, 8);
				intent.putExtra("position", 0);
				break;
			default:
				break;
			}
			if (show) {
				String topActivityName = AppUtils.getTopClassName(this);
                // With a known top activity the message appears as DialogActivity. Otherwise it
                // becomes a status bar notification.
                if (topActivityName != null){
                	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	// useNewTask is left unchanged when DialogActivity is already on top.
                	if (!(topActivityName.endsWith("DialogActivity"))) {
                        if (topActivityName.endsWith("ArticleContentViewpager")) {
                            DialogActivity.useNewTask = true;
                        } else {
                            DialogActivity.useNewTask = false;
                        }
                    }

                    intent.setClass(this, DialogActivity.class);
                    startActivity(intent);
                } else {
                	// On tap, ReceiveInformationService routes by EXTRA_IS_NOTIFITION.
                	intent.setClass(this, ReceiveInformationService.class);

                    // artid is both the request code and the notification ID. A new message with
                    // the same artid replaces the earlier notification.
                    PendingIntent contentIntent = PendingIntent.getService(this, msg.getArtid(), intent, 0x8000000 | PendingIntent.FLAG_IMMUTABLE);
                    notification = NotificationFactory.build(this, notification, getResources().getString(R.string.app_name), msg.getMessage(), contentIntent);
                    notificationManager.notify(msg.getArtid(), notification);
                }
			}
		}
	}

	/**
	 * Check if we are online
	 */
	private boolean isNetworkConnected() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();

		// There is no active network at all.
		if (info == null) return false;
		return info.isConnected();
	}


	// Receives events about connectivity changes
	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo info =(NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

			// This reads the broadcast's own network extra, not the currently active network.
			boolean hasConnectivity = (info != null && info.isConnected()) ? true : false;

			log("Connectivity changed: connected=" + hasConnectivity);

			boolean push = ConfigStore.getInstance().getBooleanKey("dortadex_conf_message_push", true);

			if (hasConnectivity && push) {
				// This does nothing unless started and no session exists.
				reconnect();
			} else if (mqttConnection != null) {
				// without connectivity or with push turned off, tear down the MQTT connection
				mqttConnection.disconnect();
				// The pending reconnect alarm is cancelled so it cannot reopen the session while
				// offline or with push off.
				cancelReconnect();
				mqttConnection = null;
			}
		}
	};
}
