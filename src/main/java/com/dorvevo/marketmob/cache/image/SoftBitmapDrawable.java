/*
 * Wraps a bitmap in a Drawable that draws it scaled into its bounds through a filtering Paint
 * while holding it only softly. The intrinsic size is taken once at construction, so layout still
 * works after the bitmap is collected. draw skips a collected or recycled bitmap, which leaves the
 * area empty. Alpha and color filter changes go to the one paint used for every draw.
 */
package com.dorvevo.marketmob.cache.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

/**
 * Draws a bitmap held through a soft reference, so memory pressure may collect it; getBitmap then
 * returns null and the owner reloads the image.
 */
public class SoftBitmapDrawable extends Drawable {

	private final SoftReference<Bitmap> bitmapRef;

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private final int width;

	private final int height;

	public SoftBitmapDrawable(Bitmap bitmap) {
		bitmapRef = new SoftReference<Bitmap>(bitmap);
		// A null bitmap gives -1 for both sizes, which Drawable reads as having no intrinsic size.
		width = bitmap == null ? -1 : bitmap.getWidth();
		height = bitmap == null ? -1 : bitmap.getHeight();
	}

	public Bitmap getBitmap() {
		return bitmapRef.get();
	}

	@Override
	public void draw(Canvas canvas) {
		Bitmap bitmap = getBitmap();
		if (bitmap != null && !bitmap.isRecycled())
			canvas.drawBitmap(bitmap, null, getBounds(), paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Reported as translucent whatever the bitmap's format, because a collected bitmap leaves
		// its area undrawn.
		return PixelFormat.TRANSLUCENT;
	}
}
