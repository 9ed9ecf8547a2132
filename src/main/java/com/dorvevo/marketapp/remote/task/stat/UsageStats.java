package com.dorvevo.marketapp.remote.task.stat;

import com.dorvevo.marketmob.task.request.Request;

/**
 * The start-up usage report; its answer is the category list, kept in the memory cache.
 */
public class UsageStats extends Request {
}
