package com.dorvevo.marketapp.task.request;

import com.dorvevo.marketmob.task.request.ListRequest;

/**
 * The advert list of a grid page; the record cache keeps its items.
 */
public class AdvertListRequest extends ListRequest {
}
