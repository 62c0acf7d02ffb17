package com.sysafen.thirdparty.common;

import android.app.Activity;
import android.util.Log;

import com.kidoz.sdk.api.KidozSDK;
import com.sysafen.enhance.Enhance;

/**
 * The Kidoz SDK set-up that the Kidoz interstitial and overlay adapters share. It is configured
 * when the manifest holds a publisher id and a security token, and initialized once the SDK
 * reports that it started. A listener set before or after that point hears of it either way: the
 * adapters set theirs first and then check isInitialized.
 */
public class CommonKidoz {
    public interface SdkListener {
        void onSdkInitComplete();
    }

    private static CommonKidoz instance;

    private boolean m_isConfigured = false;
    private boolean m_isInitialized = false;
    private SdkListener m_interstitialListener;
    private SdkListener m_overlayListener;

    public static CommonKidoz getInstance() {
        return instance;
    }

    public static void start(Activity activity) {
        instance = new CommonKidoz();
        instance.configure(activity);
    }

    private void configure(Activity activity) {
        String publisherId = Enhance.getStringMetadata("fgl.kidoz.publisher_id");
        String securityToken = Enhance.getStringMetadata("fgl.kidoz.security_token");
        if (publisherId == null || publisherId.equals("") || securityToken == null || securityToken.equals("")) {
            Log.d("CommonKidoz", "not configured");
            return;
        }

        m_isConfigured = true;
        KidozSDK.initialize(activity, publisherId, securityToken, new KidozSDK.InitListener() {
            @Override
            public void onInitSuccess() {
                m_isInitialized = true;
                if (m_interstitialListener != null) {
                    m_interstitialListener.onSdkInitComplete();
                }
                if (m_overlayListener != null) {
                    m_overlayListener.onSdkInitComplete();
                }
            }

            @Override
            public void onInitError(String error) {
                Log.e("CommonKidoz", "Kidoz failed to start: " + error);
            }
        });
    }

    public boolean isConfigured() {
        return m_isConfigured;
    }

    public boolean isInitialized() {
        return m_isInitialized;
    }

    public void setInterstitialListener(SdkListener listener) {
        m_interstitialListener = listener;
    }

    public void setOverlayListener(SdkListener listener) {
        m_overlayListener = listener;
    }
}
