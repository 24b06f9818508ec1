// Stand-in for IBM wmqtt's MqttPersistence (not served by any registry): the app passes null; messages are kept in memory.
package com.ibm.mqtt;

public interface MqttPersistence {
}
