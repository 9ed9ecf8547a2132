package com.dorvevo.marketapp.remote.task;

import com.dorvevo.marketmob.task.request.Request;

/**
 * Tells the server an app was added to the collection (4101).
 */
public class CollectionRecord extends Request {
}
