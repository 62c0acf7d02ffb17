/* Stand-in for the Ogury (Presage) ad SDK, which cannot be had here: ad services are not rebuilt. */
package io.presage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Presage {
    public interface StartListener {
        void onStarted();

        void onError(String error);
    }

    private static boolean started = false;

    /**
     * Starts the SDK for an app's asset key, which is required, and reports the outcome later on
     * the main thread.
     */
    public static void start(Context context, final String assetKey, final StartListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (assetKey == null || assetKey.isEmpty()) {
                    listener.onError("an asset key is required");
                    return;
                }
                started = true;
                listener.onStarted();
            }
        });
    }

    public static boolean isStarted() {
        return started;
    }
}
