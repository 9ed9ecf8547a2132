package com.dorvevo.markettv.ui;

import android.graphics.drawable.Drawable;

/**
 * Per-item drawing state for an ImagesGalery: position, size, animated x and load flags.
 */
class GalleryItem
{
	final ImagesGalery galery;
	public float height;
	public float offsetX;
	public Drawable drawable;
	public float offsetY;
	public int index;
	public float width;
	public boolean reloadStarted;
	public boolean loadStarted;
	public float animX;

	GalleryItem(ImagesGalery imagesgalery)
	{
		
		super();
		galery = imagesgalery;
	}
}
