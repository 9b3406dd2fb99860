/*
 * Glide BitmapTransformation that redraws an image into a bitmap of the same size, clipped to a
 * rounded rectangle. The radius is given in dp and converted once to pixels in the constructor,
 * and the drawing reuses a pooled bitmap when Glide's pool has one.
 */
package com.app.libs.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆角变换器
 *
 */
public class RoundedCornersTransformation extends BitmapTransformation {

	/**
	 * Corner radius in pixels, already multiplied by screen density.
	 */
	private float radius = 0f;

	public RoundedCornersTransformation(Context context) {
		// Default radius of 4 dp.
		this(context, 4);
	}

	public RoundedCornersTransformation(Context context, int cornerRadiusDimens) {
		super();
		// Density comes from the system display metrics and the context goes unused. Example:
		// density 3.0 with 4 dp gives a 12 px radius.
		radius = Resources.getSystem().getDisplayMetrics().density * cornerRadiusDimens;
	}

	private Bitmap applyRoundCorners(BitmapPool pool, Bitmap bitmap) {
		if (null == bitmap) {
			return null;
		}
		// ARGB_8888 keeps an alpha channel, so the area outside the rounded corners stays
		// transparent.
		Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		// If pool.get gives null, a new ARGB_8888 bitmap of the input size is used instead.
		if (result == null) {
			result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		// The shader fills the rounded rectangle with the source pixels. CLAMP has no visible
		// effect because the rectangle matches the bitmap's own size.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(rectF, radius, radius, paint);
		return result;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		// outWidth and outHeight are ignored, so the output always keeps the input's dimensions.
		return applyRoundCorners(pool, toTransform);
	}

	@Override
	public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

	}

	/**
	 * Combines the class name with the rounded pixel radius, for example 12.0 px gives the class
	 * name followed by "12".
	 */
	public String getId() {
		return RoundedCornersTransformation.class.getName() + Math.round(radius);
	}


}
