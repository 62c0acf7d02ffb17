/* Stand-in for the Kidoz ad SDK, which cannot be had here: ad services are not rebuilt. */
package com.kidoz.sdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.kidoz.sdk.api.interfaces.IOnPanelViewEventListener;
import com.kidoz.sdk.api.ui_views.panel_view.HANDLE_POSITION;
import com.kidoz.sdk.api.ui_views.panel_view.PANEL_TYPE;

/**
 * A placeholder panel strip, ready once the SDK has started; its handle sits at the end.
 */
public class PanelView extends TextView {
    public PanelView(Activity activity) {
        super(activity);
        setText("Kidoz panel");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(120, 40, 150));
        setPadding(24, 24, 24, 24);
    }

    public void setOnPanelViewEventListener(IOnPanelViewEventListener listener) {
        if (KidozSDK.isInitialised()) {
            listener.onPanelReady();
        }
    }

    public void setPanelConfiguration(PANEL_TYPE type, HANDLE_POSITION handlePosition) {
        setGravity((type == PANEL_TYPE.TOP ? Gravity.TOP : Gravity.BOTTOM) | Gravity.END);
    }
}
