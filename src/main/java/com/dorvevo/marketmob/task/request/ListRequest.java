package com.dorvevo.marketmob.task.request;

/**
 * A request for a paged list of items; the data store keeps its items under it.
 */
public class ListRequest extends Request {
}
