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

/**
 * Resolves storage directories under the first available root and computes an item's download or
 * install status.
 */
public class StoragePathManager
{
  private static final Pattern ID_PATTERN = Pattern.compile("(?<=id=).+?(?=&)");
  private static final Pattern SOURCE_PATTERN = Pattern.compile("(?<=source=).+?(?=&)");
  private AMApplication application;
  private AppModule appModule;
  private AppConfig preferences;

  public StoragePathManager(AMApplication paramAMApplication, AppModule paramAppModule)
  {
    this.application = paramAMApplication;
    this.appModule = paramAppModule;
    this.preferences = this.application.getPackageHelper();
  }

  /**
   * A cached download with status 5, then 6, then 4, wins and its status is returned. Otherwise
   * the offered version code is compared: equal gives 1 and higher gives 8. This application's own
   * package is compared with the market config first, then two package lookups are tried. Every
   * other case returns 0, including an offered version older than the installed one.
   */
  public int getDownloadStatus(AppItem paramAppItem)
  {
    int i;
    long l = paramAppItem.getAppId();
    AppDownloadInfo localAppDownloadInfo = (AppDownloadInfo)this.appModule.getAppCache().findByStatusAndId(5, l);
    if (localAppDownloadInfo != null)
    {
      i = localAppDownloadInfo.getStatus();
    }
    else
    {
      localAppDownloadInfo = (AppDownloadInfo)this.appModule.getAppCache().findByStatusAndId(6, l);
      if (localAppDownloadInfo != null)
      {
        i = localAppDownloadInfo.getStatus();
      }
      else
      {
        localAppDownloadInfo = (AppDownloadInfo)this.appModule.getAppCache().findByStatusAndId(4, l);
        if (localAppDownloadInfo != null)
        {
          i = localAppDownloadInfo.getStatus();
        }
        else
        {
          String str = paramAppItem.getPackageName();
          int j = paramAppItem.getVersionCode();
          PackageInfo localPackageInfo;

          if (str.equals(this.application.getPackageName()))
          {
            if (j == this.application.getMarketConfig().getAppVersionCode())
              return 1;
            if (j > this.application.getMarketConfig().getAppVersionCode())
              return 8;
          }

          try
          {
            if ((localPackageInfo = this.application.getPackageHelper().findPackage(this.application, str, false)) != null) {
              if (j == localPackageInfo.versionCode)
                return 1;
              if (j > localPackageInfo.versionCode)
                return 8;
            }
          } catch (Exception localException) {
            // lookup failed; try the next one
          }

          try
          {
            if ((localPackageInfo = this.application.getPackageHelper().findPackage(this.application, str, true)) != null) {
              if (j == localPackageInfo.versionCode)
                return 1;
              if (j > localPackageInfo.versionCode)
                return 8;
            }
          } catch (Exception localException) {
            // lookup failed; treat as not installed
          }

          i = 0;
        }
      }
    }
    return i;
  }

  /**
   * External storage first, then secondary. The result is null when neither exists.
   */
  public String getStorageRoot()
  {
    String str = this.preferences.getExternalStorageDir();
    if (str == null)
      str = this.preferences.getSecondaryStorageDir();
    return str;
  }

  public String getItemDir(long paramLong)
  {
    String str = getDownloadDir();
    if (str != null)
      str = str + File.separator + paramLong;
    return str;
  }

  /**
   * The appended "&" lets a trailing id match, so "a=1&id=42" gives "42". The match stops at the
   * first "&", and the result is null when there is no "id=".
   */
  public String extractParamId(String paramString)
  {
    String str1 = null;
    String str2 = paramString + "&";
    Matcher localMatcher = ID_PATTERN.matcher(str2);
    if (localMatcher.find())
      str1 = localMatcher.group().trim();
    return str1;
  }

  public String getDownloadedFilePath(String paramString, int paramInt)
  {
    AppDownloadInfo localAppDownloadInfo = (AppDownloadInfo)this.appModule.getAppCache().findByStatusAndPackage(4, paramString, paramInt);
    return localAppDownloadInfo != null ? localAppDownloadInfo.getFilePath() : null;
  }

