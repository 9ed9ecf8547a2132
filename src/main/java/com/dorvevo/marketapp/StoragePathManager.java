/*
 * Resolves absolute storage directories for the market app and works out an item's download or
 * install status. The download, history, hidden and temp methods join a storage root with a
 * relative path from AppModule or with the hidden .0102 name. When the directory is missing they
 * create it and, where the package helper requires it, link it under the default storage dir. They
 * return null when no root is available. Status comes first from AppModule's app cache, then from
 * comparing version codes with this app and with installed packages.
 */
package com.dorvevo.marketapp;

import android.content.pm.PackageInfo;

import com.dorvevo.marketapp.model.AppDownloadInfo;
import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.AppConfig;
import com.dorvevo.marketmob.util.FileUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoragePathManager
{
  private static final Pattern ID_PATTERN = Pattern.compile("(?<=id=).+?(?=&)");
  private static final Pattern SOURCE_PATTERN = Pattern.compile("(?<=source=).+?(?=&)");
  private AMApplication application;
  private AppModule appModule;
  private AppConfig packageHelper;

  public StoragePathManager(AMApplication paramAMApplication, AppModule paramAppModule)
  {
    this.application = paramAMApplication;
    this.appModule = paramAppModule;
    this.packageHelper = this.application.getPackageHelper();
  }

  /**
   * Checks the app cache for a record of this app id with status 5, then 6, then 4, and returns
   * the first one's status. Otherwise it compares the item's version code with the installed one:
   * equal gives 1 and higher gives 8. This app's own package is compared with the market config
   * first; a lower item version still reaches the lookups. Example: item version 12 against
   * installed 10 gives 8, against 12 gives 1, and against 14 or nothing gives 0.
   */
  public int getDownloadStatus(AppItem paramAppItem)
  {
    int status;
    long appId = paramAppItem.getAppId();
    AppDownloadInfo localAppDownloadInfo = this.appModule.getAppCache().findByStatusAndId(5, appId);
    if (localAppDownloadInfo != null)
    {
      status = localAppDownloadInfo.getStatus();
    }
    else
    {
      localAppDownloadInfo = this.appModule.getAppCache().findByStatusAndId(6, appId);
      if (localAppDownloadInfo != null)
      {
        status = localAppDownloadInfo.getStatus();
      }
      else
      {
        localAppDownloadInfo = this.appModule.getAppCache().findByStatusAndId(4, appId);
        if (localAppDownloadInfo != null)
        {
          status = localAppDownloadInfo.getStatus();
        }
        else
        {
          String packageName = paramAppItem.getPackageName();
          int versionCode = paramAppItem.getVersionCode();
          PackageInfo localPackageInfo;

          if (packageName.equals(this.application.getPackageName()))
          {
            if (versionCode == this.application.getMarketConfig().getAppVersionCode())
              return 1;
            if (versionCode > this.application.getMarketConfig().getAppVersionCode())
              return 8;
          }

          try
          {
            // Looked up twice, with the flag false and then true; an exception in either lookup
            // just moves on.
            if ((localPackageInfo = this.application.getPackageHelper().findPackage(this.application, packageName, false)) != null) {
              if (versionCode == localPackageInfo.versionCode)
                return 1;
              if (versionCode > localPackageInfo.versionCode)
                return 8;
            }
          } catch (Exception localException) {
            // lookup failed; try the next one
          }

          try
          {
            if ((localPackageInfo = this.application.getPackageHelper().findPackage(this.application, packageName, true)) != null) {
              if (versionCode == localPackageInfo.versionCode)
                return 1;
              if (versionCode > localPackageInfo.versionCode)
                return 8;
            }
          } catch (Exception localException) {
            // lookup failed; treat as not installed
          }

          status = 0;
        }
      }
    }
    return status;
  }

  /**
   * Tries external storage, then secondary; null when neither exists, and callers then fall back
   * to the default storage dir.
   */
  public String getStorageRoot()
  {
    String root = this.packageHelper.getExternalStorageDir();
    if (root == null)
      root = this.packageHelper.getSecondaryStorageDir();
    return root;
  }

  /**
   * Per-item subdirectory named by the id, for example the download dir plus /42 for id 42; null
   * when no download dir resolves.
   */
  public String getItemDir(long paramLong)
  {
    String dir = getDownloadDir();
    if (dir != null)
      dir = dir + File.separator + paramLong;
    return dir;
  }

  /**
   * The pattern needs a following &, so one is appended to let the last parameter match. Example:
   * a=1&id=42 becomes a=1&id=42& and yields 42. Without any id= the result is null.
   */
  public String extractParamId(String paramString)
  {
    String id = null;
    String query = paramString + "&";
    Matcher localMatcher = ID_PATTERN.matcher(query);
    if (localMatcher.find())
      id = localMatcher.group().trim();
    return id;
  }

  /**
   * File path of the download record with status 4 for this package and version code, or null if
   * there is none.
   */
  public String getDownloadedFilePath(String paramString, int paramInt)
  {
    AppDownloadInfo localAppDownloadInfo = this.appModule.getAppCache().findByStatusAndPackage(4, paramString, paramInt);
    return localAppDownloadInfo != null ? localAppDownloadInfo.getFilePath() : null;
  }

  /**
   * Always three slots: external, secondary and default storage, in that order. A slot stays null
   * when its root is missing, and these paths are not created.
   */
  public String[] getAllRootDirs()
  {
    String[] dirs = new String[3];
    String root = this.packageHelper.getExternalStorageDir();
    if (root != null)
      dirs[0] = (root + File.separator + this.appModule.getDownloadDir());
    root = this.packageHelper.getSecondaryStorageDir();
    if (root != null)
      dirs[1] = (root + File.separator + this.appModule.getDownloadDir());
    root = this.packageHelper.getDefaultStorageDir();
    if (root != null)
      dirs[2] = (root + File.separator + this.appModule.getDownloadDir());
    return dirs;
  }

  /**
   * Uses the root from getStorageRoot, or else the default storage dir. Creating and linking
   * happen only when the directory is missing; an existing one is returned untouched. Example:
   * root /mnt/sdcard with base dir market gives /mnt/sdcard/market/app/download.
   */
  public String getDownloadDir()
  {
    String root = getStorageRoot();
    String dir;
    if (root != null)
    {
      dir = root + File.separator + this.appModule.getDownloadDir();
    }
    else
    {
      dir = this.packageHelper.getDefaultStorageDir();
      if (dir != null)
        dir = dir + File.separator + this.appModule.getDownloadDir();
    }
    if (dir != null)
    {
      File localFile = new File(dir);
      if (!localFile.exists())
      {
        localFile.mkdirs();
        if (this.packageHelper.isLinkRequired(dir))
          FileUtils.createLink(dir, this.packageHelper.getDefaultStorageDir() + File.separator + this.application.getBaseDir());
      }
    }
    return dir;
  }

  /**
   * Resolves like getDownloadDir, but with AppModule's history path.
   */
  public String getHistoryDir()
  {
    String root = getStorageRoot();
    String dir;
    if (root != null)
    {
      dir = root + File.separator + this.appModule.getHistoryDir();
    }
    else
    {
      dir = this.packageHelper.getDefaultStorageDir();
      if (dir != null)
        dir = dir + File.separator + this.appModule.getHistoryDir();
    }
    if (dir != null)
    {
      File localFile = new File(dir);
      if (!localFile.exists())
      {
        localFile.mkdirs();
        if (this.packageHelper.isLinkRequired(dir))
          FileUtils.createLink(dir, this.packageHelper.getDefaultStorageDir() + File.separator + this.application.getBaseDir());
      }
    }
    return dir;
  }

  /**
   * Only tests for the .0102 directory under the resolved root; unlike getHiddenDir it never
   * creates it. This lets cleanupTempFiles check for it without side effects.
   */
  public boolean hasHiddenMarker()
  {
    boolean exists = false;
    String root = getStorageRoot();
    String dir;
    if (root != null)
    {
      dir = root + File.separator + ".0102";
    }
    else
    {
      dir = this.packageHelper.getDefaultStorageDir();
      if (dir != null)
        dir = dir + File.separator + ".0102";
    }
    if ((dir != null) && (new File(dir).exists()))
      exists = true;
    return exists;
  }

  /**
   * Creates the hidden directory when it is missing; its link target is the .0102 name under the
   * default storage dir rather than the base dir.
   */
  public String getHiddenDir()
  {
    String root = getStorageRoot();
    String dir;
    if (root != null)
    {
      dir = root + File.separator + ".0102";
    }
    else
    {
      dir = this.packageHelper.getDefaultStorageDir();
      if (dir != null)
        dir = dir + File.separator + ".0102";
    }
    if (dir != null)
    {
      File localFile = new File(dir);
      if (!localFile.exists())
      {
        localFile.mkdirs();
        if (this.packageHelper.isLinkRequired(dir))
          FileUtils.createLink(dir, this.packageHelper.getDefaultStorageDir() + File.separator + ".0102");
      }
    }
    return dir;
  }

  /**
   * The temp dir is .0102/temp, inside the hidden dir, and mkdirs creates both when absent. Its
   * link target is the hidden dir's.
   */
  public String getTempDir()
  {
    String root = getStorageRoot();
    String dir;
    if (root != null)
    {
      dir = root + File.separator + ".0102/temp";
    }
    else
    {
      dir = this.packageHelper.getDefaultStorageDir();
      if (dir != null)
        dir = dir + File.separator + ".0102/temp";
    }
    if (dir != null)
    {
      File localFile = new File(dir);
      if (!localFile.exists())
      {
        localFile.mkdirs();
        if (this.packageHelper.isLinkRequired(dir))
          FileUtils.createLink(dir, this.packageHelper.getDefaultStorageDir() + File.separator + ".0102");
      }
    }
    return dir;

  }

}
