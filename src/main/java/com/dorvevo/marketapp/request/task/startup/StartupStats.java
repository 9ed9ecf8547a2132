package com.dorvevo.marketapp.request.task.startup;

import com.dorvevo.marketmob.task.request.Request;

/**
 * The start-up exchange with the server: loads the download records and takes the session id.
 */
public class StartupStats extends Request {
}
