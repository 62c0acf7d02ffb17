package com.sysafen.enhance.sdks.implementation;

/**
 * An interstitial adapter. It is ready from onInterstitialReady until onInterstitialUnavailable.
 */
public abstract class InterstitialAdSdk extends AdSdk {
    private boolean m_isReady = false;

    public boolean isInterstitialReady() {
        return m_isReady;
    }

    public abstract boolean showInterstitialAd();

    public abstract boolean showInterstitialAd(String placementName);

    protected void onInterstitialReady() {
        m_isReady = true;
    }

    protected void onInterstitialUnavailable() {
        m_isReady = false;
    }

    // The game sets no callback for interstitials, so a finished or failed show is only logged.
    protected void onInterstitialCompleted() {
        logDebug("interstitial completed");
    }

    protected void onInterstitialFailedToShow() {
        logDebug("interstitial failed to show");
    }
}
