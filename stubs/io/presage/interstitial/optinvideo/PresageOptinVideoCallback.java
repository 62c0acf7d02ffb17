/* Stand-in for the Ogury (Presage) ad SDK, which cannot be had here: ad services are not rebuilt. */
package io.presage.interstitial.optinvideo;

import io.presage.common.network.models.RewardItem;

public interface PresageOptinVideoCallback {
    void onAdRewarded(RewardItem rewardItem);

    void onAdAvailable();

    void onAdNotAvailable();

    void onAdLoaded();

    void onAdNotLoaded();

    void onAdClosed();

    void onAdError(int errorCode);

    void onAdDisplayed();
}
