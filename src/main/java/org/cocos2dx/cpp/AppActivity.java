package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.sysafen.enhance.Enhance;

/**
 * The launcher activity. It starts the ad mediation and the ArmoredSDK that the game's native side
 * calls through getArmoredSDK.
 */
public class AppActivity extends Activity {
    private static ArmoredSDK armoredSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        setContentView(frameLayout);

        Enhance.start(this);
        armoredSDK = new ArmoredSDK(this);
        armoredSDK.initAdViews(null, frameLayout);
    }

    public static ArmoredSDK getArmoredSDK() {
        return armoredSDK;
    }
}
