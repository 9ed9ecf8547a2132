package com.dorvevo.marketapp.remote.task;

import com.dorvevo.marketmob.task.request.Request;

/**
 * Commits the disliked apps: in full weekly, incrementally daily.
 */
public class DislikeReport extends Request {
}
