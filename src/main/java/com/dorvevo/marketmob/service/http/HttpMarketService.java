/*
 * Performs the market's remote calls. Each method has the RequestFactory build a RequestParams,
 * sends it through the inherited request(), and turns the reply bytes into a result with a
 * matching parser or codec. Calls whose reply carries no data still run it through EmptyXmlParser
 * and keep nothing. Passport calls use PacketCodec to decode both packets and tokens, and the
 * token decode needs the packet it was fetched with. getServiceUrl gives the base class the fixed
 * endpoint.
 */
package com.dorvevo.marketmob.service.http;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.cache.image.ImageEntry;
import com.dorvevo.marketmob.model.LoginInfo;
import com.dorvevo.marketmob.model.LoginResult;
import com.dorvevo.marketmob.model.OrderInfo;
import com.dorvevo.marketmob.passport.PacketCodec;
import com.dorvevo.marketmob.passport.PacketInfo;
import com.dorvevo.marketmob.passport.TokenInfo;
import com.dorvevo.marketmob.service.BaseMarketService;
import com.dorvevo.marketmob.service.RequestFactory;
import com.dorvevo.marketmob.service.ServiceException;

import java.util.ArrayList;
import java.util.List;

public class HttpMarketService extends BaseMarketService {
	/**
	 * Handed to BaseMarketService through getServiceUrl.
	 */
	static final String SERVICE_URL = "https://market.appstore.example/service/api2.php";
	private RequestFactory requestFactory;

	public int verifySignature(String sign, String safeSignKey) {
		RequestParams requestParams = requestFactory.buildSignatureRequest(sign, safeSignKey);
		byte[] content = request(requestParams);
		ResultCodeParser resultCodeParser = new ResultCodeParser();
		resultCodeParser.parse(content);
		// The parsed result code is returned as is; its meaning is left to the caller.
		return resultCodeParser.getResultCode();
	}

	public OrderInfo getOrderInfo(String packageName) {
		RequestParams requestParams = requestFactory.buildAppDetailRequest(packageName);
		byte[] content = request(requestParams);
		OrderInfoParser orderInfoParser = new OrderInfoParser();
		orderInfoParser.parse(content);
		// Null when the reply's data holds no item element.
		return orderInfoParser.getOrderInfo();
	}

	public LoginResult loginByAccount(LoginInfo loginInfo, String imei, String imsi, String model) {
		RequestParams requestParams
				= requestFactory.buildRegisterRequest(loginInfo.getAccount(), loginInfo.getPassword(), loginInfo.getLoginType(), imei, imsi, model);
		byte[] content = request(requestParams);
		LoginResultParser loginResultParser = new LoginResultParser();
		loginResultParser.parse(content);
		return loginResultParser.getLoginResult();
	}

	public LoginResult loginByToken(TokenInfo tokenInfo, String account,
			String imei, String imsi, String model) {
		RequestParams requestParams = requestFactory.buildTokenLoginRequest(tokenInfo, account, imei, imsi, model);
		byte[] content = request(requestParams);
		LoginResultParser loginResultParser = new LoginResultParser();
		loginResultParser.parse(content);
		return loginResultParser.getLoginResult();
	}

	public PacketInfo exchangePacket(PacketInfo packet) {
		RequestParams requestParams = requestFactory.buildPacketRequest(packet);
		byte[] data = request(requestParams);
		PacketCodec packetCodec = new PacketCodec();
		// The previous packet, null on the first exchange, goes to the factory to build the
		// request; the reply is decoded into a new PacketInfo.
		return packetCodec.decodePacket(data);
	}

	public TokenInfo fetchToken(PacketInfo packet, String account,
			String password, String recentLoginAccount) {
		RequestParams requestParams = this.requestFactory.buildSignedPacketRequest(packet, account, password, recentLoginAccount);
		byte[] data = request(requestParams);
		PacketCodec packetCodec = new PacketCodec();
		// Decoding takes the same packet the request was built from.
		return packetCodec.decodeToken(data, packet);
	}

	public void registerAccount(LoginInfo loginInfo, String safeEmailKey) {
		RequestParams requestParams = this.requestFactory.buildEmailRequest(loginInfo.getAccount(), loginInfo.getPassword(), loginInfo.getEmail(), loginInfo.getLoginType(), safeEmailKey);
		byte[] content = request(requestParams);
		// The reply is only run through EmptyXmlParser; nothing is returned.
		new EmptyXmlParser().parse(content);
	}

	public void commitFeedback(String userName, String feedback, String sdkName, String sdkVersion, String extra) {
		RequestParams requestParams = this.requestFactory.buildFeedbackRequest(userName, feedback, sdkName, sdkVersion, extra);
		byte[] content = request(requestParams);
		new EmptyXmlParser().parse(content);
	}

	public void reportDownloadStats(List allBusStatInfo) {
		RequestParams requestParams = this.requestFactory.buildReportRequest(allBusStatInfo);
		byte[] content = request(requestParams);
		new EmptyXmlParser().parse(content);
	}

	/**
	 * Both submit methods send the list as an XML body built by the factory and keep nothing from
	 * the reply.
	 */
	public void submitAppList(List allAppInfo, int scene) {
		RequestParams requestParams = this.requestFactory.buildAppListRequest(allAppInfo, scene);
		byte[] content = request(requestParams);
		new EmptyXmlParser().parse(content);
	}

	public boolean postData(String url, byte[] data) {
		RequestParams requestParams = new RequestParams();
		// The target address is set through setContentType, the same way the factory sets full
		// addresses; caching is turned off for this post.
		requestParams.setContentType(url);
		requestParams.setBody(data);
		requestParams.setCache(false);
		byte[] content = request(requestParams);
		// Success is whatever StatusResponseChecker reports for the reply.
		return new StatusResponseChecker().check(content);
	}

	public byte[] downloadImage(ImageEntry imageEntry) throws ServiceException {
		String url = imageEntry.getUrl();
		RequestParams requestParams = requestFactory.buildUrlRequest(url);
		// Image bytes are returned raw, without any parser.
		return request(requestParams);
	}
	
	public ArrayList searchByName(String name) {
		RequestParams requestParams = this.requestFactory.buildSearchRequest(name);
		byte[] data = request(requestParams);
		CategoryListParser categoryListParser = new CategoryListParser();
		categoryListParser.parse(data);
		// Search results come back as the category list parsed from the reply.
		return categoryListParser.getCategories();
	}

	public void sendSimpleReport() {
		StatUrlBuilder statUrlBuilder = new StatUrlBuilder(application);
		RequestParams reqParam = new RequestParams();
		// The query string and the address both come from StatUrlBuilder; the reply is not read.
		reqParam.setUrl(statUrlBuilder.getStatQuery());
		reqParam.setContentType(statUrlBuilder.getStatUrl());
		reqParam.setCache(false);
		request(reqParam);
	}

	public HttpMarketService(AMApplication application, RequestFactory requestFactory) {
		super(application, "HttpMarketService");
		this.requestFactory = requestFactory;
	}

	@Override
	protected String getServiceUrl() {
		return SERVICE_URL;
	}
}
