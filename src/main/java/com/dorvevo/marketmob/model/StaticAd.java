package com.dorvevo.marketmob.model;

/**
 * A static advert, as returned by the static ad check.
 */
public class StaticAd {
}
