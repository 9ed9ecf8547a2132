/*
 * Serves drawables for an ImagesGalery from a list of ImageEntry objects, resolving each one
 * through the gallery's image cache.
 */
package com.dorvevo.markettv.ui;

import android.graphics.drawable.Drawable;

import com.dorvevo.marketmob.cache.image.ImageEntry;

import java.util.List;

class ListImageSource extends ImageSource {
	final ImagesGalery galery;

	public ListImageSource(ImagesGalery imagesgellery, List list) {
		super();
		galery = imagesgellery;
		images = list;
	}

	private List images;

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Drawable getDrawable(int i) {
		ImageEntry imageentry = (ImageEntry) images.get(i);
		// A null entry in the list yields a null drawable instead of a cache lookup.
		if (imageentry != null) {
			return galery.imageCache.getDrawable(imageentry);
		} else {
			return null;
		}
	}
}
