/*
 * Passes the game's ad calls on to the mediation's adapters. Each check or show asks getSdks for
 * the adapters of one kind and uses the first one that is ready, in creation order. Position,
 * RewardType and RewardCallback are converted by enum name between the game's types and the
 * adapter types, so the constant names on both sides must match.
 */
package co.enhance;

import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;

/**
 * The ad API that the game calls, routed to the adapters that the mediation started.
 */
public class Enhance {
    public enum Position {
        TOP, BOTTOM
    }

    public enum RewardType {
        ITEM
    }

    public interface RewardCallback {
        void onRewardGranted(int amount, RewardType type);

        void onRewardDeclined();

        void onRewardUnavailable();
    }

    public static void showBannerAdWithPosition(Position position) {
        // valueOf throws IllegalArgumentException if the adapter Position has no constant of the
        // same name; TOP maps to TOP.
        com.sysafen.enhance.Enhance.showBanner(com.sysafen.enhance.sdks.implementation.overlay.Position.valueOf(position.name()));
    }

    public static boolean isInterstitialReady() {
        return readyInterstitial() != null;
    }

    /**
     * When no adapter is ready, nothing is shown and the caller gets no signal, so the game should
     * ask isInterstitialReady first.
     */
    public static void showInterstitialAd() {
        InterstitialAdSdk interstitial = readyInterstitial();
        if (interstitial != null) {
            interstitial.showInterstitialAd();
        }
    }

    public static boolean isRewardedAdReady() {
        return availableRewarded() != null;
    }

    public static void showRewardedAd(final RewardCallback callback) {
        RewardedAdSdk rewarded = availableRewarded();
        // With no available adapter, the game's callback hears onRewardUnavailable at once, before
        // this method returns.
        if (rewarded == null) {
            callback.onRewardUnavailable();
            return;
        }
        // The adapter's outcome is relayed unchanged, except that its RewardType is mapped by
        // name, for example ITEM to ITEM.
        rewarded.showRewardedAd(new com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback() {
            @Override
            public void onRewardGranted(int amount, com.sysafen.enhance.sdks.implementation.rewarded.RewardType type) {
                callback.onRewardGranted(amount, RewardType.valueOf(type.name()));
            }

            @Override
            public void onRewardDeclined() {
                callback.onRewardDeclined();
            }

            @Override
            public void onRewardUnavailable() {
                callback.onRewardUnavailable();
            }
        }, Placement.NEUTRAL);
    }

    /**
     * Returns the first adapter whose ready flag is set, or null if none is ready, including when
     * no interstitial adapter exists.
     */
    private static InterstitialAdSdk readyInterstitial() {
        for (InterstitialAdSdk interstitial : com.sysafen.enhance.Enhance.getSdks(InterstitialAdSdk.class)) {
            if (interstitial.isInterstitialReady()) {
                return interstitial;
            }
        }
        return null;
    }

    /**
     * NEUTRAL is the placement that is both checked here and passed to showRewardedAd, so
     * availability and the show refer to the same placement.
     */
    private static RewardedAdSdk availableRewarded() {
        for (RewardedAdSdk rewarded : com.sysafen.enhance.Enhance.getSdks(RewardedAdSdk.class)) {
            if (rewarded.isAvailable(Placement.NEUTRAL)) {
                return rewarded;
            }
        }
        return null;
    }
}
