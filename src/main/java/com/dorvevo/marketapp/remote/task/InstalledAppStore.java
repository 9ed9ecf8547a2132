package com.dorvevo.marketapp.remote.task;

import com.dorvevo.marketmob.task.request.ListRequest;

/**
 * The user's collection: 4101 adds an app to it, 4102 removes it.
 */
public class InstalledAppStore extends ListRequest {
}
