/*
 * Declares the market's remote operations: paged app listings by category, developer, rank,
 * recommendation and search, plus ad and banner checks, app summaries and details, comments and
 * ratings, favourites, dislike marks, and signature and update checks. Listing calls return
 * PageResult. Their paging arguments come as page/pageSize, pageIndex/pageSize or start/rowSize,
 * so each call must be given its own pair. RequestService declares same-named methods that return
 * RequestParams, sometimes with different argument shapes.
 */
package com.dorvevo.marketapp.service;

import com.dorvevo.marketapp.model.AppCounter;
import com.dorvevo.marketapp.model.AppDetail;
import com.dorvevo.marketapp.model.AppIdentity;
import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.marketapp.model.AppItemEntry;
import com.dorvevo.marketapp.model.AppSummary;
import com.dorvevo.marketapp.model.AppUpdateRecord;
import com.dorvevo.marketmob.config.DeviceInfo;
import com.dorvevo.marketmob.model.AppInfo;
import com.dorvevo.marketmob.model.PageResult;
import com.dorvevo.marketmob.model.StaticAd;
import com.dorvevo.marketmob.service.IBaseService;
import com.dorvevo.marketmob.service.ServiceException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract interface IAppService extends IBaseService
{
  /**
   * Takes a category id, a category type and an orderFlag. getAppListByRootCategory has the
   * identical signature, so only the method chosen tells the two listings apart.
   */
  public abstract PageResult getAppListByCategory(long categoryId,int categoryType, int page,int pageSize,int orderFlag);
  
  public abstract PageResult getAppListByDeveloper(long developerId,String developerName, int page,int pageSize);
  
  public abstract PageResult getAppListByRecommend(long appId,int recommendFlag, int page,int pageSize);
  
  /**
   * Selected by rawType with no id, with orderFlag last as in the category listings.
   */
  public abstract PageResult getAppListByRaw(int rawType, int page,int pageSize,int orderFlag);
  
  public abstract PageResult getShakeSensorApps(int pageIndex,int pageSize);
  
  /**
   * Takes no arguments and returns a plain List rather than a PageResult. getAppCategoryOrSubject
   * below narrows by categoryType but also returns a List.
   */
  public abstract List getAppCategoryList();
  
  public abstract List getAppCategoryOrSubject(int categoryType);
  
  public abstract String getCheckYouLikeUrl();
  
  public abstract String getFlashGameUrl();
  
  public abstract PageResult getAppItemsByRank(int rankType, int page,int pageSize);
  
  public abstract PageResult getAppListByRootCategory( long categoryId,int categoryType,  int page,int pageSize,int orderFlag);
  
  public abstract PageResult getSearchNoteTags( String searchWord,int rowSize);
  
  /**
   * Takes pageIndex with no page size, so the size is left to the implementation.
   */
  public abstract PageResult getRelatedAppList(long appId,int pageIndex);
  
  public abstract PageResult getHistoryAppList(long appId);
  
  public abstract PageResult getAdvertiseApps(long adId,int nowVersion, int pageIndex,int pageSize);
  /*
   * 推荐应用列表
   */
  public abstract PageResult getAdvertisePickApps(long adId,int nowVersion, int pageIndex,int pageSize);
  /**
   * 推荐游戏列表
   */
  public abstract PageResult getAdvertisePickGames(long adId,int nowVersion, int pageIndex,int pageSize);
  /*
   * 推荐应用的广告banner
   */
  public abstract PageResult getBannerListPickApp(long adId,int nowVersion);
  /*
   * 推荐游戏的广告banner
   */
  public abstract PageResult getBannerListPickGame(long adId,int nowVersion);
  /**
   * 获取静态广告
   */
  public abstract StaticAd checkStaticAD(long adId);
  /**
   * 检查推送广告
   */
  public abstract AppUpdateRecord checkPushAD(long adId);
  /**
   * 批量检查广告列表
   */
  public abstract Map checkADAppList(List adAppIdList);
  
  public abstract PageResult getAppTagsList(int aid,int adFilte);
  
  /**
   * adId is an int here, while the other advert methods take a long adId.
   */
  public abstract PageResult getNecessaryApps(int adId,int nowVersion) ;
  
  public abstract PageResult getBannerList(long adId,int nowVersion);
  
  /**
   * broswerapp 列表
   */
  public abstract PageResult getBroswerItemAppList(String bId, int start, int rowSize);
  
/**
 * 通过本地包名获取应用信息 
 */
  public abstract AppItem getAppSummary(String pkn, int appVersionCode);
  
  /**
   * 通过appid获取应用信息
   */
  public abstract AppItem getAppSummaryById(long appId);
  
  //举报
  public abstract void commitBadnessContent(AppIdentity identity);
  
  //签名验证
  public abstract void commitSoftwareSignatureCheckIgnore(AppInfo appInfo, int checkResult, String markerName);
  
  //最新版本检查
 public abstract  HashMap checkSoftwareUpdate() throws ServiceException;
 
 //添加用户的喜爱列表
 public abstract  void addFavorAppItem(long appId);
 
 //从用户的喜爱列表移除节目
 public abstract  void deleteFavorAppItem(long appId);
 //用户喜爱的应用
 public abstract  PageResult getAppFavorList( int start, int rowSize);
 //不感兴趣接口
 public abstract void markDislikeApps(List localArrayList, int curPageIndex);
 
 public abstract PageResult getAppDiscussList( int start, int rowSize);
  public abstract PageResult searchAppByCondition(int orderFlag, String searchWord,int start,int rowSize);
   
  /**
   * Takes an app id and an int score and returns an AppCounter rather than a list.
   */
  public abstract  AppCounter commitAppCommentMark(long id, int score);
  public abstract PageResult getAppCommentList(long id, int start,int rowSize);
  public abstract List getAppPermissionList(long appId);
  /**
   * Takes and returns an AppDetail. Its RequestService counterpart instead takes the app id, a
   * double score, a title and content as separate arguments.
   */
  public abstract  AppDetail commitAppComment(AppDetail appDetail);
  
  public abstract AppItemEntry checkMarketUpdate(DeviceInfo deviceInfo);
  
  /**
   * This and checkSoftwareUpdate are the only methods here that declare ServiceException, so only
   * their callers must catch or declare it. Neither takes the app list that its RequestService
   * counterpart requires.
   */
  public abstract List checkSoftwareSignature () throws ServiceException;
  
 
  /**
	获取应用详细信息
   */
  public abstract AppSummary getAppDetailById(long appId);
  
   public abstract  AppItem getAppSummaryParame(String pkn, int appVersionCode, String packageName);
   
}
