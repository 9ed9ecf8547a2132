/*
 * Abstract indexed source of drawables with a known count.
 */
package com.dorvevo.markettv.ui;

import android.graphics.drawable.Drawable;

public abstract class ImageSource {
	public abstract int getCount();

	public abstract Drawable getDrawable(int paramInt);
}
