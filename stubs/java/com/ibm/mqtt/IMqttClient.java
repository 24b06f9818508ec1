// Stand-in for IBM wmqtt's IMqttClient (not served by any registry); implemented by MqttClient on top of Paho.
package com.ibm.mqtt;

public interface IMqttClient {

	void connect(String clientId, boolean cleanSession, short keepAliveSeconds) throws MqttException;

	void disconnect() throws MqttPersistenceException;

	void subscribe(String[] topics, int[] qos) throws MqttException;

	void publish(String topic, byte[] payload, int qos, boolean retained) throws MqttException;

	boolean isConnected();

	void registerSimpleHandler(MqttSimpleCallback callback);
}
