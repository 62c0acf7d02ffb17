/* Stand-in for the Kidoz ad SDK, which cannot be had here: ad services are not rebuilt. */
package com.kidoz.sdk.api;

import android.app.Activity;

import com.kidoz.sdk.api.interfaces.IOnFeedViewEventListener;

/**
 * A feed of games, ready once the SDK has started; showView opens it and the player dismisses it.
 */
public class FeedView {
    private IOnFeedViewEventListener listener;

    public FeedView(Activity activity) {
    }

    public void setOnFeedViewEventListener(IOnFeedViewEventListener listener) {
        this.listener = listener;
        if (KidozSDK.isInitialised()) {
            listener.onViewReady();
        }
    }

    public void showView() {
        listener.onReadyToShow();
        listener.onDismissView();
    }
}
