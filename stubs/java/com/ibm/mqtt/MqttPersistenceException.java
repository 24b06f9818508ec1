// Stand-in for IBM wmqtt's MqttPersistenceException (not served by any registry).
package com.ibm.mqtt;

public class MqttPersistenceException extends MqttException {

	public MqttPersistenceException(Throwable cause) {
		super(cause);
	}
}
