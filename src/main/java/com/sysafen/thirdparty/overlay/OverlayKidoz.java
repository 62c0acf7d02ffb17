/*
 * Adapts Kidoz banners to the Enhance overlay interface in one of three forms chosen by
 * "fgl.kidoz.banner.type". A standard banner is positioned by the SDK itself, while a panel or
 * flexi view is placed by this class in a full-screen RelativeLayout added to the foreground
 * activity. As with the interstitial, a listener on CommonKidoz triggers initialize once the
 * shared SDK starts, and initialize creates the chosen view. m_isReady gates showing,
 * m_isBannerShowing blocks a second show, and m_bannerRootView holds the container while it
 * exists. removeOverlayView undoes a show, then either reloads the standard banner, rebuilds the
 * panel, or rebuilds or hides the flexi view.
 */
package com.sysafen.thirdparty.overlay;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import co.enhance.core.DataConsent;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.OverlayAdSdk;
import com.sysafen.enhance.sdks.implementation.overlay.Position;
import com.sysafen.thirdparty.common.CommonKidoz;
import com.kidoz.sdk.api.FlexiView;
import com.kidoz.sdk.api.KidozSDK;
import com.kidoz.sdk.api.PanelView;
import com.kidoz.sdk.api.interfaces.FlexiViewListener;
import com.kidoz.sdk.api.interfaces.IOnPanelViewEventListener;
import com.kidoz.sdk.api.ui_views.flexi_view.FLEXI_POSITION;
import com.kidoz.sdk.api.ui_views.kidoz_banner.KidozBannerListener;
import com.kidoz.sdk.api.ui_views.new_kidoz_banner.BANNER_POSITION;
import com.kidoz.sdk.api.ui_views.new_kidoz_banner.KidozBannerView;
import com.kidoz.sdk.api.ui_views.panel_view.HANDLE_POSITION;
import com.kidoz.sdk.api.ui_views.panel_view.PANEL_TYPE;

public class OverlayKidoz extends OverlayAdSdk {
	/**
	 * Set once by initialize; together with m_isConfigured it gates showing and hiding.
	 */
	private boolean m_initialized = false;

	private String overlayType;
	private final String TYPE_STANDARD = "STANDARD";
	private final String TYPE_PANEL = "PANEL";
	private final String TYPE_FLEXI_VIEW = "FLEXI_VIEW";

	private KidozBannerView mStandardBanner;
	private PanelView mPanelView;
	private FlexiView mFlexiView;

	private PopupWindow m_bannerWindow;
	/**
	 * Non-null while the panel or flexi container exists; showOverlay builds no second container
	 * until removal sets it back to null.
	 */
	private RelativeLayout m_bannerRootView;

	public OverlayKidoz() {}

	private boolean m_isShowing = false;
	private boolean m_isConfigured = false;
	private boolean m_isReady = false;
	/**
	 * Set when a show is scheduled, before the UI-thread work runs. Hiding always clears it for
	 * the standard and panel types, but for the flexi type only on a forced removal such as the
	 * one from onViewHidden; until then further shows return false.
	 */
	private boolean m_isBannerShowing = false;

