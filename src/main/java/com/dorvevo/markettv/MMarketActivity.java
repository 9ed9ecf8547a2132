/*
 * Common base for this package's activities; onCreate only defers to MarketActivity.
 */
package com.dorvevo.markettv;

import android.os.Bundle;

import com.dorvevo.marketui.MarketActivity;

public abstract class MMarketActivity extends MarketActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
