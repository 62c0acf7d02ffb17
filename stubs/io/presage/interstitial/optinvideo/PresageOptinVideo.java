/* Stand-in for the Ogury (Presage) ad SDK, which cannot be had here: ad services are not rebuilt. */
package io.presage.interstitial.optinvideo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.presage.Presage;
import io.presage.common.AdConfig;
import io.presage.common.network.models.RewardItem;

/**
 * A rewarded video. It loads when the SDK has started, the ad unit id is set and the device is
 * online; show plays it, grants the reward, closes it and uses it up.
 */
public class PresageOptinVideo {
    private final Context context;
    private final AdConfig adConfig;
    private PresageOptinVideoCallback callback;
    private boolean loaded = false;

    public PresageOptinVideo(Context context, AdConfig adConfig) {
        this.context = context;
        this.adConfig = adConfig;
    }

    public void setOptinVideoCallback(PresageOptinVideoCallback callback) {
        this.callback = callback;
    }

    public void load() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        String adUnitId = adConfig.getAdUnitId();
        loaded = Presage.isStarted() && adUnitId != null && !adUnitId.isEmpty() && network != null && network.isConnected();
        if (loaded) {
            callback.onAdAvailable();
            callback.onAdLoaded();
        } else {
            callback.onAdNotLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            callback.onAdDisplayed();
            callback.onAdRewarded(new RewardItem());
            callback.onAdClosed();
        }
    }
}
