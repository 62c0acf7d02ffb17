/*
 * Runs AppActivity under Robolectric and checks the ad flows by what they leave behind: log lines
 * counted per adapter tag, ad views found under the content view, and the ready flags and reward
 * results of the game-side API. Manifest meta-data and network state are set before start wherever
 * Enhance.start or the adapters read them at start-up. After that, each test drives ArmoredSDK,
 * the game API or an adapter directly, and idles the main looper to run posted work.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import co.enhance.Enhance;

import com.kidoz.sdk.api.FlexiView;
import com.kidoz.sdk.api.PanelView;
import com.kidoz.sdk.api.ui_views.new_kidoz_banner.KidozBannerView;
import com.sysafen.enhance.sdks.implementation.OverlayAdSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

/**
 * The ad jobs, started by AppActivity and reached through ArmoredSDK and the game's ad API.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    private void start() {
        // setup runs create, start and resume, so Enhance.start has run and the registered
        // lifecycle callback has passed the resume to the adapters.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    private static void setMetaData(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes into the application meta-data that Enhance.start reads through
        // getApplicationInfo, so it takes effect only for a later start.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString(key, value);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static void setOnline(boolean online) {
        // A null active network means offline. This does not call the registered network
        // callbacks, so a test that needs the network's return calls them itself.
        shadowOf(connectivity()).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static long count(String tag, String message) {
        // A prefix match, so log messages with extra details after the given text still count.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(message)).count();
    }

    private <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            // A depth-first search that returns the first match in child order, or null when the
            // tree holds none.
            T found = child instanceof ViewGroup ? find((ViewGroup) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Implements both callback interfaces, so one recorder serves the game API and an adapter; the
     * value "none" means no callback arrived.
     */
    private static class RecordingCallback implements Enhance.RewardCallback, RewardCallback {
        String result = "none";

        @Override
        public void onRewardGranted(int amount, RewardType type) {
            result = "granted " + amount + " " + type;
        }

        @Override
        public void onRewardGranted(int amount, Enhance.RewardType type) {
            result = "granted " + amount + " " + type;
        }

        @Override
        public void onRewardDeclined() {
            result = "declined";
        }

        @Override
        public void onRewardUnavailable() {
            result = "unavailable";
        }
    }

    @Test
    public void interstitialShowsAndANewOneLoadsAfterClose() {
        start();
        AppActivity.getArmoredSDK().showFullAd();

        assertEquals(1, count("InterstitialKidoz", "onOpened"));
        assertEquals(1, count("InterstitialKidoz", "onClosed"));
        // Two ready events are expected: the first load and the one that follows the close.
        assertEquals(2, count("InterstitialKidoz", "onReady"));
        assertTrue(Enhance.isInterstitialReady());
    }

    @Test
    public void interstitialIsNotShownOffline() {
        start();
        // Going offline after start leaves the loaded ad in place, so this checks that the show
        // itself is refused.
        setOnline(false);
        AppActivity.getArmoredSDK().showFullAd();

        assertEquals(0, count("InterstitialKidoz", "onOpened"));
    }

    @Test
    public void feedViewInterstitialFromMetaData() {
        setMetaData("fgl.kidoz.interstitial.type", "FEED_VIEW");
        start();
        AppActivity.getArmoredSDK().AppLovin_FullAd();

        assertEquals(1, count("InterstitialKidoz", "onReadyToShow"));
        assertEquals(1, count("InterstitialKidoz", "onDismissView"));
        assertTrue(Enhance.isInterstitialReady());
    }

    @Test
    public void adaptersWithoutTheirKeysRefuseToShow() {
        // Empty strings fail the configure checks in CommonKidoz and CommonOgury, so neither SDK
        // is started.
        setMetaData("fgl.kidoz.publisher_id", "");
        setMetaData("fgl.ogury.asset_key", "");
        start();

        assertFalse(Enhance.isInterstitialReady());
        assertEquals(null, find(content(), KidozBannerView.class));
        RecordingCallback callback = new RecordingCallback();
        Enhance.showRewardedAd(callback);
        // The game callback must hear unavailable at once, since no rewarded adapter reports
        // availability.
        assertEquals("unavailable", callback.result);
    }

    @Test
    public void rewardGrantReachesTheGameCallback() {
        start();
        RecordingCallback callback = new RecordingCallback();
        Enhance.showRewardedAd(callback);

        // The adapter's grant of ITEM with amount 0 must reach the game callback with its type
        // mapped by name.
        assertEquals("granted 0 ITEM", callback.result);
    }

    @Test
    public void rewardedShowWithNothingLoadedReportsUnavailable() {
        setOnline(false);
        start();
        RecordingCallback callback = new RecordingCallback();
        // Calls the adapter directly, skipping the availability check, so the adapter's own path
        // for a failed show must report unavailable.
        com.sysafen.enhance.Enhance.getSdks(RewardedAdSdk.class).get(0).showRewardedAd(callback, Placement.NEUTRAL);

        assertEquals("unavailable", callback.result);
    }

    @Test
    public void displayVideoAdsShowsTheAdAndTheNextIsHeldBackAfterReloading() throws Exception {
        start();
        assertTrue(Enhance.isRewardedAdReady());
        AppActivity.getArmoredSDK().displayVideoAds();
        assertEquals(1, count("RewardedOgury", "[RewardedAd] onAdRewarded"));

        // The next ad loads 1 s after close, but 11 s must pass between two shows.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // At least two loads are expected: the first one and the one after the ad closed.
        assertTrue(count("RewardedOgury", "[RewardedAd] onAdLoaded") >= 2);
        assertFalse(Enhance.isRewardedAdReady());
    }

    @Test
    public void standardBannerHidesAndRefusesARectangle() {
        start();
        OverlayAdSdk overlay = com.sysafen.enhance.Enhance.getSdks(OverlayAdSdk.class).get(0);
        // A standard banner refuses placement in a rectangle, so showOverlay must return false.
        assertFalse(overlay.showOverlay(0, 0, 320, 50));

        overlay.hideOverlay();
        assertEquals(null, find(content(), KidozBannerView.class));
    }

    @Test
    public void panelAndFlexiBannersShowAtTheBottomAndHide() {
        setMetaData("fgl.kidoz.banner.type", "PANEL");
        start();
        PanelView panel = find(content(), PanelView.class);
        // A bottom edge equal to the content height means the view sits at the bottom of the
        // content area.
        assertEquals(content().getHeight(), panel.getBottom());
        com.sysafen.enhance.Enhance.getSdks(OverlayAdSdk.class).get(0).hideOverlay();
        assertEquals(null, find(content(), PanelView.class));

        setMetaData("fgl.kidoz.banner.type", "FLEXI_VIEW");
        // A second start in the same test reads the new banner type and clears the old adapters,
        // so get(0) returns the new overlay.
        start();
        FlexiView flexi = find(content(), FlexiView.class);
        assertEquals(content().getHeight(), flexi.getBottom());
        com.sysafen.enhance.Enhance.getSdks(OverlayAdSdk.class).get(0).hideOverlay();
        assertEquals(null, find(content(), FlexiView.class));
    }

    @Test
    public void failedLoadIsRetriedAtOnceThenAfterTheReloadDelayKeptOverAPause() {
        setOnline(false);
        start();
        // Two loading logs are expected offline: the first load and its retry without delay.
        assertEquals(2, count("RewardedOgury", "rewarded ad loading"));

        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // The expected stored delay of 60000 shows that the pause saved the scheduler's delay and
        // the resume reused it.
        controller.pause().resume();
        assertEquals(1, count("RewardedOgury", "[Rewarded] Restart paused reloadAdScheduler [onResume] with stored delay: 60000"));
    }

    @Test
    public void aLoadStartsWhenTheNetworkComesBack() throws Exception {
        setOnline(false);
        start();
        // The activity stays paused, so an ad that is ready afterwards comes from the network
        // event and not from a resume.
        controller.pause();
        setOnline(true);
        // Robolectric's ConnectivityManager shadow keeps the registered callbacks; calling
        // onAvailable on them has the same effect as the network coming back to Enhance's
        // callback.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity()).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }

        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Enhance.isRewardedAdReady());
    }
}
