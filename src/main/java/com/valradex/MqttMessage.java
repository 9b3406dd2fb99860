/*
 * Plain holder posted on the default EventBus for received messages and subscribe confirmations,
 * carrying a topic, text and an optional bitmap.
 */
package com.valradex;

import android.graphics.Bitmap;

public class MqttMessage {
    private String topic;    //topic
    private String message;  //消息内容
    private Bitmap image;    //图片

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    public String getMessage() {
        return message;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
    public String getTopic() {
        return topic;
    }

    @Override
    public String toString() {
        // The bitmap appears through its own toString(), not its pixels.
        return "MQTTMessage{" +
                "topic='" + topic + '\'' +
                ", message='" + message + '\'' +
                ", img=" + image +
                '}';
    }
}
