package com.dorvevo.marketapp.remote.task;

import com.dorvevo.marketmob.task.request.Request;

/**
 * Tells the server a downloaded app was installed.
 */
public class DownloadRecord extends Request {
}