  /**
   * Always three slots in the order external, secondary, default. A slot stays null when that
   * storage is absent.
   */
  public String[] getAllRootDirs()
  {
    String[] arrayOfString = new String[3];
    String str = this.preferences.getExternalStorageDir();
    if (str != null)
      arrayOfString[0] = (str + File.separator + this.appModule.getDownloadDir());
    str = this.preferences.getSecondaryStorageDir();
    if (str != null)
      arrayOfString[1] = (str + File.separator + this.appModule.getDownloadDir());
    str = this.preferences.getDefaultStorageDir();
    if (str != null)
      arrayOfString[2] = (str + File.separator + this.appModule.getDownloadDir());
    return arrayOfString;
  }

  /**
   * The default storage dir is used when no root exists. The dir is created on first use, with a
   * link when the helper requires one. The result may be null.
   */
  public String getDownloadDir()
  {
    String str1 = getStorageRoot();
    String str2;
    if (str1 != null)
    {
      str2 = str1 + File.separator + this.appModule.getDownloadDir();
    }
    else
    {
      str2 = this.preferences.getDefaultStorageDir();
      if (str2 != null)
        str2 = str2 + File.separator + this.appModule.getDownloadDir();
    }
    if (str2 != null)
    {
      File localFile = new File(str2);
      if (!localFile.exists())
      {
        localFile.mkdirs();
        if (this.preferences.isLinkRequired(str2))
          FileUtils.createLink(str2, this.preferences.getDefaultStorageDir() + File.separator + this.application.getBaseDir());
      }
    }
    return str2;
  }

  public String getHistoryDir()
  {
    String str1 = getStorageRoot();
    String str2;
    if (str1 != null)
    {
      str2 = str1 + File.separator + this.appModule.getHistoryDir();
    }
    else
    {
      str2 = this.preferences.getDefaultStorageDir();
      if (str2 != null)
        str2 = str2 + File.separator + this.appModule.getHistoryDir();
    }
    if (str2 != null)
    {
      File localFile = new File(str2);
      if (!localFile.exists())
      {
        localFile.mkdirs();
        if (this.preferences.isLinkRequired(str2))
          FileUtils.createLink(str2, this.preferences.getDefaultStorageDir() + File.separator + this.application.getBaseDir());
      }
    }
    return str2;
  }

  /**
   * This only checks; unlike getHiddenDir, it never creates the dir.
   */
  public boolean hasHiddenMarker()
  {
    boolean bool = false;
    String str1 = getStorageRoot();
    String str2;
    if (str1 != null)
    {
      str2 = str1 + File.separator + ".0102";
    }
    else
    {
      str2 = this.preferences.getDefaultStorageDir();
      if (str2 != null)
        str2 = str2 + File.separator + ".0102";
    }
    if ((str2 != null) && (new File(str2).exists()))
      bool = true;
    return bool;
  }

  public String getHiddenDir()
  {
    String str1 = getStorageRoot();
    String str2;
    if (str1 != null)
    {
      str2 = str1 + File.separator + ".0102";
    }
    else
    {
      str2 = this.preferences.getDefaultStorageDir();
      if (str2 != null)
        str2 = str2 + File.separator + ".0102";
    }
    if (str2 != null)
    {
      File localFile = new File(str2);
      if (!localFile.exists())
      {
        localFile.mkdirs();
        if (this.preferences.isLinkRequired(str2))
          FileUtils.createLink(str2, this.preferences.getDefaultStorageDir() + File.separator + ".0102");
      }
    }
    return str2;
  }

  /**
   * Lives inside the hidden dir, so its link targets the hidden dir.
   */
  public String getTempDir()
  {
    String str1 = getStorageRoot();
    String str2;
    if (str1 != null)
    {
      str2 = str1 + File.separator + ".0102/temp";
    }
    else
    {
      str2 = this.preferences.getDefaultStorageDir();
      if (str2 != null)
        str2 = str2 + File.separator + ".0102/temp";
    }
    if (str2 != null)
    {
      File localFile = new File(str2);
      if (!localFile.exists())
      {
        localFile.mkdirs();
        if (this.preferences.isLinkRequired(str2))
          FileUtils.createLink(str2, this.preferences.getDefaultStorageDir() + File.separator + ".0102");
      }
    }
    return str2;

  }

}
