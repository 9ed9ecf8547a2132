package com.dorvevo.marketapp.sync.request;

import com.dorvevo.marketmob.task.request.Request;

/**
 * Loads the hot words into the memory cache.
 */
public class HotWordRequest extends Request {
}
