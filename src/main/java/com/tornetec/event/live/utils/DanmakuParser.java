/*
 * Turns the loader's XML stream into a Danmakus collection by walking pull-parser events and
 * building one BaseDanmaku from the comma-separated p attribute of each d element.
 */
package com.tornetec.event.live.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Reads the room's comments in the bilibili XML format that the loader holds: each
 * {@code <d p="seconds,type,size,color,...">text</d>} becomes one comment.
 */
public class DanmakuParser extends BaseDanmakuParser {

    @Override
    protected Danmakus parse() {
        Danmakus danmakus = new Danmakus();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput((InputStream) mDataSource.data(), "UTF-8");
            // Other tags and text are skipped. On an XML or IO error the loop stops and the
            // comments built so far are returned.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "d".equals(parser.getName())) {
                    String[] values = parser.getAttributeValue(null, "p").split(",");
                    BaseDanmaku danmaku = new BaseDanmaku(Integer.parseInt(values[1]));
                    // Converts seconds to milliseconds, so "12.5" gives 12500.
                    danmaku.setTime((long) (Float.parseFloat(values[0]) * 1000));
                    danmaku.textSize = Float.parseFloat(values[2]);
                    // The colour arrives as a plain RGB number and ORing in full alpha makes it
                    // opaque: 16777215 (0xFFFFFF) becomes 0xFFFFFFFF, which is -1 as an int.
                    danmaku.textColor = (int) (0xFF000000 | Long.parseLong(values[3]));
                    // nextText reads the element's text and leaves the parser on its end tag, so
                    // the loop's next() steps past it.
                    danmaku.text = parser.nextText();
                    danmakus.addItem(danmaku);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return danmakus;
    }
}
