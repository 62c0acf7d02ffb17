/* Stand-in for the Kidoz ad SDK, which cannot be had here: ad services are not rebuilt. */
package com.kidoz.sdk.api.interfaces;

public class FlexiViewListener {
    public void onViewReady() {
    }

    public void onViewHidden() {
    }

    public void onViewVisible() {
    }
}
