// Stand-in for IBM wmqtt's MqttException (not served by any registry); wraps Paho's errors.
package com.ibm.mqtt;

public class MqttException extends Exception {

	public MqttException(String message) {
		super(message);
	}

	public MqttException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
