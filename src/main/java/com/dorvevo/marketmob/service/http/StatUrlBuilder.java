package com.dorvevo.marketmob.service.http;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.config.DeviceInfo;
import com.dorvevo.marketmob.util.UrlEncoder;

/**
 * The simple report (qt=2005): the device's ids, versions and session, sent to the market API.
 */
public class StatUrlBuilder {
	private final AMApplication app;

	public StatUrlBuilder(AMApplication app) {
		this.app = app;
	}

	public String getStatUrl() {
		return HttpMarketService.SERVICE_URL;
	}

	public String getStatQuery() {
		DeviceInfo info = app.getMarketConfig();
		// Null values become empty. vcode is a number and is sent unencoded.
		return "qt=2005&imei=" + UrlEncoder.encode(info.getDeviceId()) + "&mver=" + UrlEncoder.encode(info.getVersion())
				+ "&vcode=" + info.getAppVersionCode() + "&cid=" + UrlEncoder.encode(info.getCid())
				+ "&sid=" + UrlEncoder.encode(app.getClientToken());
	}
}
