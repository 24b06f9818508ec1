// Stand-in for IBM wmqtt's MqttNotConnectedException (not served by any registry).
package com.ibm.mqtt;

public class MqttNotConnectedException extends MqttException {

	public MqttNotConnectedException(String message) {
		super(message);
	}
}
