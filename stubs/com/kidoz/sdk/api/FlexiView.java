/* Stand-in for the Kidoz ad SDK, which cannot be had here: ad services are not rebuilt. */
package com.kidoz.sdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.kidoz.sdk.api.interfaces.FlexiViewListener;
import com.kidoz.sdk.api.ui_views.flexi_view.FLEXI_POSITION;

/**
 * A placeholder floating view, ready once the SDK has started; it shows and hides on request.
 */
public class FlexiView extends TextView {
    private FlexiViewListener listener;

    public FlexiView(Activity activity) {
        super(activity);
        setText("Kidoz");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0, 130, 60));
        setPadding(24, 24, 24, 24);
    }

    public void setAutoShow(boolean autoShow) {
        setVisibility(autoShow ? View.VISIBLE : View.GONE);
    }

    public void setOnFlexiViewEventListener(FlexiViewListener listener) {
        this.listener = listener;
        if (KidozSDK.isInitialised()) {
            listener.onViewReady();
        }
    }

    public void setFlexiViewInitialPosition(FLEXI_POSITION position) {
        setGravity(position == FLEXI_POSITION.TOP_END ? Gravity.TOP | Gravity.END : Gravity.BOTTOM | Gravity.END);
    }

    public void showFlexiView() {
        setVisibility(View.VISIBLE);
        listener.onViewVisible();
    }

    public void hideFlexiView() {
        setVisibility(View.GONE);
        listener.onViewHidden();
    }
}
