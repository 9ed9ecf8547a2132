package com.dorvevo.marketapp.task.app;

import com.dorvevo.marketmob.task.request.Request;

/**
 * Loads an app's summary (description, screenshots) into the app.
 */
public class AppDetailTask extends Request {
}
