package com.dorvevo.marketapp.remote.task;

import com.dorvevo.marketmob.task.request.Request;

/**
 * Tells the server an app was removed from the collection (4102).
 */
public class UpdateRecord extends Request {
}
