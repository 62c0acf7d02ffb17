/*
 * Keeps the mediation's state in static fields: the adapter list, the manifest meta-data, the last
 * resumed activity and a banner position that waits for a ready overlay. start loads the meta-data
 * and then sets up the shared Kidoz and Ogury code, which read their keys from it, before it
 * creates and initializes the adapters. On the first start for an application, it also registers
 * lifecycle and default-network callbacks that loop over the adapter list. The game-side API
 * reaches the adapters through getSdks.
 */
package com.sysafen.enhance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sysafen.enhance.sdks.implementation.AdSdk;
import com.sysafen.enhance.sdks.implementation.OverlayAdSdk;
import com.sysafen.enhance.sdks.implementation.overlay.Position;
import com.sysafen.thirdparty.common.CommonKidoz;
import com.sysafen.thirdparty.common.CommonOgury;
import com.sysafen.thirdparty.interstitial.InterstitialKidoz;
import com.sysafen.thirdparty.overlay.OverlayKidoz;
import com.sysafen.thirdparty.rewarded.RewardedOgury;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad mediation. start sets the shared SDK set-up and the adapters going; from then on the
 * activity's pause and resume and the network's return reach every adapter.
 */
public class Enhance {
    /**
     * Set on each resume and never cleared on pause, so it holds the activity that resumed most
     * recently.
     */
    private static Activity foregroundActivity;
    /**
     * Starts out empty, so the metadata getters return null or false, rather than failing, before
     * start runs.
     */
    private static Bundle metaData = new Bundle();
    private static final List<AdSdk> sdks = new ArrayList<AdSdk>();
    private static Position pendingBannerPosition;
    private static Application registeredApplication;

    public static void start(Activity activity) {
        foregroundActivity = activity;
        // The previous start's adapters are dropped; callbacks registered earlier read this same
        // list, so from now on they reach only the new adapters.
        sdks.clear();
        pendingBannerPosition = null;
        try {
            // Must come before the Common start calls and the adapters, which read their keys
            // through the getters; metaData is null when the manifest declares none.
            metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            metaData = null;
        }
        if (metaData == null) {
            // With an empty Bundle, getStringMetadata returns null and getBooleanMetadata returns
            // false for any key.
            metaData = new Bundle();
        }

        CommonKidoz.start(activity);
        CommonOgury.start(activity);

        // RewardedOgury sets itself up in its constructor; the other two wait for initializeSdk.
        InterstitialKidoz interstitial = new InterstitialKidoz();
        OverlayKidoz overlay = new OverlayKidoz();
        sdks.add(interstitial);
        sdks.add(overlay);
        sdks.add(new RewardedOgury());
        // Initialization runs after all three adapters are in the list, so anything it triggers
        // can already find them through getSdks.
        interstitial.initializeSdk();
        overlay.initializeSdk();

        // A recreated activity starts the mediation again; the listeners below stay registered once.
        if (registeredApplication == activity.getApplication()) {
            return;
        }
        registeredApplication = activity.getApplication();
        registeredApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                // Updated before the adapters hear of the resume, so an adapter that calls
                // getForegroundActivity sees the resumed activity.
                foregroundActivity = resumed;
                for (AdSdk sdk : sdks) {
                    sdk.activityOnResume(resumed);
                }
            }

            @Override
            public void onActivityPaused(Activity paused) {
                for (AdSdk sdk : sdks) {
                    sdk.activityOnPause(paused);
                }
            }

            @Override
            public void onActivityCreated(Activity created, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity started) {
            }

            @Override
            public void onActivityStopped(Activity stopped) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
            }
        });

        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Events are delivered through a main-looper Handler, so networkIsConnected runs on the
        // same thread as the lifecycle callbacks.
        connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                for (AdSdk sdk : sdks) {
                    sdk.networkIsConnected();
                }
            }
        }, new Handler(Looper.getMainLooper()));
    }

    public static Activity getForegroundActivity() {
        return foregroundActivity;
    }

    public static boolean getBooleanMetadata(String key) {
        return metaData.getBoolean(key);
    }

    public static String getStringMetadata(String key) {
        return metaData.getString(key);
    }

    /**
     * The adapters of one kind, in the order they were created.
     */
    public static <T extends AdSdk> List<T> getSdks(Class<T> type) {
        // A new list is built on each call, so callers may change it without touching the adapter
        // list; it is empty when no adapter matches.
        List<T> found = new ArrayList<T>();
        for (AdSdk sdk : sdks) {
            if (type.isInstance(sdk)) {
                found.add(type.cast(sdk));
            }
        }
        return found;
    }

    /**
     * Shows the banner through the first ready overlay adapter, or as soon as one reports ready.
     */
    public static void showBanner(Position position) {
        // Stored first, so a banner requested before any overlay is ready is shown later by
        // showPendingBanner from onOverlayAdReady; a newer request replaces the position.
        pendingBannerPosition = position;
        showPendingBanner();
    }

    public static void showPendingBanner() {
        if (pendingBannerPosition != null) {
            for (OverlayAdSdk overlay : getSdks(OverlayAdSdk.class)) {
                // A ready adapter that returns false from showOverlay is passed over, and the next
                // one is tried; if none succeeds, the position stays pending.
                if (overlay.isOverlayReady() && overlay.showOverlay(pendingBannerPosition)) {
                    // Cleared so that later ready events do not show the same banner again.
                    pendingBannerPosition = null;
                    return;
                }
            }
        }
    }
}
