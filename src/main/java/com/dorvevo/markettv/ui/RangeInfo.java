/*
 * Mutable record of one gallery item: its drawable, size, position and whether it still needs
 * drawing, tied to the ScreenGalery that owns it.
 */
package com.dorvevo.markettv.ui;

import android.graphics.drawable.Drawable;

class RangeInfo {
	public float width;
	public float height;
	public float posX;
	public float posY;
	public boolean needDraw;
	public Drawable drawable;
	final ScreenGalery galery;

	public RangeInfo(ScreenGalery g) {
		this.galery = g;
		// New entries start out marked for drawing.
		needDraw = true;
	}

	public String toString() {
		return (new StringBuilder()).append("RangeInfo [drawable=").append(drawable)
				.append(", height=").append(height).append(", needDraw=")
				.append(needDraw).append(", width=").append(width).append(", x=")
				.append(posX).append(", y=").append(posY).append("]").toString();
	}
}
