/* Stand-in for the Kidoz ad SDK, which cannot be had here: ad services are not rebuilt. */
package com.kidoz.sdk.api.interfaces;

public interface IOnFeedViewEventListener {
    void onDismissView();

    void onReadyToShow();

    void onViewReady();
}
