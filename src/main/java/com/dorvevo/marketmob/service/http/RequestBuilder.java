/*
 * Turns each service call's arguments into a RequestParams. Market calls become a query string
 * with a qt code passed to setUrl. Passport calls carry a PacketCodec-encoded body addressed to a
 * fixed passport endpoint. Reports and app lists carry a UTF-8 XML body, and plain downloads get a
 * full address plus timeouts. Builders only fill RequestParams and never send anything.
 */
package com.dorvevo.marketmob.service.http;

import java.io.UnsupportedEncodingException;
import java.util.List;

import com.dorvevo.marketmob.model.AppInfo;
import com.dorvevo.marketmob.model.BusStatInfo;
import com.dorvevo.marketmob.passport.PacketCodec;
import com.dorvevo.marketmob.passport.PacketInfo;
import com.dorvevo.marketmob.passport.TokenInfo;
import com.dorvevo.marketmob.service.RequestFactory;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.util.UrlEncoder;

public class RequestBuilder implements RequestFactory {
	@Override
	public RequestParams buildPacketRequest(PacketInfo packet) {
		PacketCodec packetCodec = new PacketCodec();
		// Both passport builders post to the same endpoint and differ only in how the body is
		// encoded.
		byte[] buf = packetCodec.encodePacket(packet);
		RequestParams requestParams = new RequestParams();
		requestParams.setContentType("https://regapi.acme.example/Packet/Default.ashx");
		requestParams.setBody(buf);
		return requestParams;
	}

	@Override
	public RequestParams buildSignedPacketRequest(PacketInfo packet,
			String account, String password, String recentLoadAccount) {
		PacketCodec packetCodec = new PacketCodec();
		// The account, the password as given by the caller and the recent account are encoded
		// together with the packet.
		byte[] buf = packetCodec.encodeLoginPacket(packet, account, password, recentLoadAccount);
		RequestParams requestParams = new RequestParams();
		requestParams.setContentType("https://regapi.acme.example/Packet/Default.ashx");
		requestParams.setBody(buf);
		return requestParams;
	}

	@Override
	public RequestParams buildTokenLoginRequest(TokenInfo tokenInfo,
			String account, String imei, String imsi, String model) {
		// Only ampersands and spaces are escaped in the token, so "a b&c" becomes "a%20b%26c";
		// other characters pass through unchanged.
		String safeToken = tokenInfo.getToken().replaceAll("&", "%26")
				.replaceAll(" ", "%20");
		// imei and imsi are appended without encoding, while account and model go through
		// UrlEncoder.
		String query = "qt=6003&username=" + UrlEncoder.encode(account) + "&token="
				+ safeToken + "&imei=" + imei + "&imsi=" + imsi + "&model="
				+ UrlEncoder.encode(model);
		RequestParams requestParams = new RequestParams();
		requestParams.setUrl(query);
		return requestParams;
	}

	@Override
	public RequestParams buildUrlRequest(String url) throws ServiceException {
		// Null, empty or whitespace-only addresses fail with a ServiceException of code 1.
		if ((url == null) || (url.trim().length() == 0))
			throw new ServiceException(1, "url == null || url.trim().length() == 0");

		// A relative path such as "/img/a.png" is appended directly to the fixed market prefix, so
		// it needs its own leading slash.
		if ((!url.startsWith("http://")) && (!url.startsWith("https://"))) {
			url = "http://market.appstore.example/service" + url;
		}

		RequestParams requestParams = new RequestParams();
		requestParams.setContentType(url);
		// Both timeouts are set to 5000 and gzip is turned off for these downloads only; other
		// builders keep the RequestParams defaults.
		requestParams.setConnectTimeout(5000);
		requestParams.setReadTimeout(5000);
		requestParams.setGzip(false);
		return requestParams;
	}

	@Override
	public RequestParams buildSignatureRequest(String signature, String md5) {
		// The signature and md5 are inserted as given, without encoding.
		String query = "qt=5151&signature=" + signature + "&md5=" + md5;
		RequestParams requestParams = new RequestParams();
		requestParams.setUrl(query);
		return requestParams;
	}

	@Override
	public RequestParams buildRegisterRequest(String account, String password,
			int registerType, String imei, String imsi, String model) {
		// The login type goes in as mode; account, password and model are encoded, while imei and
		// imsi are not.
		String query = "qt=6001&mode=" + registerType + "&username="
				+ UrlEncoder.encode(account) + "&password=" + UrlEncoder.encode(password) + "&imei="
				+ imei + "&imsi=" + imsi + "&model=" + UrlEncoder.encode(model);
		RequestParams requestParams = new RequestParams();
		requestParams.setUrl(query);
		return requestParams; 
	}

	@Override
	public RequestParams buildEmailRequest(String account, String password, String email,
			int registerType, String safeEmailKey) {
		// Works like the login request but uses qt=6002, adds an encoded email, and appends the
		// sign value unencoded.
		String query = "qt=6002&mode=" + registerType + "&username="
				+ UrlEncoder.encode(account) + "&password=" + UrlEncoder.encode(password) + "&email="
				+ UrlEncoder.encode(email) + "&sign=" + safeEmailKey;
		RequestParams requestParams = new RequestParams();
		requestParams.setUrl(query);
		return requestParams;
	}

