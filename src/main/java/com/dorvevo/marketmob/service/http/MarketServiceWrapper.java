package com.dorvevo.marketmob.service.http;

import com.dorvevo.marketmob.AMApplication;

import java.util.List;

/**
 * The application's local service: the account and report calls over its HttpMarketService.
 */
public class MarketServiceWrapper extends AbstractLocalService {
	public MarketServiceWrapper(HttpMarketService service, AMApplication application) {
		super(service, application);
	}

	/** The installed-apps report (qt=2000) of the given scene. */
	public void submitAppList(List apps, int scene) {
		// The report goes straight to the service with nothing added.
		service.submitAppList(apps, scene);
	}

	/** The download-failure report (qt=5152). */
	public void reportDownloadStats(List busStatInfos) {
		service.reportDownloadStats(busStatInfos);
	}
}
