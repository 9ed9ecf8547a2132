/*
 * Service that builds its ServiceState objects by reflection from the app's state XML when it is
 * created. It passes each start intent that has an action to every state in config order, and
 * releases them on destroy. Each class named in the config needs a public constructor taking
 * AMApplication. A loading failure stops the remaining entries but keeps the states already added.
 * Dispatch and release failures are logged per state so the others still run. onBind returns null,
 * so the service can only be started, not bound.
 */
package com.dorvevo.marketmob;

import android.app.Service;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.IBinder;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 从xml配置加载状态对象，并将启动intent分发给它们
 */
public final class MobStateService extends Service {
	private ArrayList states = new ArrayList();
	private AMApplication app;

	public MobStateService() {

	}

	private void initStates() throws IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException,
			XmlPullParserException {
		// The parser is closed in finally even when a reflection step throws; an element lacking
		// key or name is skipped, and key is otherwise unused.
		XmlResourceParser parser = getResources().getXml(
				app.getStateConfigResId());
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlResourceParser.END_DOCUMENT) {
				if (eventType == XmlResourceParser.START_TAG) {
					if (parser.getName().equals("state")) {
						String key = parser.getAttributeValue(null, "key");
						String clsname = parser.getAttributeValue(null, "name");
						if (key != null && clsname != null) {
							Class cls = Class.forName(clsname);
							Constructor constructor = cls
									.getConstructor(new Class[] { AMApplication.class });
							ServiceState state = (ServiceState) constructor
									.newInstance(new Object[] { app });
							states.add(state);
						}
					}
				}
				eventType = parser.next();
			}
		} finally {
			parser.close();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// app must be set before initStates, because it supplies both the config resource id and
		// the constructor argument.
		app = (AMApplication) getApplication();
		try {
			initStates();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		for (Object obj : states) {
			try {
				((ServiceState) obj).release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将收到的intent分发给各个state
	 * 
	 * @param intent
	 * @param startId
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent, or one without an action, is ignored.
		if (intent != null && intent.getAction() != null) {
			for (Object obj : states) {
				try {
					((ServiceState) obj).handleIntent(intent, startId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
