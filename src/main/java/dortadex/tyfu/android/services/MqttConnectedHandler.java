package dortadex.tyfu.android.services;

import android.os.Handler;
import android.os.Message;

/**
 * Handler() binds to the Looper of the thread that constructs it, which is the thread that
 * constructs the MqttConnection. So MESSAGE_CONNECTED is handled on that thread.
 */
class MqttConnectedHandler extends Handler{

	final PushService.MqttConnection connection;
	
	MqttConnectedHandler(PushService.MqttConnection connection) {
		super();
		this.connection = connection;
	}
	@Override
	public void handleMessage(Message msg) {
		if (PushService.MESSAGE_CONNECTED == msg.what ){ 

			// Register callback to get message notifications
			connection.client.registerSimpleHandler(connection);

			// Subscribe to the topic named by the device ID.
			try {
				// A subscribe failure is only printed. The log, connect time and keep-alive below
				// still run.
				connection.outer.mqttConnection.subscribe(connection.clientId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			connection.outer.log("Connection established to " + connection.host + " on topic " + connection.clientId);                            

			// Save start time
			connection.outer.lastConnectTime = System.currentTimeMillis();

			// Start the keep-alives
			connection.outer.scheduleKeepAlive();
		}
	}

}
