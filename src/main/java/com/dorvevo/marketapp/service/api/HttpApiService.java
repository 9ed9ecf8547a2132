/*
 * Each method wraps one server API call: it asks the ApiRequestBuilder held in api for a
 * RequestParams, passes that to the inherited request method to get the raw reply bytes, feeds the
 * bytes to a new parser, and returns what that parser yields. No parser outlives its call, so the
 * only state the methods share is the builder set in the constructor and the inherited
 * application, which AppListParser and AppDetailParser need. Paged calls wrap the parser's list
 * and total in a PageResult. Single-item lookups take the first list element or null. Calls with
 * no return value parse the reply with EmptyXmlParser and discard it.
 */
package com.dorvevo.marketapp.service.api;

import android.util.Log;

import com.dorvevo.marketapp.model.AppDetail;
import com.dorvevo.marketapp.model.AppIdentity;
import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.marketapp.model.AppItemEntry;
import com.dorvevo.marketapp.model.AppCounter;
import com.dorvevo.marketapp.model.AppSummary;
import com.dorvevo.marketapp.model.AppUpdateRecord;
import com.dorvevo.marketapp.service.RequestService;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.model.AppInfo;
import com.dorvevo.marketmob.model.PageResult;
import com.dorvevo.marketmob.model.UserProfile;
import com.dorvevo.marketmob.config.DeviceInfo;
import com.dorvevo.marketmob.service.BaseMarketService;
import com.dorvevo.marketmob.service.http.EmptyXmlParser;
import com.dorvevo.marketmob.service.http.RequestParams;

import java.util.List;
import java.util.Map;

/**
 * Api服务类，用于构造Url解析返回结果
 */
public class HttpApiService extends BaseMarketService {

	/**
	 * The builder is stored for every later call and is not checked here, so a null builder only
	 * fails when an API method first uses it.
	 */
	public HttpApiService(AMApplication market, ApiRequestBuilder requestBuilder) {
		super(market, "HttpApkService");
		this.api = requestBuilder;
	}

	/**
	 * Overrides the base class's service URL with one fixed address; it takes no arguments, so the
	 * value cannot vary per call.
	 */
	@Override
	protected String getServiceUrl() {
		return "http://market.example/service/api2.php";
	}

	/**
	 * Set once in the constructor and read by every API method to turn its arguments into
	 * RequestParams; it is declared below the constructor but is still assigned there.
	 */
	private ApiRequestBuilder api;

	/**
	 * The device id, the device version and the caller's signature go to fetchByIdTag in that
	 * order; deviceInfo is dereferenced without a check, so passing null throws
	 * NullPointerException.
	 */
	public AppItemEntry checkMarketUpdate(DeviceInfo deviceInfo, String signature) {
		byte[] data = request(api.fetchByIdTag(deviceInfo.getDeviceId(), deviceInfo.getVersion(), signature));
		MarketUpdateParser parse = new MarketUpdateParser();
		parse.parse(data);

		return parse.getResult();
	}

	public AppDetail commitAppComment(AppDetail app) {
		// The rating is halved with float division before sending, so a rating of 7 goes out as
		// 3.5 and 10 as 5.0; the last-updated value, summary and developer are passed as read from
		// app.
		byte[] data = request(api.fetchByIdLocation(app.getLastUpdated(), app.getRating() / 2.0F, app.getSummary(), app.getDeveloper()));
		CommentParser parser = new CommentParser();
		parser.parse(data);
		return parser.getResult();
	}

	public AppItem getAppInfo(String packageName, int versionCode, String signature) {
		byte[] data = request(api.fetchExtraByNameTag(packageName, versionCode, signature));
		AppListParser parse = new AppListParser(application);
		parse.parse(data);
		// 只返回结果中的第一项
		if (parse.getResult()!=null&&parse.getResult().size() != 0) {
			return (AppItem) parse.getResult().get(0);
		} else {
			return null;
		}
	}

	/**
	 * id and type pass unchanged to fetchExtraByIdType, and AppStatParser reads the reply as an
	 * AppCounter.
	 */
	public AppCounter commitAppCommentMark(long id, int type) {
		byte[] data = request(api.fetchExtraByIdType(id, type));
		AppStatParser parse = new AppStatParser();
		parse.parse(data);
		return parse.getResult();
	}

	public List checkSoftwareUpdate(List lists) {
		// lists is a raw List handed straight to fetchByList; the result is the raw list
		// AppListParser builds from the reply.
		RequestParams params = api.fetchByList(lists);
		// 这里单独指定超时时间为1分钟
		params.setTimeout(1000 * 60);
		byte[] data = request(params);
		AppListParser parse = new AppListParser(application);
		parse.parse(data);
		return parse.getResult();
	}

