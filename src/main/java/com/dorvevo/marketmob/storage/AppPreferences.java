/*
 * Wraps four private SharedPreferences files and exposes typed getters and setters over them.
 * Session and account values such as sid, username and pushid come from the user file, while
 * flags, version strings, the market cid and arbitrary int or long keys live in the market config
 * file. Every write calls commit, which persists synchronously before returning. The generic
 * getters fall back to 0 for ints and to the current time for longs when a key is absent.
 */
package com.dorvevo.marketmob.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences
{
  private SharedPreferences userInfoPrefs;
  private SharedPreferences marketConfigPrefs;
  private SharedPreferences sequenceConfigPrefs;
  private SharedPreferences searchHistoryPrefs;

  /**
   * Four separate files keep user, config, sequence and search data apart.
   */
  public AppPreferences(Context context)
  {
    // MODE_PRIVATE keeps each file readable only by this app.
    this.userInfoPrefs = context.getSharedPreferences("user_info_pref", Context.MODE_PRIVATE);
    this.marketConfigPrefs = context.getSharedPreferences("market_config_pref", Context.MODE_PRIVATE);
    this.sequenceConfigPrefs = context.getSharedPreferences("sequence_config_pref", Context.MODE_PRIVATE);
    this.searchHistoryPrefs = context.getSharedPreferences("search_history_pref", Context.MODE_PRIVATE);
  }

  public SharedPreferences getMarketConfigPrefs()
  {
    return this.marketConfigPrefs;
  }

  public void setLoadingBgOrder(long order)
  {
    // Stored in the market config file rather than the user file, and read back by
    // getLoadingBgOrder.
    this.marketConfigPrefs.edit().putLong("loading_bg_order", order).commit();
  }

  public void setSid(String sid)
  {
    SharedPreferences.Editor editor = this.userInfoPrefs.edit();
    editor.putString("sid", sid);
    editor.commit();
  }

  /**
   * setInt and setLong write any caller-supplied key into the market config file, so they share a
   * namespace with the fixed keys used by the named setters.
   */
  public void setInt(String key, int value)
  {
    this.marketConfigPrefs.edit().putInt(key, value).commit();
  }

  public void setLong(String key, long value)
  {
    this.marketConfigPrefs.edit().putLong(key, value).commit();
  }

  public void setExemptionAllow(boolean allow)
  {
    SharedPreferences.Editor editor = this.marketConfigPrefs.edit();
    editor.putBoolean("exemption_allow", allow);
    editor.commit();
  }

  public String getLand()
  {
    return this.userInfoPrefs.getString("land", null);
  }

  public void setCurrentMarketAdaptVer(String version)
  {
    SharedPreferences.Editor editor = this.marketConfigPrefs.edit();
    editor.putString("current_marekt_adapt_ver", version);
    editor.commit();
  }

  public String getSid()
  {
    return this.userInfoPrefs.getString("sid", null);
  }

  /**
   * Stores cid and returns it when nothing is stored yet, or when cid differs both from the stored
   * value and from the fixed literal below. Otherwise the stored value is kept and returned.
   * Because && binds tighter than ||, passing that literal while "A" is stored returns "A"
   * unchanged.
   */
  public String cacheMarketCid(String cid)
  {
    String storedCid = this.marketConfigPrefs.getString("current_marekt_cid", null);
    if ((storedCid == null) || (!"IPb5EF3386Jbr2yFNYUdrxoE2gWA/QZb".equals(cid)) && (!storedCid.equals(cid)))
    {
      SharedPreferences.Editor editor = this.marketConfigPrefs.edit();
      editor.putString("current_marekt_cid", cid);
      editor.commit();
      return cid;
    }
    return storedCid;
  }

  public String getUserName()
  {
    return this.userInfoPrefs.getString("username", null);
  }

  public String getPushId()
  {
    return this.userInfoPrefs.getString("pushid", null);
  }

  public void setCusFacadeName(String name)
  {
    this.marketConfigPrefs.edit().putString("cus_facade_name", name).commit();
  }

  public long getLong(String key)
  {
    // An absent key yields the current time in milliseconds, so two calls for the same missing key
    // can return different values.
    return this.marketConfigPrefs.getLong(key, System.currentTimeMillis());
  }

  public String getCurrentMarketAdaptVer()
  {
    return this.marketConfigPrefs.getString("current_marekt_adapt_ver", null);
  }

  public int getInt(String key)
  {
    return this.marketConfigPrefs.getInt(key, 0);
  }

  public boolean isExemptionAllow()
  {
    return this.marketConfigPrefs.getBoolean("exemption_allow", false);
  }

  public String getCusFacadeName()
  {
    return this.marketConfigPrefs.getString("cus_facade_name", null);
  }

  public long getLoadingBgOrder()
  {
    return this.marketConfigPrefs.getLong("loading_bg_order", -49L);
  }
}
