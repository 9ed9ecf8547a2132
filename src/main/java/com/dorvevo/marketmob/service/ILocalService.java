package com.dorvevo.marketmob.service;

import com.dorvevo.marketmob.model.LoginInfo;
import com.dorvevo.marketmob.model.LoginResult;

/**
 * The account and report calls of the market service (AbstractLocalService).
 */
public interface ILocalService {
	void commitUserFeedback(String feedback, String extra);

	/**
	 * The device identity (imei, imsi, model) goes with the credentials.
	 */
	LoginResult login(LoginInfo loginInfo, String imei, String imsi, String model);

	void register(LoginInfo loginInfo, String recentLoginAccount);

	void reportToSimple();
}
