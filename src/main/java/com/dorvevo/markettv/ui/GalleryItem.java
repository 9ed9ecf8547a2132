package com.dorvevo.markettv.ui;

import android.graphics.drawable.Drawable;

/**
 * Per-item drawing state for an ImagesGalery: position, target position, scale, alpha and flags.
 */
class GalleryItem
{
	final ImagesGalery galery;
	public float alpha;
	public float offsetX;
	public Drawable drawable;
	public float width;
	public int index;
	public float targetOffsetX;
	public boolean visible;
	public boolean selected;
	public float scale;

	GalleryItem(ImagesGalery imagesgalery)
	{
		
		super();
		galery = imagesgalery;
	}
}
