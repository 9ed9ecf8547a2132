package com.dorvevo.marketapp.task.request;

import com.dorvevo.marketmob.task.request.Request;

/**
 * Loads the category tree into the memory cache.
 */
public class CategoryListRequest extends Request {
}
