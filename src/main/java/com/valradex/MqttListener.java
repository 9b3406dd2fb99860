/*
 * Callback contract for MQTT events: a message with its topic and QoS, a lost connection, a
 * finished delivery, and the success or failure of an action token.
 */
package com.valradex;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public interface MqttListener {
    void onMessage(String topic, String msg, int qos);

    void onConnectionLost(Throwable cause);

    void onDeliveryComplete(IMqttDeliveryToken token);

    void onSuccess(IMqttToken token);

    void onFailure(IMqttToken token, Throwable exception);
}
