package com.dorvevo.marketmob.task.request;

/**
 * Checks the server for a newer market version; force makes the user hear the answer.
 */
public class MarketUpdateRequest extends Request {
	public MarketUpdateRequest(boolean force) {
		// Sets force in Request, which isForce returns.
		this.force = force;
	}

	/** Only one market update check at a time: any two match. */
	@Override
	public boolean matches(Request request) {
		return request instanceof MarketUpdateRequest;
	}
}
