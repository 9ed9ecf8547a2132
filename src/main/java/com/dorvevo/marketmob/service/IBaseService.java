package com.dorvevo.marketmob.service;

/**
 * Common type of the remote services (IAppService extends it).
 */
public interface IBaseService {
}
