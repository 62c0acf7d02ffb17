/* Stand-in for the Kidoz ad SDK, which cannot be had here: ad services are not rebuilt. */
package com.kidoz.sdk.api.ui_views.flexi_view;

public enum FLEXI_POSITION {
    TOP_END, BOTTOM_END
}
