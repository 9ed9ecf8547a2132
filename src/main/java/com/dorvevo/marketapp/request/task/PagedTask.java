package com.dorvevo.marketapp.request.task;

import com.dorvevo.marketmob.task.request.ListRequest;

/**
 * The paged list the preview loads at start-up.
 */
public class PagedTask extends ListRequest {
}