	@Override
	protected void initializeSdkImpl() {
		overlayType = getStringMetadata("fgl.kidoz.banner.type");
		// Missing or empty metadata falls back to the standard banner; an unrecognised value
		// creates no view, so m_isReady stays false and showOverlay returns false.
		if (overlayType == null || overlayType.equals("")) {
			overlayType = TYPE_STANDARD;
		}

		if (getBooleanMetadata("fgl.kidoz.banner_enable") && CommonKidoz.getInstance() != null && CommonKidoz.getInstance().isConfigured()) {
			try {
				CommonKidoz.getInstance().setOverlayListener(m_sdkListener);
				logDebug("configured");
				m_isConfigured = true;

				// If the shared SDK is still starting, initialize runs later through
				// m_sdkListener.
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
			logDebug("banner not configured");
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

	private CommonKidoz.SdkListener m_sdkListener = new CommonKidoz.SdkListener() {
		@Override
		public void onSdkInitComplete() {
			initialize();
		}
	};

	/**
	 * Runs at most once; it creates only the view that matches overlayType.
	 */
	private void initialize() {
		if (!m_initialized) {
			m_initialized = true;

			if (overlayType.equals(TYPE_STANDARD)) {
				createStandardBanner();
			} else if (overlayType.equals(TYPE_PANEL)) {
				createPanelView();
			} else if (overlayType.equals(TYPE_FLEXI_VIEW)) {
				createFlexiView();
			}
		}
	}

	/**
	 * Gets the banner from KidozSDK for the foreground activity, attaches callbacks that set or
	 * clear m_isReady, and starts loading; readiness comes only from onBannerReady.
	 */
	private void createStandardBanner() {
		mStandardBanner = KidozSDK.getKidozBanner(Enhance.getForegroundActivity());

		mStandardBanner.setKidozBannerListener(new KidozBannerListener() {
			@Override
			public void onBannerViewAdded() {
				logDebug("[Standard Banner] onBannerViewAdded");
			}

			@Override
			public void onBannerReady() {
				logDebug("[Standard Banner] onBannerReady");
				m_isReady = true;
				onOverlayAdReady();
			}

			@Override
			public void onBannerError(String error) {
				logDebug("[Standard Banner] onBannerError: " + error);
				m_isReady = false;
				onOverlayAdUnavailable();
			}

			@Override
			public void onBannerClose() {
				logDebug("[Standard Banner] onBannerClose");
			}
		});

		fetchStandardBanner();
	}

	/**
	 * Does nothing unless initialized and in standard mode, so it can be called after each hide
	 * without checks by the caller.
	 */
	private void fetchStandardBanner() {
		if (m_initialized && overlayType.equals(TYPE_STANDARD)) {
			if (mStandardBanner != null) {
				mStandardBanner.load();
			}
		}
	}

	private void createPanelView() {
		mPanelView = new PanelView(Enhance.getForegroundActivity());
		mPanelView.setOnPanelViewEventListener(new IOnPanelViewEventListener() {
			@Override
			public void onPanelViewCollapsed() {

			}

			@Override
			public void onPanelViewExpanded() {

			}

			@Override
			public void onPanelReady() {

			}
		});

		// Unlike the standard banner, the panel is marked ready as soon as it is created, without
		// waiting for an SDK callback.
		m_isReady = true;
		onOverlayAdReady();
	}

	private void createFlexiView() {
		mFlexiView = new FlexiView(Enhance.getForegroundActivity());
		mFlexiView.setAutoShow(true);

		mFlexiView.setOnFlexiViewEventListener(new FlexiViewListener() {
			@Override
			public void onViewReady() {
				super.onViewReady();
			}

			@Override
			public void onViewHidden() {
				super.onViewHidden();

				// Automatically removes view if no longer supposed to show.
				removeOverlayView(true);
			}

			@Override
			public void onViewVisible() {
				super.onViewVisible();

			}
		});

		// The flexi view is likewise marked ready as soon as it is created, including after each
		// rebuild in removeOverlayView.
		m_isReady = true;
		onOverlayAdReady();
	}

	@Override
	public boolean showOverlay(final Position position) {
		return showOverlay(position, null);
	}

	@Override
	public boolean showOverlay(final Position position, String placementName) {
		// If any flag is false, or a banner is already showing, false is returned without
		// reporting anything to the base class.
		if (m_isConfigured && m_initialized && m_isReady) {
			final Activity activity = Enhance.getForegroundActivity();

			if (overlayType.equals(TYPE_STANDARD)) {
				if (activity != null && !m_isBannerShowing && mStandardBanner != null) {
					// Set before posting to the UI thread, so a second call made before the
					// runnable runs returns false.
					m_isBannerShowing = true;

					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								logDebug("show banner at position: " + position);

								// Any position other than TOP, including null, puts the banner at
								// the bottom.
								if (position == Position.TOP) {
									mStandardBanner.setBannerPosition(BANNER_POSITION.TOP);
								} else {
									mStandardBanner.setBannerPosition(BANNER_POSITION.BOTTOM);
								}

								mStandardBanner.show();
							} catch (Exception e) {
								logError("exception in showOverlay: " + e.toString(), e);
							} catch (Error e) {
								logError("error in showOverlay: " + e.toString(), e);
							}
						}
					});

					return true;
				}
			} else if (activity != null && m_bannerRootView == null) {
				if (!m_isBannerShowing) {
					m_isBannerShowing = true;

					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// Checked again on the UI thread, where the container is created
								// and the field is written, so at most one container is built.
								if (m_bannerRootView == null) {

									logDebug("show banner at position: " + position);

									// The outer container fills the activity, while the inner
									// params give the ad full width and its own height, pinned to
									// one edge. With Position.TOP the ad aligns to the parent's
									// top, and the flexi view starts at TOP_END or the panel is
									// set to TOP with its handle at END.
									WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

									RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
									if (position == Position.TOP) {
										innerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

										// Only one of mFlexiView and mPanelView is non-null,
										// because initialize and the rebuilds in removeOverlayView
										// create only the view for overlayType.
										if (mFlexiView != null) {
											mFlexiView.setFlexiViewInitialPosition(FLEXI_POSITION.TOP_END);
										} else if (mPanelView != null) {
											mPanelView.setPanelConfiguration(PANEL_TYPE.TOP, HANDLE_POSITION.END);
										}
									} else {
										innerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

										if (mFlexiView != null) {
											mFlexiView.setFlexiViewInitialPosition(FLEXI_POSITION.BOTTOM_END);
										} else if (mPanelView != null) {
											mPanelView.setPanelConfiguration(PANEL_TYPE.BOTTOM, HANDLE_POSITION.END);
										}
									}

									m_bannerRootView = new RelativeLayout(activity);
									if (overlayType.equals(TYPE_PANEL)) {
										m_bannerRootView.addView(mPanelView, innerParams);
									} else if (overlayType.equals(TYPE_FLEXI_VIEW)) {
										m_bannerRootView.addView(mFlexiView, innerParams);

										// The flexi view is shown explicitly after being added;
										// the panel view is only added.
										mFlexiView.showFlexiView();
									}

									// addContentView places the container above the activity's
									// existing content without replacing it.
									activity.addContentView(m_bannerRootView, layoutParams);
								}
							} catch (Exception e) {
								logError("exception in showOverlay: " + e.toString(), e);
							} catch (Error e) {
								logError("error in showOverlay: " + e.toString(), e);
							}
						}
					});

					return true;
				}
			}
		}

		return false;
	}

	@Override
	public boolean showOverlay(float x, float y, float width, float height) {
		return showOverlay(x, y, width, height, null);
	}

	@Override
	public boolean showOverlay(float x, float y, float width, float height, String placementName) {
		// Showing at explicit coordinates is not supported; this overload always returns false.
		return false;
	}

	@Override
	public void refreshOverlay() {

	}

	@Override
	public void hideOverlay() {
		// A non-forced removal; for the flexi type this only hides the view and keeps the
		// container and showing flag.
		removeOverlayView(false);
	}

	/**
	 * forceRemove matters only for the flexi type: true detaches and rebuilds it, false just hides
	 * it. The standard type ignores it, and the panel type is always fully removed.
	 */
	private void removeOverlayView(final boolean forceRemove) {
		final Activity activity = Enhance.getForegroundActivity();

		if (overlayType.equals(TYPE_STANDARD)) {
			if (m_isConfigured && m_initialized && m_isBannerShowing && mStandardBanner != null) {
				try {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								logDebug("hide banner");

								// Mark as not showing.
								m_isBannerShowing = false;

								mStandardBanner.hide();

								// Automatically fetch a new ad.
								fetchStandardBanner();
							} catch (Exception e) {
								logError("exception in hideOverlay: " + e.toString(), e);
							} catch (Error e) {
								logError("error in hideOverlay: " + e.toString(), e);
							}
						}
					});
				} catch (Exception e) {
					logError("exception in hideOverlay: " + e.toString(), e);
				} catch (Error e) {
					logError("error in hideOverlay: " + e.toString(), e);
				}
			}
		} else if (m_isConfigured && m_initialized && m_isBannerShowing && m_bannerRootView != null) {
			// Cleared here, before the UI-thread work, only when the container will actually be
			// detached.
			if (forceRemove || overlayType.equals(TYPE_PANEL)) {
				m_isBannerShowing = false;
			}

			try {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							if (m_bannerRootView != null) {
								logDebug("hide banner");

								if (forceRemove || overlayType.equals(TYPE_PANEL)) {
									// Detaches the container from the activity's content view.
									ViewGroup parent = (ViewGroup) m_bannerRootView.getParent();
									parent.removeView(m_bannerRootView);
								}

								if (overlayType.equals(TYPE_PANEL)) {
									if (mPanelView != null) {
										m_bannerRootView.removeView(mPanelView);
										// The panel is dropped and rebuilt so the next show adds a
										// fresh one; createPanelView also marks the overlay ready
										// again.
										mPanelView = null;

										// Recreate panel view.
										createPanelView();
									}
								} else if (overlayType.equals(TYPE_FLEXI_VIEW)) {
									if (mFlexiView != null) {
										// A forced removal rebuilds the flexi view the same way;
										// otherwise it is only hidden and stays inside the
										// attached container.
										if (forceRemove) {
											m_bannerRootView.removeView(mFlexiView);
											mFlexiView = null;

											createFlexiView();
										} else {
											mFlexiView.hideFlexiView();
										}
									}
								}

								// The container is nulled only after it is detached, which lets
								// the next showOverlay build a new one.
								if (forceRemove || overlayType.equals(TYPE_PANEL)) {
									m_bannerRootView = null;
								}
							}
						} catch (Exception e) {
							logError("exception in hideOverlay: " + e.toString(), e);
						} catch (Error e) {
							logError("error in hideOverlay: " + e.toString(), e);
						}
					}
				});
			} catch (Exception e) {
				logError("exception in hideOverlay: " + e.toString(), e);
			} catch (Error e) {
				logError("error in hideOverlay: " + e.toString(), e);
			}
		}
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
