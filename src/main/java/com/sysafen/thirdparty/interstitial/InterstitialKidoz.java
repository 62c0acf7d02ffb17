/*
 * Adapts a Kidoz interstitial to the Enhance interstitial interface, as either a standard
 * interstitial or a feed view chosen by the "fgl.kidoz.interstitial.type" metadata.
 * initializeSdkImpl registers a listener with the shared CommonKidoz object. It then calls
 * initialize at once if the shared SDK has already started; otherwise onSdkInitComplete calls it
 * later. initialize builds the ad object, attaches callbacks that keep m_isInterstitialReady in
 * step with the ad and report to the base class, and requests the first ad. showInterstitialAd
 * checks the flags and readiness, then shows on the UI thread; closing an ad reports completion
 * and requests the next one.
 */
package com.sysafen.thirdparty.interstitial;

import android.app.Activity;

import co.enhance.core.DataConsent;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.thirdparty.common.CommonKidoz;
import com.kidoz.sdk.api.FeedView;
import com.kidoz.sdk.api.KidozInterstitial;
import com.kidoz.sdk.api.interfaces.IOnFeedViewEventListener;
import com.kidoz.sdk.api.ui_views.interstitial.BaseInterstitial;

public class InterstitialKidoz extends InterstitialAdSdk {
	/**
	 * Set on the first run of initialize, so the ad object is built once even if both the direct
	 * call and the SDK callback reach initialize.
	 */
	boolean m_initialized = false;

	private String interstitialType;
	private final String TYPE_STANDARD = "STANDARD";
	private final String TYPE_FEED_VIEW = "FEED_VIEW";

	private KidozInterstitial mInterstitial;
	private FeedView mFeedView;

	public InterstitialKidoz() {}

	boolean m_isConfigured = false;
	/**
	 * True from a ready callback until a load failure, no offers, or the start of a standard show;
	 * fetchAd does not load while it is true.
	 */
	boolean m_isInterstitialReady = false;

	@Override
	protected void initializeSdkImpl() {
		interstitialType = getStringMetadata("fgl.kidoz.interstitial.type");
		// Missing or empty metadata falls back to the standard interstitial; any other
		// unrecognised value leaves both ad objects null, so initialize builds nothing and no ad
		// ever becomes ready.
		if (interstitialType == null || interstitialType.equals("")) {
			interstitialType = TYPE_STANDARD;
		}

		// All three conditions must hold; otherwise m_isConfigured stays false and every show
		// attempt reports a failure to show.
		if (Enhance.getBooleanMetadata("fgl.kidoz.interstitials_enable") && CommonKidoz.getInstance() != null && CommonKidoz.getInstance().isConfigured()) {
			try {
				CommonKidoz.getInstance().setInterstitialListener(m_sdkListener);
				logDebug("configured");
				m_isConfigured = true;

				// If the shared SDK has not finished starting, initialize runs later through
				// m_sdkListener instead.
				if (CommonKidoz.getInstance().isInitialized()) {
					initialize();
				}
			} catch (Exception e) {
				logDebug("exception configuring Kidoz: " + e.toString());
				e.printStackTrace();
			} catch (Error e) {
				logDebug("error configuring Kidoz: " + e.toString());
				e.printStackTrace();
			}
		} else {
			logDebug("interstitials not configured");
		}
	}

	@Override
	public boolean requiresDataConsent() {
		return true;
	}

	@Override
	protected void onDataConsentStatusChange(DataConsent.Status oldConsentStatus, DataConsent.Status newConsentStatus) {
	}

	@Override
	public boolean autoConfirmDataConsentOptIn() {
		return true;
	}

	@Override
	public DataConsent.Type getRecommendedDataConsentType() {
		return DataConsent.Type.API;
	}

	/**
	 * CommonKidoz calls this once its start-up is complete, which runs the deferred initialize.
	 */
	private CommonKidoz.SdkListener m_sdkListener = new CommonKidoz.SdkListener() {
		@Override
		public void onSdkInitComplete() {
			initialize();
		}
	};