	public void sendFeedback(AppIdentity identity) {
		// The arguments follow fetchByIdTag's order, as in checkMarketUpdate: id, then revision, then
		// tag.
		byte[] data = request(api.fetchByIdTag(identity.getAppId(), identity.getRevision(), identity.getTag()));
		// The reply is parsed but nothing is returned, so a caller of this method cannot see the
		// server's answer.
		EmptyXmlParser parse = new EmptyXmlParser();
		parse.parse(data);
	}

	public void reportEvent(AppInfo info, int type, String signature) {
		// Only the package name is read from info; type and signature pass through as given.
		byte[] data = request(api.fetchTertiaryByNameTag(info.getPackageName(), type, signature));
		EmptyXmlParser parse = new EmptyXmlParser();
		parse.parse(data);
	}

	public PageResult getSearchResult(int orderField, String keyword, int pageSize, int pageIndex) {
		byte[] data = request(api.fetchByTypeKeyword(orderField, keyword, pageSize, pageIndex));
		// The whole reply is written to the log under the tag DEMO, decoded with the platform
		// default charset, before it is parsed.
		Log.i("DEMO", "--  " + new String(data));
		AppListParser parser = new AppListParser(application);
		parser.parse(data);
		// The list and total are read only after parse has consumed the reply; every PageResult
		// method below builds its result in the same order.
		return new PageResult(parser.getResult(), parser.getTotal());
	}

	public PageResult getSearchSuggest(String keyword, int limit) {
		// The suggestions are read with SearchTagParser, the parser getAppGroup also uses, and
		// limit is the second argument to fetchExtraByName.
		byte[] data = request(api.fetchExtraByName(keyword, limit));
		SearchTagParser parser = new SearchTagParser();
		parser.parse(data);
		return new PageResult(parser.getResult(), parser.getTotal());
	}

	public PageResult getHomePage(int categoryId, int pageIndex) {
		byte[] data = request(api.fetchQuaternaryPage(categoryId, pageIndex));
		AppListParser parser = new AppListParser(application);
		parser.parse(data);
		return new PageResult(parser.getResult(), parser.getTotal());
	}

	public PageResult getTopicList(int categoryId, int page) {
		byte[] data = request(api.fetchByTypePage(categoryId, page));
		AppListParser parse = new AppListParser(application);
		parse.parse(data);
		return new PageResult(parse.getResult(), parse.getTotal());
	}

	public List getCategories(int categoryId) {
		byte[] data = request(api.fetchByType(categoryId));
		// Both category calls use CategoryTreeParser, which takes no application, unlike
		// AppListParser.
		CategoryTreeParser parse = new CategoryTreeParser();
		parse.parse(data);
		return parse.getResult();
	}

	/**
	 * This differs from getCategories only in calling fetchDefault, which takes no category id.
	 */
	public List getAllCategories() {
		byte[] data = request(api.fetchDefault());
		CategoryTreeParser parse = new CategoryTreeParser();
		parse.parse(data);
		return parse.getResult();
	}

	/**
	 * width is passed as the second argument of fetchByIdType, and the reply is parsed as an app
	 * list.
	 */
	public PageResult getAppImages(long appId, int width) {
		byte[] data = request(api.fetchByIdType(appId, width));
		AppListParser parser = new AppListParser(application);
		parser.parse(data);
		return new PageResult(parser.getResult(), parser.getTotal());
	}

	public PageResult getCommentList(long appId) {
		byte[] data = request(api.fetchExtraById(appId));
		AppListParser parser = new AppListParser(application);
		parser.parse(data);
		return new PageResult(parser.getResult(), parser.getTotal());
	}

	/**
	 * The same first-element rule as getAppInfo applies: a null or empty result gives null,
	 * otherwise the first element is cast to AppItem.
	 */
	public AppItem getAppInfoById(long appId) {
		byte[] data = request(api.fetchTertiaryById(appId));
		AppListParser parser = new AppListParser(application);
		parser.parse(data);
		if (parser.getResult()!=null&&parser.getResult().size() != 0) {
			return (AppItem) parser.getResult().get(0);
		} else {
			return null;
		}
	}

	/**
	 * Returns the AppSummary produced by AppDetailParser, which, like AppListParser, is built with
	 * the application.
	 */
	public AppSummary getAppDetailById(long appId) {
		byte[] data = request(api.fetchQuaternaryById(appId));
		AppDetailParser parser = new AppDetailParser(application);
		parser.parse(data);
		return parser.getResult();
	}

	/**
	 * UserProfileParser needs no application, unlike the app-list parsers.
	 */
	public UserProfile getUserProfile(long userId) {
		byte[] data = request(api.fetchSeptenaryById(userId));
		UserProfileParser parser = new UserProfileParser();
		parser.parse(data);
		return parser.getResult();
	}

