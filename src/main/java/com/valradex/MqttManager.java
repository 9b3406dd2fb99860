/*
 * Process-wide holder of one Paho MqttAndroidClient. connect() builds the client from stored
 * preferences, and the subscribe and unsubscribe variants forward requests while recording topics
 * in subscribedTopics. MqttCallbackHandler reads that map after each connect to resubscribe
 * through resubscribe(). destroyInstance() disconnects and releases the client and drops the
 * singleton, so the next getInstance() starts with no client and an empty topic map.
 */
package com.valradex;

import android.content.Context;

import com.app.libs.base.MainApplication;
import com.dalmenex.R;
import com.pelrania.myutils.AppInfoUtils;
import com.dalmenex.utils.SharedPreferencesHelper;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MqttManager {
    public static final String TAG = "mqtt";
    public static final String HOST_PROPERTY = "event.mqtt.host";

    private MqttAndroidClient client;
    private MqttCallback callback;
    private static MqttManager instance;
    /**
     * Static connection settings, overwritten on every connect() call.
     */
    private static String serverUri;
    private static String clientId;
    private static String username;
    private static String password;
    /**
     * Topic-to-same-topic map of topics requested here; entries are added once a request is sent,
     * not when the broker confirms it.
     */
    private Map<String, String> subscribedTopics;
    private Context context;
    /**
     * Kept from the last connect() so reconnect() can reuse it.
     */
    private MqttConnectOptions connectOptions;

    private MqttManager(Context context) {
        callback = new MqttCallbackHandler(context);
        subscribedTopics = new HashMap<>();
        this.context = context;
    }

    /**
     * 创建链接
     */
    public boolean connect() {
        try {
            // An already connected client is kept and true is returned without touching any
            // settings.
            if (client != null && client.isConnected()) {
                return true;
            }
            // The id is "android/" plus 32 hex digits, then "/" and the device id when one is
            // available. Because the id is new on every call, a persistent session from an earlier
            // call is not resumed.
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            String imei = null;
            if (context != null) {
                imei = AppInfoUtils.getDeviceId(context);
            }
            if (imei != null) {
                clientId = "android/" + uuid + "/" + imei;
            } else {
                clientId = "android/" + uuid;
            }
            serverUri = "tcp://" + SharedPreferencesHelper.getInstance().getString("awt.live.mqtt.host", defaultHost()) + ":" + SharedPreferencesHelper.getInstance().getString("awt.live.mqtt.port", "1883");
            username = SharedPreferencesHelper.getInstance().getString("awt.live.mqtt.username", "sub");
            password = SharedPreferencesHelper.getInstance().getString("awt.live.mqtt.password", "YOUR_MQTT_PASSWORD");
            // Any earlier, disconnected client is released before being replaced, so its resources
            // are not left registered.
            if (client != null) {
                release(client);
            }
            //初始化实例
            client = new MqttAndroidClient(context, serverUri, clientId);

            if (callback != null) {
                com.pelrania.myutils.LogUtils2.log("mqtt", "连接");

                client.setCallback(callback);
            }
            connectOptions = new MqttConnectOptions();
            // Keeps the broker session and lets Paho reconnect on its own, with a 60-second
            // connect timeout and a 30-second keep-alive.
            connectOptions.setCleanSession(false);
            connectOptions.setAutomaticReconnect(true);
            connectOptions.setConnectionTimeout(60);

            connectOptions.setKeepAliveInterval(30);
            connectOptions.setUserName(username);
            connectOptions.setPassword(password.toCharArray());

            // The connection is asynchronous; the method returns true even when this throws or the
            // broker later refuses the connection.
            client.connect(connectOptions);
        } catch (MqttException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The broker's host until the server's parameters name one: the system property
     * event.mqtt.host, else the string resource mqtt_host.
     */
    private String defaultHost() {
        String host = System.getProperty(HOST_PROPERTY);
        return host != null ? host : context.getString(R.string.mqtt_host);
    }

    public static MqttManager getInstance(Context context) {
        // The context argument is ignored; the application context is always used.
        if (instance == null) {
            instance = new MqttManager(MainApplication.getAppContext());
        }
        return instance;
    }

    public static void destroyInstance() {
        // If disconnect() throws, the exception is printed and the old instance stays in place.
        try {
            if (instance != null) {
                instance.disconnect();
                instance = null;
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public Map<String, String> getSubscribedTopics() {
        return subscribedTopics;
    }

    /**
     * 断开连接
     */
    private void disconnect() throws MqttException {
        // The client is captured in a final local so the asynchronous callbacks release this
        // client even if the field changes later.
        final MqttAndroidClient old = client;
        // A connected client is released after its disconnect completes, whether or not it
        // succeeds; an unconnected one is released at once.
        if (old != null && old.isConnected()) {
            old.disconnect(null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    release(old);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    release(old);
                }
            });
        } else if (old != null) {
            release(old);
        }
        // After this, reconnect() on the same instance would install a null callback.
        if (callback != null)
            callback = null;
    }

    private static void release(MqttAndroidClient old) {
        // Unregisters the client's Android resources before closing it.
        old.unregisterResources();
        old.close();
    }

    private void clearState() {

    }

    /**
     * 发布一个消息到指定的topic
     */
    public void publish(String topic, org.eclipse.paho.client.mqttv3.MqttMessage msg) {
        try {
            // Requires a client from connect(); with none this throws NullPointerException, which
            // is not caught.
            client.publish(topic, msg);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public boolean hasClient() {
        return client != null;
    }

    /**
     * 取消某个topic的订阅
     */
    public boolean unsubscribe(String topic) {
        // Returns false and leaves the map untouched when not connected. Otherwise the topic is
        // dropped from the map right after the request is sent, without waiting for the broker's
        // answer.
        if (client != null && client.isConnected()) {
            try {
                client.unsubscribe(topic, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        com.pelrania.myutils.LogUtils2.log("mqtt", "取消订阅成功");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    }
                });
                subscribedTopics.remove(topic);
                return true;
            } catch (MqttException e) {
            }
        }
        return false;
    }


    /**
     * 开始监听某主题
     */
    public boolean subscribe(final String topic, int qas) {
        if (client != null && client.isConnected()) {
            com.pelrania.myutils.LogUtils2.log(TAG, "Subscribing to topic \"" + topic + "\" qas " + qas);
            try {
                // On the broker's confirmation a local MqttMessage with fixed text is posted on
                // EventBus, so subscribers learn that the topic is active. Failures are silent.
                client.subscribe(topic, qas, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        com.pelrania.myutils.LogUtils2.log("mqtt", "订阅成功 " + topic);

                        MqttMessage message = new MqttMessage();
                        message.setTopic(topic);
                        message.setMessage("huanyingziji");
                        EventBus.getDefault().post(message);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    }
                });
                subscribedTopics.put(topic, topic);
                return true;
            } catch (MqttException ex) {
            }
        }
        return false;
    }

    /**
     * 开始监听某主题
     *
     * @param topic     主题
     * @param qas       质量
     * @param context   ctx
     * @param listener  回调
     */
    public boolean subscribe(String topic, int qas, Object context, IMqttActionListener listener) {
        // The caller's listener gets the broker's outcome; context is passed through unchanged to
        // Paho.
        if (client != null && client.isConnected()) {
            try {
                client.subscribe(topic, qas, context, listener);
                subscribedTopics.put(topic, topic);
                return true;
            } catch (MqttException ex) {
            }
        }
        return false;
    }


    /**
     * 取消监听主题
     */
    public boolean unsubscribe(String[] topic) {
        if (client != null && client.isConnected()) {
            try {
                // The map is updated only when this call does not throw.
                client.unsubscribe(topic);
            } catch (MqttException e) {
                return false;
            }

            for (String string : topic) {
                subscribedTopics.remove(string);
            }
            return true;

        } else
            return false;
    }

    /**
     * 开始监听某主题
     */
    public boolean subscribe(String[] topicFilter, int[] qos) {
        if (client != null && client.isConnected()) {
            try {

                // qos pairs with topicFilter by index, so both arrays need the same length.
                client.subscribe(topicFilter, qos);

                for (String string : topicFilter) {
                    subscribedTopics.put(string, string);
                }
                return true;
            } catch (MqttException ex) {
                ex.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 开始监听某主题
     *
     * @param topicFilter 主题
     * @param qos         质量
     * @param context     ctx
     * @param listener    回调
     */
    public boolean subscribe(String[] topicFilter, int[] qos, Object context, IMqttActionListener listener) {
        if (client != null && client.isConnected()) {
            try {

                client.subscribe(topicFilter, qos, context, listener);

                for (String string : topicFilter) {
                    subscribedTopics.put(string, string);
                }
                return true;
            } catch (MqttException ex) {
                ex.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public void close() {
        // Requires a client; it is not nulled afterwards, so hasClient() still returns true.
        client.unregisterResources();
        client.close();
    }

    /**
     * Unsubscribes and, on success, subscribes again with QoS 0, so any other QoS is not kept. The
     * method always returns false.
     */
    public boolean resubscribe(final String topic) {
        if (client != null && client.isConnected()) {
            try {
                client.unsubscribe(topic, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        com.pelrania.myutils.LogUtils2.log("mqtt", "取消订阅成功");
                        subscribe(topic, 0);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    }
                });
            } catch (MqttException e) {
            }
        }
        return false;
    }


    public void reconnect() {
        // Acts only on an existing, disconnected client and reuses the options from the last
        // connect().
        if (client != null && !client.isConnected()) {
            try {
                client.setCallback(callback);
                client.connect(connectOptions);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }
}
