package com.sysafen.enhance.sdks.implementation;

import android.app.Activity;
import android.util.Log;

import co.enhance.core.DataConsent;

import com.sysafen.enhance.Enhance;

/**
 * What the interstitial, overlay and rewarded adapters have in common: their meta-data, their log,
 * their consent declarations and the activity and network events that the mediation hands on.
 */
public abstract class AdSdk {
    /**
     * Called once by the mediation after the adapter is created.
     */
    public void initializeSdk() {
        initializeSdkImpl();
    }

    protected void initializeSdkImpl() {
    }

    protected String getStringMetadata(String key) {
        return Enhance.getStringMetadata(key);
    }

    protected boolean getBooleanMetadata(String key) {
        return Enhance.getBooleanMetadata(key);
    }

    protected void logDebug(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    protected void logError(String message, Throwable error) {
        Log.e(getClass().getSimpleName(), message, error);
    }

    public boolean requiresDataConsent() {
        return false;
    }

    protected void onDataConsentStatusChange(DataConsent.Status oldConsentStatus, DataConsent.Status newConsentStatus) {
    }

    public boolean autoConfirmDataConsentOptIn() {
        return false;
    }

    public DataConsent.Type getRecommendedDataConsentType() {
        return DataConsent.Type.API;
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    public void networkIsConnected() {
    }

    public void forceHide() {
    }

    public abstract String getSdkName();

    public abstract String getSdkVersion();

    public abstract String getSdkId();
}