	/**
	 * Similar apps are read with CategoryParser, not CategoryTreeParser or AppListParser, so the
	 * list holds whatever that parser builds.
	 */
	public List getAppSimilar(long appId) {
		byte[] data = request(api.fetchById(appId));
		CategoryParser parser = new CategoryParser();
		parser.parse(data);
		return parser.getResult();
	}

	/**
	 * A whole page of keyword matches is requested, but only the first match is kept, and null is
	 * returned when there is none.
	 */
	public AppItem getAppByKeyword(String keyword, int page) {
		byte[] data = request(api.fetchByName(keyword, page));
		AppListParser parse = new AppListParser(application);
		parse.parse(data);
		if (parse.getResult()!=null&&parse.getResult().size() != 0) {
			return (AppItem) parse.getResult().get(0);
		} else {
			return null;
		}
	}

	/**
	 * deleteApp, deleteApps and cancelDownload differ only in the builder call; each parses the
	 * reply with EmptyXmlParser and discards it.
	 */
	public void deleteApp(long appId) {
		byte[] data = request(api.fetchQuinaryById(appId));
		EmptyXmlParser parser = new EmptyXmlParser();
		parser.parse(data);
	}

	public void deleteApps(List appIds) {
		byte[] data = request(api.fetchTertiaryByList(appIds));
		EmptyXmlParser parser = new EmptyXmlParser();
		parser.parse(data);
	}

	public void cancelDownload(long appId) {
		byte[] data = request(api.fetchSenaryById(appId));
		EmptyXmlParser parser = new EmptyXmlParser();
		parser.parse(data);
	}

	/**
	 * getSessionId and getToken have the same shape and differ only in calling fetchTertiary or
	 * fetchExtra.
	 */
	public String getSessionId() {
		byte[] data = request(api.fetchTertiary());
		// The returned string is whatever StringParser.getResult() yields for this response.
		StringParser parse = new StringParser();
		parse.parse(data);
		return parse.getResult();
	}

	public String getToken() {
		byte[] data = request(api.fetchExtra());
		StringParser parse = new StringParser();
		parse.parse(data);
		return parse.getResult();
	}

	/**
	 * Returns the raw Map that MapParser builds from the reply to the id list.
	 */
	public Map getAppsByIds(List appIds) {
		byte[] data = request(api.fetchExtraByList(appIds));

		MapParser parser = new MapParser();
		parser.parse(data);
		return parser.getResult();
	}

	public List getRelatedApps(List appIds) {
		byte[] data = request(api.fetchQuaternaryByList(appIds));
		// The related apps are read with AppListParser, which needs the application.
		AppListParser parser = new AppListParser(application);
		parser.parse(data);
		return parser.getResult();
	}

	/**
	 * page and type go to fetchTertiaryPage in that order, and the reply is read with
	 * DiscussListParser rather than AppListParser.
	 */
	public PageResult getBanner(int page, int type) {
		byte[] data = request(api.fetchTertiaryPage(page, type));
		DiscussListParser parser = new DiscussListParser();
		parser.parse(data);
		return new PageResult(parser.getResult(), parser.getTotal());
	}

	public PageResult getPeriodicalList(long categoryId, int width, int pageIndex, int pageSize, int orderField) {
		byte[] data = request(api.fetchByIdRangeFilter(categoryId, width, pageIndex, pageSize, orderField));
		AppListParser parser = new AppListParser(application);
		parser.parse(data);
		return new PageResult(parser.getResult(), parser.getTotal());
	}

	public PageResult getFeaturedApps(long categoryId, int width, int pageIndex, int pageSize, int orderField) {
		// This has the same argument order as getPeriodicalList, but the call goes to fetchByIdRange.
		byte[] data = request(api.fetchByIdRange(categoryId, width, pageIndex, pageSize, orderField));
		AppListParser parser = new AppListParser(application);
		parser.parse(data);
		return new PageResult(parser.getResult(), parser.getTotal());
	}

	/**
	 * Here the paging values come first and orderField last, the reverse of getRankList, where
	 * orderField leads.
	 */
	public PageResult getRecommendList(int pageIndex, int pageSize, int orderField) {
		byte[] data = request(api.fetchByTypePageSize(pageIndex, pageSize, orderField));
		AppListParser parser = new AppListParser(application);
		parser.parse(data);
		return new PageResult(parser.getResult(), parser.getTotal());
	}

	/**
	 * periodType is passed last, after the paging values.
	 */
	public PageResult getRankList(int orderField, int pageIndex, int pageSize, int periodType) {
		byte[] data = request(api.fetchByTypeRange(orderField, pageIndex, pageSize, periodType));
		AppListParser parser = new AppListParser(application);
		parser.parse(data);
		return new PageResult(parser.getResult(), parser.getTotal());
	}