	/**
	 * Runs at most once per instance; later calls from the listener or initializeSdkImpl return
	 * without doing anything.
	 */
	private void initialize() {
		if (!m_initialized) {
			m_initialized = true;

			if (interstitialType.equals(TYPE_STANDARD)) {
				mInterstitial = new KidozInterstitial(Enhance.getForegroundActivity(), KidozInterstitial.AD_TYPE.INTERSTITIAL);

				mInterstitial.setOnInterstitialEventListener(new BaseInterstitial.IOnInterstitialEventListener() {
					@Override
					public void onClosed() {
						logDebug("onClosed");
						onInterstitialCompleted();

						// Automatically fetch a new ad.
						fetchAd();
					}

					@Override
					public void onOpened() {
						logDebug("onOpened");
					}

					@Override
					public void onReady() {
						logDebug("onReady");
						m_isInterstitialReady = true;
						onInterstitialReady();
					}

					@Override
					public void onLoadFailed() {
						logDebug("onLoadFailed");
						m_isInterstitialReady = false;
						onInterstitialUnavailable();
					}

					@Override
					public void onNoOffers() {
						m_isInterstitialReady = false;
						onInterstitialUnavailable();
					}
				});

			} else if (interstitialType.equals(TYPE_FEED_VIEW)) {
				mFeedView = new FeedView(Enhance.getForegroundActivity());

				mFeedView.setOnFeedViewEventListener(new IOnFeedViewEventListener() {
					@Override
					public void onDismissView() {
						logDebug("onDismissView");
						onInterstitialCompleted();

						// Automatically fetch a new ad.
						fetchAd();
					}

					@Override
					public void onReadyToShow() {
						logDebug("onReadyToShow");
					}

					@Override
					public void onViewReady() {
						logDebug("onViewReady");
						m_isInterstitialReady = true;
						onInterstitialReady();
					}
				});
			}

			// Requests the first ad as soon as the listeners are attached; only the standard type
			// issues a load here.
			fetchAd();
		}
	}

	private void fetchAd() {
		if (m_initialized) {
			if (interstitialType.equals(TYPE_STANDARD)) {
				// Loads only when no ad is marked ready, so a repeated call while a loaded ad is
				// waiting is ignored.
				if (mInterstitial != null && !m_isInterstitialReady) {
					mInterstitial.loadAd();
				}
			} else if (interstitialType.equals(TYPE_FEED_VIEW)) {

			}
		}
	}

	@Override
	public boolean showInterstitialAd() {
		return showInterstitialAd(null);
	}

	@Override
	public boolean showInterstitialAd(String placementName) {
		boolean result = false;

		if (m_isConfigured && m_initialized) {
			try {
				// For the standard type the SDK's own isLoaded check must also pass; the feed view
				// relies on the ready flag alone.
				if (m_isInterstitialReady && ((interstitialType.equals(TYPE_STANDARD) && mInterstitial != null && mInterstitial.isLoaded()) || interstitialType.equals(TYPE_FEED_VIEW))) {
					logDebug("show");

					if (interstitialType.equals(TYPE_STANDARD) || interstitialType.equals(TYPE_FEED_VIEW)) {
						Activity adActivity = Enhance.getForegroundActivity();

						if (adActivity != null) {
							// The show is posted to the UI thread, so a true result only means it
							// was scheduled; an exception inside the runnable is logged but not
							// reported as a failed show.
							adActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										if (interstitialType.equals(TYPE_STANDARD)) {
											// Mark as not ready before calling show.
											m_isInterstitialReady = false;
											// Because the flag is already false when the ad
											// closes, the fetchAd in onClosed issues a fresh load.
											onInterstitialUnavailable();

											mInterstitial.show();
										} else if (interstitialType.equals(TYPE_FEED_VIEW)) {
											mFeedView.showView();
										}
									} catch (Exception e) {
										logError("exception showing Kidoz ad: " + e.toString(), e);
									} catch (Error e) {
										logError("error showing Kidoz ad: " + e.toString(), e);
									}
								}
							});
							result = true;
						} else {
							onInterstitialFailedToShow();
						}
					}
				} else {
					// A failed attempt also requests an ad, so a later call may find one ready.
					fetchAd();

					logDebug("no ad is currently ready");
					onInterstitialFailedToShow();
				}
			} catch (Exception e) {
				logError("exception showing Kidoz ad: " + e.toString(), e);
				onInterstitialFailedToShow();
			} catch (Error e) {
				logError("error showing Kidoz ad: " + e.toString(), e);
				onInterstitialFailedToShow();
			}
		} else {
			logDebug("not configured");
			onInterstitialFailedToShow();
		}

		return result;
	}

	@Override
	public void forceHide() {
	}

	@Override
	public String getSdkName() {
		return "Kidoz";
	}

	@Override
	public String getSdkVersion() {
		return "0.8.3.2";
	}

	@Override
	public String getSdkId() {
		return "kidoz";
	}
}
