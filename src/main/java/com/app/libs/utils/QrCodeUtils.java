/*
 * Encodes the text with ZXing's QRCodeWriter, then copies the bit matrix into a bitmap pixel by
 * pixel.
 */
package com.app.libs.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws a QR code.
 */
public class QrCodeUtils {

    /**
     * A black-on-white square QR code of the given side in pixels; null when the text can't be
     * encoded.
     */
    public static Bitmap createQrCode(String text, int size) {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Pixels are stored row by row: the pixel at (x, y) goes to index y * size + x, so
                // with size 200 the point (3, 1) lands at 203.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
