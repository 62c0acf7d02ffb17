/* Stand-in for the Kidoz ad SDK, which cannot be had here: ad services are not rebuilt. */
package com.kidoz.sdk.api.ui_views.new_kidoz_banner;

public enum BANNER_POSITION {
    TOP, BOTTOM
}
