/*
 * Paho callback installed on the MqttAndroidClient by MqttManager. Each incoming payload is
 * decoded to a String, wrapped in this package's MqttMessage and posted on the default EventBus.
 * After every successful connect, including automatic reconnects, it resubscribes each topic
 * recorded in the MqttManager singleton.
 */
package com.valradex;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.greenrobot.eventbus.EventBus;

public class MqttCallbackHandler implements MqttCallbackExtended {
    public static final String TAG = "c";


    private Context context;

    public MqttCallbackHandler(Context context) {
        this.context = context;
    }

    @Override
    public void messageArrived(String s, org.eclipse.paho.client.mqttv3.MqttMessage mqttMessage) {
        //处理推送消息
        try {
            com.pelrania.myutils.LogUtils2.log("mqtt", s);
            // Decodes the payload bytes with the platform default charset.
            String str = new String(mqttMessage.getPayload());
            // This is com.valradex.MqttMessage, not the Paho class named in the parameter, so
            // subscribers receive a topic and a String.
            MqttMessage message = new MqttMessage();
            message.setTopic(s);
            message.setMessage(str);

            //接收消息通过EventBus发出去
            EventBus.getDefault().post(message);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectionLost(Throwable throwable) {
        com.pelrania.myutils.LogUtils2.log("mqtt", "MQTT 连接断开");

    }


    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        com.pelrania.myutils.LogUtils2.log("mqtt", "deliveryComplete");
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        com.pelrania.myutils.LogUtils2.log("mqtt", "MQTT 连接成功");
        // If the singleton was destroyed, this builds a fresh manager whose topic map is empty,
        // and the loop below does nothing.
        MqttManager manager = MqttManager.getInstance(context);
        for (String topic : manager.getSubscribedTopics().values()) {
            manager.resubscribe(topic);
            com.pelrania.myutils.LogUtils2.log("mqtt", "订阅主题"+topic);
        }
    }
}
