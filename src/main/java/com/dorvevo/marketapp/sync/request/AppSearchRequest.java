package com.dorvevo.marketapp.sync.request;

import com.dorvevo.marketmob.task.request.ListRequest;

/**
 * The results of one search, by search type and keyword.
 */
public class AppSearchRequest extends ListRequest {
}
