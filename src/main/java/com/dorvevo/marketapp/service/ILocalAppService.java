/*
 * Declares local operations that load the download task map and the downloaded history, and that
 * read and change the signature-check ignore list.
 */
package com.dorvevo.marketapp.service;

import com.dorvevo.marketmob.model.AppInfo;

import java.util.List;
import java.util.Map;

public abstract interface ILocalAppService
{
  public abstract Map initDownloadTaskMap();
  
  public abstract List initDownloadedHistroyList(String rawQuery, String[] selectionArgs, boolean hasDownloadSearchHis);
  
  public abstract List initIgnoreSignatureCheckList();
  
  /**
   * Returns a List for a single AppInfo, unlike commitSoftwareSignatureCheck, which returns
   * nothing.
   */
  public abstract List commitCheckSingleSoftwareSignature(AppInfo appInfo);
  
  public abstract void commitSoftwareSignatureCheck(AppInfo appInfo);
  
  public abstract void commitRemoveSingleSoftwareLocalSignatureCheckIgnore(String appLabel);
}
