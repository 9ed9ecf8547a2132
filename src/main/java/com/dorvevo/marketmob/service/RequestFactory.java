/*
 * Declares one builder per request type. Each builder turns its arguments into a RequestParams for
 * BaseMarketService to send. buildSignedPacketRequest needs the PacketInfo that a packet exchange
 * yields, and buildTokenLoginRequest needs the TokenInfo from the login reply, so the sign-in
 * requests are built in that order.
 */
package com.dorvevo.marketmob.service;

import com.dorvevo.marketmob.passport.PacketInfo;
import com.dorvevo.marketmob.passport.TokenInfo;
import com.dorvevo.marketmob.service.http.RequestParams;

import java.util.List;

/**
 * Builds the requests of HttpMarketService (RequestBuilder).
 */
public interface RequestFactory {
	RequestParams buildPacketRequest(PacketInfo packet);

	RequestParams buildSignedPacketRequest(PacketInfo packet, String account, String password, String recentLoadAccount);

	RequestParams buildTokenLoginRequest(TokenInfo tokenInfo, String account, String imei, String imsi, String model);

	/**
	 * buildUrlRequest is the only builder that declares ServiceException, so a bad url can fail
	 * while the request is being built, before anything is sent.
	 */
	RequestParams buildUrlRequest(String url) throws ServiceException;

	RequestParams buildSignatureRequest(String signature, String md5);

	RequestParams buildRegisterRequest(String account, String password, int registerType, String imei, String imsi, String model);

	RequestParams buildEmailRequest(String account, String password, String email, int registerType, String safeEmailKey);

	RequestParams buildFeedbackRequest(String name, String feedback, String sdkName, String sdkVersion, String extra);

	RequestParams buildReportRequest(List allBusStatInfo);

	RequestParams buildAppListRequest(List allAppInfo, int scene);

	RequestParams buildAppDetailRequest(String packageName);

	RequestParams buildSearchRequest(String name);
}
