/* Stand-in for the Kidoz ad SDK, which cannot be had here: ad services are not rebuilt. */
package com.kidoz.sdk.api.ui_views.new_kidoz_banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kidoz.sdk.api.KidozSDK;
import com.kidoz.sdk.api.ui_views.kidoz_banner.KidozBannerListener;

/**
 * A placeholder banner strip: it loads once the SDK has started, show adds it to the activity's
 * content at the position set, and hide removes it.
 */
public class KidozBannerView extends TextView {
    private final Activity activity;
    private KidozBannerListener listener;
    private BANNER_POSITION position = BANNER_POSITION.BOTTOM;

    public KidozBannerView(Activity activity) {
        super(activity);
        this.activity = activity;
        setText("Kidoz banner");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0, 90, 160));
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
    }

    public void setKidozBannerListener(KidozBannerListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (KidozSDK.isInitialised()) {
            listener.onBannerReady();
        } else {
            listener.onBannerError("Kidoz SDK is not initialised");
        }
    }

    public void setBannerPosition(BANNER_POSITION position) {
        this.position = position;
    }

    public void show() {
        if (getParent() == null) {
            int gravity = position == BANNER_POSITION.TOP ? Gravity.TOP : Gravity.BOTTOM;
            activity.addContentView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            listener.onBannerViewAdded();
        }
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
