package com.dorvevo.marketapp.remote.task;

import com.dorvevo.marketmob.task.request.ListRequest;

/**
 * The list codes 107 and 108 move apps into and out of, against the update check's list.
 */
public class FavoriteStore extends ListRequest {
}
