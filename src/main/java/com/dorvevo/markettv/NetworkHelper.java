package com.dorvevo.markettv;

import com.dorvevo.marketmob.work.Worker;

/**
 * The application's first worker (createNetworkWorker); nothing calls it beyond its creation.
 */
public class NetworkHelper extends Worker {
	/**
	 * Only passes the application on to Worker and adds no behaviour of its own.
	 */
	public NetworkHelper(MarketApplication app) {
		super(app);
	}
}
