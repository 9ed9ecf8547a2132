package com.dorvevo.marketapp.remote.task.stat;

import com.dorvevo.marketmob.task.request.Request;

/**
 * Reports the removal of a package that was in the banner cache.
 */
public class CommitRequest extends Request {
}