	@Override
	public RequestParams buildFeedbackRequest(String name, String feedback,
			String sdkName, String sdkVersion, String extra) {
		// Each of the five feedback values goes through UrlEncoder.
		String query = "qt=2004&uname=" + UrlEncoder.encode(name) + "&con="
				+ UrlEncoder.encode(feedback) + "&sdkname=" + UrlEncoder.encode(sdkName)
				+ "&mver=" + UrlEncoder.encode(sdkVersion) + "&text="
				+ UrlEncoder.encode(extra);
		RequestParams requestParams = new RequestParams();
		requestParams.setUrl(query);
		return requestParams;
	}

	@Override
	public RequestParams buildReportRequest(List allBusStatInfo) {
		RequestParams requestParams = new RequestParams();
		// The qt code travels in the query while the statistics travel in the XML body.
		requestParams.setUrl("qt=5152");

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n");
		stringBuilder.append("<reason><data>");
		// Each BusStatInfo becomes one item; an empty list gives an empty data element.
		for (BusStatInfo busStatInfo : (List<BusStatInfo>) allBusStatInfo) {
			stringBuilder.append("<item>");
			// Text fields go through UrlEncoder, and numeric fields are appended in their string
			// form.
			stringBuilder.append("<bustype>" + UrlEncoder.encode(busStatInfo.getBusType())
					+ "</bustype>" + "<nettype>"
					+ UrlEncoder.encode(busStatInfo.getNetType()) + "</nettype>" + "<clientip>"
					+ UrlEncoder.encode(busStatInfo.getClientIp()) + "</clientip>"
					+ "<dnsip>" + UrlEncoder.encode(busStatInfo.getDnsIp())
					+ "</dnsip>" + "<dnsparsetime>" + busStatInfo.getDnsParseTime()
					+ "</dnsparsetime>" + "<bustotalfilesize>" + busStatInfo.getBusTotalFileSize()
					+ "</bustotalfilesize>" + "<buserrortime>" + busStatInfo.getBusErrorTime()
					+ "</buserrortime>" + "<cdndip>"
					+ UrlEncoder.encode(busStatInfo.getCdnDip()) + "</cdndip>"
					+ "<webdip>" + UrlEncoder.encode(busStatInfo.getWebDip()) + "</webdip>"
					+ "<buswebrespcode>" + busStatInfo.getBusWebRespCode() + "</buswebrespcode>"
					+ "<buswebresptime>" + busStatInfo.getBusWebRespTime()
					+ "</buswebresptime>" + "<buscdnrespcode>"
					+ busStatInfo.getBusCdnRespCode() + "</buscdnrespcode>" + "<buscdnresptime>"
					+ busStatInfo.getBusCdnRespTime() + "</buscdnresptime>"
					+ "<busdnldfilesize>" + busStatInfo.getBusDnldFileSize()
					+ "</busdnldfilesize>" + "<webd>"
					+ busStatInfo.getWebd() + "</webd>" + "<cdnd>" + busStatInfo.getCdnd()
					+ "</cdnd>" + "<webdparsetime>" + busStatInfo.getWebdParseTime()
					+ "</webdparsetime>" + "<cdndparsetime>" + busStatInfo.getCdndParseTime()
					+ "</cdndparsetime>");
			stringBuilder.append("</item>");
		}
		stringBuilder.append("</data></reason>");
		try {
			// UTF-8 is a charset every Java platform must support, so this catch is not expected
			// to run; if it did, the request would go without a body.
			requestParams.setBody(stringBuilder.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return requestParams;
	}

	@Override
	public RequestParams buildAppListRequest(List allAppInfo, int scene) {
		RequestParams requestParams = new RequestParams();
		requestParams.setUrl("qt=2000&type=" + scene);

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n");
		stringBuilder.append("<reason><data>");
		for (AppInfo appInfo : (List<AppInfo>) allAppInfo) {
			stringBuilder.append("<item>");
			// mark is sent as 1 only when it equals 1; any other value, such as 2 or -1, is sent
			// as 0.
			stringBuilder.append("<pname>" + UrlEncoder.encode(appInfo.getPackageName()) + "</pname>" + "<vcode>" + appInfo.getVersionCode() + "</vcode>" + "<mark>" + (appInfo.getMark() == 1 ? 1 : 0) + "</mark>");
			stringBuilder.append("</item>");
		}
		stringBuilder.append("</data></reason>");
		try {
			requestParams.setBody(stringBuilder.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return requestParams;
	}

	@Override
	public RequestParams buildAppDetailRequest(String packageName) {
		RequestParams requestParams = new RequestParams();
		// The package name is appended without encoding.
		requestParams.setUrl("qt=2003&pname=" + packageName);
		return requestParams;
	}

	@Override
	public RequestParams buildSearchRequest(String name) {
		RequestParams requestParams = new RequestParams();
		requestParams.setUrl("qt=5302&name=" + UrlEncoder.encode(name));
		return requestParams;
	}
}
