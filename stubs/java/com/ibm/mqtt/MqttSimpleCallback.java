// Stand-in for IBM wmqtt's MqttSimpleCallback (not served by any registry); called from Paho's callback thread.
package com.ibm.mqtt;

public interface MqttSimpleCallback {

	void connectionLost() throws Exception;

	void publishArrived(String topicName, byte[] payload, int qos, boolean retained) throws Exception;
}
