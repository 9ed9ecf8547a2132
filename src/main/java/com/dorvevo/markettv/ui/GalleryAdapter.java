/*
 * Abstract gallery data source: an item count, a drawable per index, and a position callback.
 */
package com.dorvevo.markettv.ui;

import android.graphics.drawable.Drawable;

public abstract class GalleryAdapter {
	public abstract int getCount();

	public abstract Drawable getDrawable(int i);

	public abstract void setPosition(int i);
}
