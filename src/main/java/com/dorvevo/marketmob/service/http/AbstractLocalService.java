/*
 * Implements account, feedback and reporting calls on top of an HttpMarketService. Each method
 * gathers what it needs from the AMApplication and forwards to one service call. A login of type 2
 * runs a passport handshake first: packets are exchanged until one carries a session id and key,
 * the encrypted password is traded for a token, and the token is used to log in. Any other type
 * logs in with the account directly. Passport failures are thrown as ServiceException without a
 * throws clause.
 */
package com.dorvevo.marketmob.service.http;

import android.text.TextUtils;

import com.dorvevo.common.crypto.CryptoUtil;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.AppConfig;
import com.dorvevo.marketmob.cache.image.ImageCacheWraper;
import com.dorvevo.marketmob.cache.store.CacheManager;
import com.dorvevo.marketmob.config.DeviceInfo;
import com.dorvevo.marketmob.config.DeviceStore;
import com.dorvevo.marketmob.model.LoginInfo;
import com.dorvevo.marketmob.model.LoginResult;
import com.dorvevo.marketmob.passport.PacketCodec;
import com.dorvevo.marketmob.passport.PacketInfo;
import com.dorvevo.marketmob.passport.TokenInfo;
import com.dorvevo.marketmob.service.ILocalService;
import com.dorvevo.marketmob.service.ServiceException;

public abstract class AbstractLocalService implements ILocalService {
	/**
	 * The fields below are filled once by the constructor from the application and shared with
	 * subclasses.
	 */
	protected AMApplication application;
    protected HttpMarketService service;
    protected CacheManager cacheManager;
    protected AppConfig appConfig;
    protected ImageCacheWraper imageCache;
    protected DeviceInfo marketConfig;
    protected DeviceStore config;

	@Override
	public void commitUserFeedback(String feedback, String extra) {
    	// The user name comes from the client info and the SDK name and version from the market
    	// config, so the server receives them alongside the user's text.
    	String name = application.getClientInfo().getUserName();
    	String sdkName = application.getMarketConfig().getAp();
    	String sdkVersion = application.getMarketConfig().getVersion();
    	service.commitFeedback(name, feedback, sdkName, sdkVersion, extra);
	}

	@Override
	public LoginResult login(LoginInfo loginInfo, String imei, String imsi, String model) {
        LoginResult result;

        switch (loginInfo.getLoginType()) {
        case 2:
            PacketCodec codec = new PacketCodec();
            int i = 0;
            PacketInfo packetInfo = null;
            // up to four attempts to obtain a complete packet
            do {
                // Each call hands back the previous reply, which is null on the first try.
                packetInfo = service.exchangePacket(packetInfo);
            } while (++i < 4 && (packetInfo == null || TextUtils.isEmpty(packetInfo.getSessionId()) || TextUtils.isEmpty(packetInfo.getSessionKey())));
            // Example: a complete packet on the third call leaves i at 3 and skips this check. A
            // complete packet on the fourth call leaves i at 4 but passes the emptiness checks.
            // Only four incomplete replies reach the throw.
            if (i == 4 && (packetInfo == null || TextUtils.isEmpty(packetInfo.getSessionId()) || TextUtils.isEmpty(packetInfo.getSessionKey()))) {
				ServiceException serviceException = new ServiceException();
				serviceException.setDescription("使用Acme通行证登陆失败！");
				throw AbstractLocalService.<RuntimeException>sneakyThrow(serviceException);
            }
    		// The password is encrypted with the key read from the passport.key system property
    		// before the token request is built.
    		String password = CryptoUtil.encrypt(System.getProperty("passport.key"), loginInfo.getPassword());
            TokenInfo tokenInfo = service.fetchToken(packetInfo, loginInfo.getAccount(), password, "");
            if (codec.isTokenValid(tokenInfo)) {
                result = service.loginByToken(tokenInfo, loginInfo.getAccount(), imei, imsi, model);
            } else {
				ServiceException serviceException = new ServiceException();
				// Without a token the description is a fixed message; otherwise the returned
				// token's text becomes the description.
				if (tokenInfo == null) {
					serviceException.setDescription("使用Acme通行证远程登录失败！");
				} else {
					serviceException.setDescription(tokenInfo.getToken());
				}
				throw AbstractLocalService.<RuntimeException>sneakyThrow(serviceException);
            }
            break;

        default:
            // Every login type other than 2 sends the LoginInfo straight to the market service.
            result = service.loginByAccount(loginInfo, imei, imsi, model);
            break;
        }
        return result;
	}

	@Override
	public void register(LoginInfo loginInfo, String recentLoginAccount) {
		service.registerAccount(loginInfo, recentLoginAccount);
	}

	@Override
	public void reportToSimple() {
		service.sendSimpleReport();
	}

	public AbstractLocalService(HttpMarketService service, AMApplication application) {
		this.service = service;
		this.application = application;
        cacheManager = application.getMemoryCache();
        appConfig = application.getPackageHelper();
        imageCache = application.getImageCache();
        marketConfig = application.getMarketConfig();
        config = application.getConfig();
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
