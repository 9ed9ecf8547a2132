/*
 * Holds the XML resource ids that AppModule hands to the application's image-loader and
 * cache-config loaders.
 */
package com.dorvevo.marketapp;

import com.dorvevo.markettv.R;

/**
 * 资源标识常量
 */
public final class ResourceIds {
    public static final int CACHE_CONFIG_RES;
    public static final int IMAGE_LOADER_RES;

    static {
        CACHE_CONFIG_RES = R.xml.caches;
        IMAGE_LOADER_RES = R.xml.loaders;
    }
}
