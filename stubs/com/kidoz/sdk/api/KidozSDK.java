/* Stand-in for the Kidoz ad SDK, which cannot be had here: ad services are not rebuilt. */
package com.kidoz.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kidoz.sdk.api.ui_views.new_kidoz_banner.KidozBannerView;

public class KidozSDK {
    public interface InitListener {
        void onInitSuccess();

        void onInitError(String error);
    }

    private static boolean initialised = false;

    /**
     * Starts the SDK for a publisher and reports the outcome later on the main thread. Both the
     * publisher id and the security token are required.
     */
    public static void initialize(Activity activity, final String publisherId, final String securityToken, final InitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (publisherId == null || publisherId.isEmpty() || securityToken == null || securityToken.isEmpty()) {
                    listener.onInitError("a publisher id and a security token are required");
                    return;
                }
                initialised = true;
                listener.onInitSuccess();
            }
        });
    }

    public static boolean isInitialised() {
        return initialised;
    }

    public static KidozBannerView getKidozBanner(Activity activity) {
        return new KidozBannerView(activity);
    }
}
