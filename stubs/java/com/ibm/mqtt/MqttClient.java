// Stand-in for IBM wmqtt's MqttClient (not served by any registry): hands on to the served Paho client
// (org.eclipse.paho.client.mqttv3). The wmqtt address "tcp://host@port" becomes Paho's "tcp://host:port".
package com.ibm.mqtt;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttClient implements IMqttClient {

	private final String serverUri;
	private org.eclipse.paho.client.mqttv3.MqttClient paho;
	private volatile MqttSimpleCallback callback;

	private MqttClient(String serverUri) {
		this.serverUri = serverUri;
	}

	/**
	 * The persistence argument is ignored here, and each connect creates a Paho client with
	 * in-memory persistence, unlike wmqtt, which uses a persistence object it is given to store
	 * messages.
	 */
	public static IMqttClient createMqttClient(String broker, MqttPersistence persistence) throws MqttException {
		int at = broker.lastIndexOf('@');
		String uri = at < 0 ? broker : broker.substring(0, at) + ":" + broker.substring(at + 1);
		if (!uri.startsWith("tcp://") && !uri.startsWith("ssl://")) {
			throw new MqttException("Unsupported broker address: " + broker);
		}
		return new MqttClient(uri);
	}

	@Override
	public synchronized void connect(String clientId, boolean cleanSession, short keepAliveSeconds) throws MqttException {
		try {
			if (paho != null) {
				paho.close(true);
			}
			paho = new org.eclipse.paho.client.mqttv3.MqttClient(serverUri, clientId, new MemoryPersistence());
			paho.setCallback(new MqttCallback() {
				@Override
				public void connectionLost(Throwable cause) {
					MqttSimpleCallback target = callback;
					if (target != null) {
						try {
							target.connectionLost();
						} catch (Exception e) {
							Log.w("MqttClient", "connectionLost callback failed", e);
						}
					}
				}

				@Override
				public void messageArrived(String topic, MqttMessage message) throws Exception {
					MqttSimpleCallback target = callback;
					if (target != null) {
						target.publishArrived(topic, message.getPayload(), message.getQos(), message.isRetained());
					}
				}

				@Override
				public void deliveryComplete(IMqttDeliveryToken token) {
				}
			});
			MqttConnectOptions options = new MqttConnectOptions();
			options.setCleanSession(cleanSession);
			options.setKeepAliveInterval(keepAliveSeconds);
			paho.connect(options);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	@Override
	public synchronized void disconnect() throws MqttPersistenceException {
		if (paho == null) {
			return;
		}
		try {
			if (paho.isConnected()) {
				paho.disconnect();
			}
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			try {
				paho.disconnectForcibly();
			} catch (org.eclipse.paho.client.mqttv3.MqttException ignored) {
				// the connection is gone either way
			}
		} finally {
			try {
				paho.close(true);
			} catch (org.eclipse.paho.client.mqttv3.MqttException ignored) {
				// already closed
			}
			paho = null;
		}
	}

	@Override
	public void subscribe(String[] topics, int[] qos) throws MqttException {
		try {
			connected().subscribe(topics, qos);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	@Override
	public void publish(String topic, byte[] payload, int qos, boolean retained) throws MqttException {
		try {
			connected().publish(topic, payload, qos, retained);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	@Override
	public synchronized boolean isConnected() {
		return paho != null && paho.isConnected();
	}

	@Override
	public void registerSimpleHandler(MqttSimpleCallback callback) {
		this.callback = callback;
	}

	private synchronized org.eclipse.paho.client.mqttv3.MqttClient connected() throws MqttNotConnectedException {
		if (paho == null || !paho.isConnected()) {
			throw new MqttNotConnectedException("Not connected to " + serverUri);
		}
		return paho;
	}
}
