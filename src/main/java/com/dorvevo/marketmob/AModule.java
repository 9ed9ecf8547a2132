/*
 * Base for business modules that take part in the application's message dispatch. init may run
 * only once per instance. It registers the module with the application's handler before onInit,
 * onLoadConfig and onStart, so the module gets app messages from the start. addHandler has no null
 * check, so init must run after AMApplication has created its handler. handleMessage logs any
 * exception from handleModuleMessage instead of passing it to the dispatcher. refreshModules calls
 * refresh on each registered module.
 */
package com.dorvevo.marketmob;

import android.content.Intent;
import android.os.Message;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 业务模块基类，init中依次调用onInit、onLoadConfig、onStart
 */
public abstract class AModule extends LifecycleListener {
	protected AMApplication app;
	protected String moduleName;
	private volatile boolean initialized;

	public AModule(AMApplication app, String moduleName) {
		this.app = app;
		this.moduleName = moduleName;
	}

	protected abstract void onInit();

	public void startService(Intent intent) {
		app.startService(intent);
	}

	protected abstract void handleModuleMessage(Message msg);

	protected abstract void onLoadConfig() throws IOException,
			XmlPullParserException;

	public void sendAppMessage(Message msg) {
		app.sendAppMessage(msg);
	}

	protected abstract void onStart();

	@Override
	public void handleMessage(Message msg) {
		try {
			handleModuleMessage(msg);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void unregister() {
		app.removeHandler(this);
	}

	public abstract void refresh();

	/**
	 * 固定的初始化流程
	 * 
	 * @return 返回初始化好的对象
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public final AModule init() throws IOException, XmlPullParserException {
		// initialized is set before the steps run, so an init that throws cannot be retried on the
		// same instance.
		if (initialized) {
			throw new IllegalStateException("init module: " + moduleName
					+ " twice ?");
		}
		initialized = true;
		app.addHandler(this);
		onInit();
		onLoadConfig();
		onStart();
		return this;
	}

}
