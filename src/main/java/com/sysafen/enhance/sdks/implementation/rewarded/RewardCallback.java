package com.sysafen.enhance.sdks.implementation.rewarded;

/**
 * What a rewarded adapter reports for one show.
 */
public interface RewardCallback {
    void onRewardGranted(int amount, RewardType type);

    void onRewardDeclined();

    void onRewardUnavailable();
}
