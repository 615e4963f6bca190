package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX (ad service, not available here): a loaded ad.
 */
public interface MaxAd {
}
