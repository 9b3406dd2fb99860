/*
 * Format patterns for MQTT topic names and a connection URI; values are filled into each %s
 * placeholder in order.
 */
package com.valradex;

public interface MqttTopics {

    String BETTING_TOPIC_FORMAT = "soccer/betting/%s";

    String ODDS_TOPIC_FORMAT = "soccer/%s/odds";

    String INPLAY_ODDS_TOPIC_FORMAT = "soccer/inplay/%s/odds";

    String SCORE_TOPIC_FORMAT = "soccer/%s/score";

    String URI_FORMAT = "%s://%s:%s";

    String ROOM_TOPIC_FORMAT = "live/room/%s";

    String ROOM_INFO_TOPIC_FORMAT = "live/room/%s/info";

    String INCIDENT_TOPIC_FORMAT = "soccer/%s/incident";
}
