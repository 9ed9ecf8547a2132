package com.dorvevo.marketapp;

/**
 * 资源标识常量
 */
public final class ResourceIds {
    /**
     * Passed to loadCacheConfig and loadImageLoaders in initComponents.
     */
    public static final int CACHE_CONFIG_RES;
    public static final int IMAGE_LOADER_RES;

    static {
        CACHE_CONFIG_RES = 2131099648;
        IMAGE_LOADER_RES = 2131099649;
    }
}
