package com.dorvevo.marketfac;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.AModule;
import com.dorvevo.marketui.MarketActivity;

/**
 * The facade (skin) module, fac_module: themed drawables by name, and the hooks every market
 * activity calls on a click and on start.
 */
public class FacModule extends AModule {

	public FacModule(AMApplication app, String moduleName) {
		super(app, moduleName);
	}

	/**
	 * The lifecycle hooks do nothing, since the default facade has nothing to set up, load or
	 * refresh.
	 */
	@Override
	protected void onInit() {
	}

	@Override
	protected void handleModuleMessage(Message msg) {
	}

	@Override
	protected void onLoadConfig() {
	}

	@Override
	protected void onStart() {
	}

	@Override
	public void refresh() {
	}

	/** The default facade changes nothing on a click. */
	public void handleClick(View view) {
	}

	/** The default facade changes nothing on an activity start. */
	public void onActivityStart(MarketActivity activity) {
	}

	/** The drawable the facade names key, or the default resource when it has none. */
	public Drawable loadDrawable(String key, int defaultResId) {
		// getIdentifier looks only in the app's own package and returns 0 when it has no drawable
		// by that name. In that case the default resource is used.
		Resources res = app.getResources();
		int id = res.getIdentifier(key, "drawable", app.getPackageName());
		return res.getDrawable(id != 0 ? id : defaultResId);
	}
}
