/*
 * Runnable that plays a Scroller animation for ScreenGalery by posting itself frame after frame
 * and feeding the change in x to selectItem, until the scroll ends or the gallery starts another
 * one.
 */
package com.dorvevo.markettv.ui;

import android.widget.Scroller;

class ScreenScroller implements Runnable {
	ScreenScroller(ScreenGalery galery) {
		this.galery = galery;
		scroller = new Scroller(galery.getContext());
	}

	private void finishScroll(boolean selectItem) {
		scroller.forceFinished(true);
		if (selectItem)
			galery.selectItem(galery.selectedIndex);
	}

	public void stopScroll(boolean selectItem) {
		// Removing pending posts first keeps an already queued frame from running after the scroll
		// has been finished.
		galery.removeCallbacks(this);
		finishScroll(selectItem);
	}

	public void run() {
		if (galery.items.size() == 0) {
			finishScroll(true);
			return;
		}
		// Cleared before selectItem, so a new scroll started inside that call sets it back to true
		// and ends this loop.
		galery.scrolling = false;
		Scroller s = scroller;
		boolean more = s.computeScrollOffset();
		int x = s.getCurrX();
		// Previous minus current x; for example lastX 100 and x 70 gives 30.
		int delta = lastX - x;
		galery.selectItem(delta);
		if (more && !galery.scrolling) {
			lastX = x;
			galery.post(this);
		} else {
			finishScroll(true);
		}
	}

	ScreenGalery galery;
	private int lastX;
	private Scroller scroller;
}
