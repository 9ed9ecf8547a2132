/*
 * Handler that, on message 10, passes SearchNotField's cached request to its statistics and then
 * clears it. The field is held weakly, so messages that arrive after it is collected are dropped.
 */
package com.dorvevo.markettv.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SearchHandler extends Handler {
	public SearchHandler(SearchNotField searchAutoSuggestField) {
		fieldRef=new WeakReference(searchAutoSuggestField);
	}

	private final WeakReference fieldRef;

	public void handleMessage(Message msg) {
		SearchNotField field=(SearchNotField)this.fieldRef.get();
		if (field != null) {
			switch (msg.what) {
			case 10: {
				if (field.cachedRequest != null) {

					field.statistics.submit(field.cachedRequest);
					// Clearing the request stops a repeated message 10 from submitting the same
					// request twice.
					field.cachedRequest = null;
				}

				break;
			}
			default:
				break;
			}
		}
	}
}
