package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;

/**
 * A rewarded adapter. The mediation asks isAvailable before a show; the outcome of the show goes
 * to the callback given to initCallbacks: granted, declined (completed without a grant) or
 * unavailable (failed to show).
 */
public abstract class RewardedAdSdk extends AdSdk {
    private RewardCallback m_callback;
    private boolean m_isGranted = false;

    public abstract void showRewardedAd(RewardCallback callbacks, Placement placement);

    public abstract boolean isAvailable(Placement placement);

    protected void initCallbacks(RewardCallback callbacks, Placement placement) {
        m_callback = callbacks;
        m_isGranted = false;
    }

    // Availability is asked of isAvailable, so these state changes are only logged.
    protected void onRewardedAdReady(Placement placement) {
        logDebug("rewarded ad ready");
    }

    protected void onRewardedAdUnavailable(Placement placement) {
        logDebug("rewarded ad unavailable");
    }

    protected void onRewardedAdLoading() {
        logDebug("rewarded ad loading");
    }

    protected void onRewardedAdShowing(Placement placement) {
        logDebug("rewarded ad showing");
    }

    protected void onRewardedAdGranted(int amount, RewardType type) {
        m_isGranted = true;
        if (m_callback != null) {
            m_callback.onRewardGranted(amount, type);
        }
    }

    protected void onRewardedAdCompleted() {
        if (m_callback != null && !m_isGranted) {
            m_callback.onRewardDeclined();
        }
        m_callback = null;
    }

    protected void onRewardedAdFailedToShow(Placement placement) {
        if (m_callback != null) {
            m_callback.onRewardUnavailable();
        }
        m_callback = null;
    }
}
