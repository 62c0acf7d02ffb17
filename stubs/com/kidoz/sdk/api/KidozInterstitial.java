/* Stand-in for the Kidoz ad SDK, which cannot be had here: ad services are not rebuilt. */
package com.kidoz.sdk.api;

import android.app.Activity;

import com.kidoz.sdk.api.ui_views.interstitial.BaseInterstitial;

/**
 * An interstitial that loads once the SDK has started; show opens and closes it and uses it up.
 */
public class KidozInterstitial extends BaseInterstitial {
    public enum AD_TYPE {
        INTERSTITIAL
    }

    private IOnInterstitialEventListener listener;
    private boolean loaded = false;

    public KidozInterstitial(Activity activity, AD_TYPE type) {
    }

    public void setOnInterstitialEventListener(IOnInterstitialEventListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = KidozSDK.isInitialised();
        if (loaded) {
            listener.onReady();
        } else {
            listener.onLoadFailed();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onOpened();
            listener.onClosed();
        }
    }
}