	public PageResult getPagedList(long id, int pageIndex, int pageSize) {
		byte[] data = request(api.fetchByIdPage(id, pageIndex, pageSize));
		// PagedListParser is built without the application, unlike the AppListParser used by the
		// neighbouring list methods.
		PagedListParser parser = new PagedListParser();
		parser.parse(data);
		return new PageResult(parser.getResult(), parser.getTotal());
	}

	public PageResult getListById(long id, int type, int pageIndex, int pageSize) {
		byte[] data = request(api.fetchByIdTypeRange(id, type, pageIndex, pageSize));
		AppListParser parser = new AppListParser(application);
		parser.parse(data);
		return new PageResult(parser.getResult(), parser.getTotal());
	}

	public PageResult getAdvertList(long appId, int orderField) {
		byte[] data = request(api.fetchQuaternaryByIdType(appId, orderField));
		// getAdvertList, getAppDiff and getAppSpecial all parse with AppItemListParser and
		// differ only in the request builder.
		AppItemListParser parse = new AppItemListParser();
		parse.parse(data);
		return new PageResult(parse.getResult(), parse.getTotal());
	}

	public PageResult getAppDiff(long appId, int orderField) {
		byte[] data = request(api.fetchQuinaryByIdType(appId, orderField));
		AppItemListParser parse = new AppItemListParser();
		parse.parse(data);
		return new PageResult(parse.getResult(), parse.getTotal());
	}

	/**
	 * versionId is the second argument to fetchTertiaryByIdRange, ahead of the paging values.
	 */
	public PageResult getUserApps(long appId, int versionId, int pageIndex, int pageSize) {
		byte[] data = request(api.fetchTertiaryByIdRange(appId, versionId, pageIndex, pageSize));
		AppListParser parser = new AppListParser(application);
		parser.parse(data);
		return new PageResult(parser.getResult(), parser.getTotal());
	}

	public PageResult getHotWords(String tag, int page, int type) {

		byte[] data = request(api.fetchByNamePage(tag, page, type));
		
		AppListParser parser = new AppListParser(application);
		parser.parse(data);
		return new PageResult(parser.getResult(), parser.getTotal());
	}

	public PageResult getRecommendedTags(int orderField, int pageIndex) {
		byte[] data = request(api.fetchQuinaryPage(orderField, pageIndex));
		AppListParser parse = new AppListParser(application);
		parse.parse(data);
		return new PageResult(parse.getResult(), parse.getTotal());
	}

	public PageResult getAppReviews(long appId, int orderField, int pageIndex, int pageSize) {
		byte[] data = request(api.fetchQuaternaryByIdRange(appId, orderField, pageIndex, pageSize));
		AppListParser parser = new AppListParser(application);
		parser.parse(data);
		return new PageResult(parser.getResult(), parser.getTotal());
	}

	public PageResult getTagApps(long tagId, String imei, int pageIndex, int pageSize) {
		// The imei string fills the keyword slot of fetchByIdKeyword, between the tag id and the
		// paging values.
		byte[] data = request(api.fetchByIdKeyword(tagId, imei, pageIndex, pageSize));
		AppListParser parser = new AppListParser(application);
		parser.parse(data);
		return new PageResult(parser.getResult(), parser.getTotal());
	}

	public PageResult getAppSpecial(long appId, int orderField) {
		byte[] data = request(api.fetchTertiaryByIdType(appId, orderField));
		AppItemListParser parse = new AppItemListParser();
		parse.parse(data);
		return new PageResult(parse.getResult(), parse.getTotal());
	}

	public PageResult getAppVersions(long appId, int width, int pageIndex, int pageSize) {
		byte[] data = request(api.fetchExtraByIdRange(appId, width, pageIndex, pageSize));
		AppListParser parser = new AppListParser(application);
		parser.parse(data);
		return new PageResult(parser.getResult(), parser.getTotal());
	}

	public PageResult getAppGroup(int packId, int width) {
		// packId and width are passed to fetchExtraPage, and the reply is read with
		// SearchTagParser, as in getSearchSuggest.
		byte[] data = request(api.fetchExtraPage(packId, width));
		SearchTagParser parser = new SearchTagParser();
		parser.parse(data);
		return new PageResult(parser.getResult(), parser.getTotal());
	}

	public AppUpdateRecord checkPushAD(long appId) {
		// appId is sent through fetchOctonaryById, and the parsed record is returned without a
		// null check.
		byte[] data = request(api.fetchOctonaryById(appId));
		// The AppUpdateRecord type comes from PushAdvertParser.getResult().
		PushAdvertParser parse = new PushAdvertParser();
		parse.parse(data);
		return parse.getResult();
	}
}
