/*
 * Declares methods that build RequestParams for the remote operations named in IAppService. Each
 * method only produces parameters; none returns a result or declares an exception. Several take
 * flatter arguments than their IAppService namesakes, using ids, strings and lists in place of
 * model objects, so a model's values must be supplied one by one.
 */
package com.dorvevo.marketapp.service;

import com.dorvevo.marketmob.service.http.RequestParams;

import java.util.List;

public abstract interface RequestService {
	
		public abstract  RequestParams getAppCategoryList();
		
		public abstract  RequestParams getAppCategoryOrSubject(int categoryType);
		
		public abstract  RequestParams getAppDiscussList(int start, int rowSize);
		
		/**
		 * Ranked listings use page/pageSize, while getAppDiscussList above uses start/rowSize.
		 */
		public abstract  RequestParams getAppItemsByRank(int rankType, int page, int pageSize);
		
		public abstract  RequestParams getAppListByRaw(int rawType, int page, int pageSize, int orderFlag);
		
		public abstract  RequestParams searchAppByCondition(int orderFlag, String searchWord, int start, int rowSize);
		
		public abstract  RequestParams addFavorAppItem(long appId);
		
		/**
		 * score is a double here, while commitAppCommentMark takes an int score.
		 */
		public abstract  RequestParams commitAppComment(long appId, double score, String title, String content);
		
		public abstract  RequestParams commitAppCommentMark(long appId, int score);
		
		public abstract  RequestParams getAppCommentList(long appId, int start, int rowSize);
		
		public abstract  RequestParams getAdvertiseApps(long adId, int nowVersion, int pageIndex, int pageSize);
		
		public abstract  RequestParams getAppListByCategory(long categoryId, int categoryType, int page, int pageSize, int orderFlag);
		
		/**
		 * Takes the app id, an int type and the content text, where IAppService's
		 * commitBadnessContent takes a single AppIdentity.
		 */
		public abstract  RequestParams commitBadnessContent(long appId, int type, String content);
		
		public abstract  RequestParams getAppListByDeveloper(long developerId, String developerName, int page, int pageSize);
		
		public abstract  RequestParams getAppSummary(String pkn, int appVersionCode);
		
		public abstract  RequestParams getBroswerItemAppList(String bId, int start, int rowSize);
		
		/**
		 * Identifies the app by pkn rather than the AppInfo that IAppService's version takes. The
		 * third argument is markerName, whereas commitSoftwareSignatureCheck takes a signature in
		 * that position.
		 */
		public abstract  RequestParams commitSoftwareSignatureCheckIgnore(String pkn, int checkResult, String markerName);
		
		public abstract  RequestParams checkADAppList(List adAppIdList);
		
		
		public abstract  RequestParams getCheckYouLikeUrl();
		
		public abstract  RequestParams getAppFavorList(int start, int rowSize);
		
		public abstract  RequestParams checkPushAD(long adId);
		
		public abstract  RequestParams getBannerList(long adId, int nowVersion);
		
		public abstract  RequestParams getAdvertisePickApps(long adId, int nowVersion, int pageIndex, int pageSize);
		
		public abstract  RequestParams getAppListByRootCategory(long categoryId, int categoryType, int page, int pageSize, int orderFlag);
		
		public abstract  RequestParams getSearchNoteTags(String searchWord, int rowSize);
		
		/**
		 * Carries pkn and packageName as separate strings, like getAppSummaryParame in
		 * IAppService.
		 */
		public abstract  RequestParams getAppSummaryParame(String pkn, int appVersionCode, String packageName);
		
		/**
		 * Takes the app list explicitly, while IAppService's checkSoftwareSignature takes no
		 * arguments; checkSoftwareUpdate below has the same shape.
		 */
		public abstract  RequestParams checkSoftwareSignature(List appList);
		
		
		public abstract  RequestParams getFlashGameUrl();
		
		public abstract  RequestParams getAppTagsList(int aid, int adFilte);
		
		public abstract  RequestParams checkStaticAD(long adId);
		
		public abstract  RequestParams getBannerListPickApp(long adId, int nowVersion);
		
		public abstract  RequestParams getAdvertisePickGames(long adId, int nowVersion, int pageIndex, int pageSize);
		
		public abstract  RequestParams commitSoftwareSignatureCheck(String pkn, int checkResult, String signature);
		
		public abstract  RequestParams checkSoftwareUpdate(List appList);
		
		
		/**
		 * adId is an int, unlike the long adId of the other advert builders.
		 */
		public abstract  RequestParams getNecessaryApps(int adId, int nowVersion);
		
		public abstract  RequestParams deleteFavorAppItem(long appId);
		
		public abstract  RequestParams getBannerListPickGame(long adId, int nowVersion);
		
		public abstract  RequestParams getAppListByRecommend(long appId, int recommendFlag, int page, int pageSize);
		
		/**
		 * Takes only the list, without the curPageIndex that IAppService's markDislikeApps also
		 * receives.
		 */
		public abstract  RequestParams markDislikeApps(List appList);
		
		
		public abstract  RequestParams getShakeSensorApps(int pageIndex, int pageSize);
		
		public abstract  RequestParams getAppDetailById(long appId);
		
		public abstract  RequestParams getRelatedAppList(long appId, int pageIndex);
		
		
		public abstract  RequestParams getAppPermissionList(long appId);
		
		public abstract  RequestParams getAppSummaryById(long appId);
		
		public abstract  RequestParams getHistoryAppList(long appId);

	
}
