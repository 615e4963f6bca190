package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX (ad service, not available here): why an ad failed to load.
 */
public interface MaxError {
}
