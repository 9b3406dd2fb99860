/*
 * Turns a gzip or zlib byte array into one UTF-8 string. Each public method wraps the bytes in the
 * matching inflating stream and passes it to read, which collects all of it in memory before
 * decoding. Both methods print the stack trace and return null instead of throwing when the data
 * can't be inflated.
 */
package com.dalmenex.kit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * Decodes gzip and zlib response bodies to text.
 */
public class ZipHelper {

    public static String decompressForGzip(byte[] compressed) {
        try {
            return read(new GZIPInputStream(new ByteArrayInputStream(compressed)));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decompressToStringForZlib(byte[] compressed) {
        try {
            return read(new InflaterInputStream(new ByteArrayInputStream(compressed)));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decoding once after the loop, not per chunk, keeps a multi-byte UTF-8 character that
        // straddles two 4096-byte reads intact.
        return new String(out.toByteArray(), Charset.forName("UTF-8"));
    }
}
