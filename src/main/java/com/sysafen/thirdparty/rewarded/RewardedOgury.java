/*
 * Wraps a PresageOptinVideo rewarded ad unit behind the RewardedAdSdk interface, keeping its load
 * and show state in boolean flags that SDK callbacks, timers and the public methods all update.
 * The constructor builds the unit and waits for the shared CommonOgury setup to call initialize,
 * which starts the first fetchAd. Load failures hand retries to a ReloadAdScheduler. After an ad
 * closes, a timer withholds the ready state for MIN_DELAY_BETWEEN_ADS, and showRewardedAd and
 * isAvailable also refuse inside that window. Pause stops the scheduler and resume restarts
 * loading with the delay it had left.
 */
package com.sysafen.thirdparty.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;
import com.sysafen.thirdparty.common.CommonOgury;

import io.presage.common.AdConfig;
import io.presage.common.network.models.RewardItem;
import io.presage.interstitial.optinvideo.PresageOptinVideo;
import io.presage.interstitial.optinvideo.PresageOptinVideoCallback;

import java.util.Timer;
import java.util.TimerTask;

public class RewardedOgury extends RewardedAdSdk {


  private boolean m_isConfigured;
  /**
   * Set at most once, by initialize(); every fetch path is blocked until it is true.
   */
  private boolean m_isInitialized;
  private PresageOptinVideo adUnit;
  /**
   * Non-null only while the post-close delay runs; onAdLoaded reads it to decide whether a new ad
   * may be reported ready.
   */
  private Timer m_delayCompletionTimer;

  private String adUnitId;

  /**
   * m_isLoaded means the SDK holds an ad; m_isReady means it is also cleared to be shown, which
   * the post-close delay can hold back.
   */
  private boolean m_isReady;
  private boolean m_isLoaded;
  private boolean m_isShowing;
  /**
   * False while a load is pending. Starting true lets the first fetch proceed.
   */
  private boolean m_isStateKnown = true;


  private CommonOgury.ReloadAdScheduler reloadAdScheduler;
  private boolean restartAdSchedulerWhenResume;
  private long adLoadDelayWhenResume;


  /**
   * 11000 ms, checked against lastAdShowTimestamp and also used as the post-close timer length.
   */
  private final long MIN_DELAY_BETWEEN_ADS =
      11 * 1000L;

  /**
   * Zero makes the first show pass the delay check.
   */
  private long lastAdShowTimestamp = 0;



  Placement m_shownPlacement = Placement.NEUTRAL;



  private PresageOptinVideoCallback adUnitListener  = new PresageOptinVideoCallback() {
    @Override
    public void onAdRewarded(final RewardItem rewardItem) {
      logDebug("[RewardedAd] onAdRewarded");
      // Grants amount 0 of type ITEM whatever rewardItem holds.
      onRewardedAdGranted(
          0 ,
          RewardType.ITEM);
    }

    @Override
    public void onAdAvailable() {
      logDebug("[RewardedAd] onAdAvailable");
    }



    @Override
    public void onAdNotAvailable() {
      logDebug("[RewardedAd] onAdNotAvailable");
      // Clearing the flags and restoring m_isStateKnown lets networkIsConnected, resume and the
      // scheduler start a new load.
      m_isLoaded = false;
      m_isStateKnown = true;
      m_isReady = false;
      onRewardedAdUnavailable(Placement.ANY);
      reloadAdScheduler.scheduleNextAttempt();
    }

    @Override
    public void onAdLoaded() {
      logDebug("[RewardedAd] onAdLoaded");
      // Posted to the main thread, where detectShowDelayCompletion also clears
      // m_delayCompletionTimer, so the null check below sees a consistent value.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            m_isLoaded = true;
            m_isStateKnown = true;
            // Example: closed at t=0, loaded at t=3 s, so the timer is still set and the ad stays
            // loaded but unavailable; at t=11 s the timer sees m_isLoaded and reports it ready.
            if (m_delayCompletionTimer == null) {
              m_isReady = true;
              onRewardedAdReady(Placement.ANY);
              // A successful load ends the retry cycle.
              reloadAdScheduler.reset();
            } else {
              m_isReady = false;
              onRewardedAdUnavailable(Placement.ANY);
            }
          }
        });
    }

    @Override
    public void onAdNotLoaded() {
      logDebug("[RewardedAd] onAdNotAvailable");
      m_isLoaded = false;
      m_isStateKnown = true;
      m_isReady = false;
      onRewardedAdUnavailable(Placement.ANY);
      reloadAdScheduler.scheduleNextAttempt();
    }

    @Override
    public void onAdClosed() {
      logDebug("[RewardedAd] onAdClosed");
      m_isShowing = false;
      // Completion is reported first, then the delay timer starts, then fetchAd(1000) claims the
      // loading slot at once so other fetches skip until it runs.
      onRewardedAdCompleted();
      detectShowDelayCompletion();
      fetchAd(1000);
    }

    @Override
    public void onAdError(int errorCode) {
      logDebug("[RewardedAd] onAdError [errorCode: " + errorCode + "]");
      m_isReady = false;
      m_isLoaded = false;
      m_isStateKnown = true;
      // Clearing m_isShowing here lets networkIsConnected start a new load after an error.
      m_isShowing = false;
      onRewardedAdUnavailable(Placement.ANY);
      reloadAdScheduler.scheduleNextAttempt();
    }

    @Override
    public void onAdDisplayed() {
      logDebug("[RewardedAd] onAdDisplayed");
    }
  };

  public RewardedOgury() {
    adUnitId = getStringMetadata("fgl.ogury.rewarded.ad_unit_id");

    // Without the shared setup configured, reloadAdScheduler and adUnit stay null and
    // m_isConfigured stays false, so showing always fails.
    if (Enhance.getBooleanMetadata("fgl.ogury.rewarded.enabled") == true
        && CommonOgury.getInstance() != null
        && CommonOgury.getInstance().isConfigured()) {
      try {
        // Integer.MAX_VALUE reloads at a fixed 90 s delay with multiplier 1, so retries keep the
        // same interval.
        reloadAdScheduler = new CommonOgury.ReloadAdScheduler.Builder()
            .setMaxReloads(Integer.MAX_VALUE)
            .setStartReloadDelay(0)
            .setReloadDelay(90 * 1000)
            .setNextDelayMultiplier(1)
            .setListener(new CommonOgury.ReloadAdScheduler.ReloadAdSchedulerListener() {
              @Override
              public void onReloadAd() {
                logDebug("[Rewarded] ReloadAdScheduler -> reloadAd");
                // The no-argument form skips when a load is already pending.
                fetchAd();
              }

              @Override
              public void onMaxReloadAttemptsReached() {
                logDebug("[Rewarded] ReloadAdScheduler -> maxReloadAttemptsReached");
              }
            })
            .build();

        AdConfig adConfig = new AdConfig(adUnitId);
        // The unit is bound to whatever activity is in the foreground at construction.
        adUnit = new PresageOptinVideo(Enhance.getForegroundActivity(),adConfig);
        adUnit.setOptinVideoCallback(adUnitListener);
        logDebug("configured");
        m_isConfigured = true;

        // Covers a shared setup that finished before this constructor; the listener covers a later
        // one. initialize ignores repeat calls, so both paths fetch once.
        if (CommonOgury.getInstance().isInitialized()) {
          initialize();
        }
        CommonOgury
            .getInstance()
            .setRewardedListener(new CommonOgury.AdListener() {
              @Override
              public void onInitialize() {
                initialize();
              }
            });

      } catch (Exception ex) {
        logError("exception configuring Ogury" , ex);
      } catch (Error er) {
        logError("error configuring Ogury", er);
      }
    } else {
      logDebug("interstitials not configured");
    }
  }

  /**
   * Claims the loading slot when scheduled, then after the delay calls fetchAd(true) on the UI
   * thread to get past its own claim. With no foreground activity it releases the slot and loads
   * nothing.
   */
  private void fetchAd(long delay) {
    if (m_isStateKnown == false) {
      logDebug("[Rewarded] loading in progress...");
    } else {
      m_isStateKnown = false;
      Timer timer = new Timer();
      timer.schedule(new TimerTask() {
        @Override
        public void run() {
          // The one-shot Timer is cancelled so its thread ends.
          timer.cancel();
          Activity activity = Enhance.getForegroundActivity();
          if (activity != null) {
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                fetchAd(true);
              }
            });
          } else {
            m_isStateKnown = true;
          }
        }
      }, delay);
    }
  }

  private void fetchAd() {
    fetchAd(false);
  }


  /**
   * Checks run in order: not initialized, already loaded, load pending unless forced; only then is
   * a load started.
   */
  private void fetchAd(boolean forceStateKnown) {
    if (m_isInitialized == false) {
      logDebug("[Rewarded] Ogury must be initialized before fetching ad.");
    } else if (m_isReady || m_isLoaded) { // Already loaded
      logDebug("[Rewarded] already loaded");
    } else if (forceStateKnown == false && m_isStateKnown != true) { // Loading
      logDebug("[Rewarded] loading in progress...");
    } else {
      try {
        // Stays false until a load callback or onAdError sets it true again, or the load can't be
        // started. Until then, scheduled and network-triggered fetches are skipped.
        m_isStateKnown = false;
        Activity activity = Enhance.getForegroundActivity();
        // A null activity throws a NullPointerException here, caught below, which restores
        // m_isStateKnown.
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            try {
              onRewardedAdLoading();
              adUnit.load();
            }catch (Exception ex) {
              logError("exception in Ogury: " + ex.toString(), ex);
            } catch (Error er) {
              logError("error in Ogury " + er.toString(), er);
            }

          }
        });
      } catch (Exception ex) {
        m_isStateKnown = true;
        logError("exception in Ogury: ", ex);
      } catch (Error er) {
        m_isStateKnown = true;
        logError("error in Ogury: ", er);
      }
    }
  }

  /**
   * Guards against the constructor and the shared listener both initializing.
   */
  private void initialize() {
    if (m_isInitialized == false) {
      m_isInitialized = true;
      fetchAd();
    }
  }

  // Keeps a freshly loaded ad from being reported ready until the minimum delay after a show has passed
  private void detectShowDelayCompletion() {
    logDebug("Start show delay detection");
    final Timer timer = new Timer();
    // Each close replaces the field with a new timer.
    m_delayCompletionTimer = timer;
    m_delayCompletionTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        timer.cancel();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              logDebug("On detection complete [isLoaded: " + m_isLoaded + "]");
              // Cleared before checking so a later onAdLoaded reports ready directly instead of
              // waiting.
              m_delayCompletionTimer = null;
              if (m_isLoaded) {
                m_isReady = true;
                onRewardedAdReady(Placement.ANY);
              }
            }
          });
      }
    }, MIN_DELAY_BETWEEN_ADS);
  }

  @Override
  public void showRewardedAd(RewardCallback callbacks, final Placement placement) {
    // Callbacks are registered before any check so every failure below reaches this caller.
    initCallbacks(callbacks, placement);
    if (m_isConfigured) {
      try {
        final Activity adActivity = Enhance.getForegroundActivity();

        if (m_isReady == true) { // Enforce the minimum delay between ads
          // The timestamp is only taken when the ad is shown, so failed or not-ready calls do not
          // restart the delay.
          long now = System.currentTimeMillis();
          // Example: last show at 100000 ms, now 105000 ms gives 5000, below 11000, so the show
          // fails.
          long delayDiff = now - lastAdShowTimestamp;
          if (delayDiff < MIN_DELAY_BETWEEN_ADS) {
            logDebug("Ogury requires min 50sec delay between ads, but is: " + delayDiff + "ms");
            onRewardedAdFailedToShow(placement);
            return;
          }
        }

        if (m_isReady && adUnit != null) {
          // Asks the SDK itself, since the flags can lag behind it.
          if (adUnit.isLoaded()) {
            logDebug("rewarded: show");
            lastAdShowTimestamp = System.currentTimeMillis();
            m_shownPlacement = placement;
            // Flags are cleared before posting so isAvailable and a second show call fail at once.
            m_isReady = false;
            m_isLoaded = false;
            adActivity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                try {
                  m_isShowing = true;
                  onRewardedAdShowing(placement);
                  // The shown ad is consumed, so listeners learn nothing is loaded.
                  onRewardedAdUnavailable(Placement.ANY);
                  adUnit.show();
                } catch (Exception ex) {
                  logError("exception in Ogury", ex);
                } catch (Error er) {
                  logError("error in Ogury", er);
                }
              }
            });
            return;
          }
        }
        // Reached when the ad isn't ready, adUnit is null or the SDK holds no ad.
        onRewardedAdFailedToShow(placement);
      } catch (Exception ex) {
        logError("exception showing Ogury rewarded ad: " + ex.toString(), ex);
        onRewardedAdFailedToShow(placement);
      } catch (Error er) {
        logError("error showing Ogury rewarded ad: " + er.toString(), er);
        onRewardedAdFailedToShow(placement);
      }
    }  else {
      logDebug("not configured");
      onRewardedAdFailedToShow(placement);
    }
  }

  @Override
  public void forceHide() {

  }

  @Override
  public void networkIsConnected() {
    // Loads only when idle, nothing is held and no retry is counting down; it resets the scheduler
    // and fetches after 2 s.
    if (!m_isShowing && m_isInitialized && m_isConfigured && m_isStateKnown && !m_isReady && !m_isLoaded
        && !reloadAdScheduler.isActive()) {
      logDebug("[Rewarded] networkIsConnected: load interstitial ad");
      reloadAdScheduler.reset();
      fetchAd(2000);
    }
  }

  @Override
  public void activityOnPause(Activity activity) {
    super.activityOnPause(activity);

    try {
      restartAdSchedulerWhenResume = reloadAdScheduler.isActive();
      // Remaining delay = reload delay minus time since the last attempt, e.g. 90000 − 30000 =
      // 60000 ms.
      adLoadDelayWhenResume = restartAdSchedulerWhenResume ?
          reloadAdScheduler.getReloadDelay() - reloadAdScheduler.getMillisFromStartedLastAttempt()
          : 0;

      logDebug("[Rewarded] Should pause reloadAdScheduler and restart in onResume?: " +
          restartAdSchedulerWhenResume);

      // Reset stops the scheduler so it does not fire while paused.
      reloadAdScheduler.reset();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void activityOnResume(Activity activity) {
    super.activityOnResume(activity);

    try {
      if (m_isConfigured && m_isInitialized && !m_isReady && !m_isLoaded && m_isStateKnown) {
        if (restartAdSchedulerWhenResume == true) {
          logDebug("[Rewarded] Restart paused reloadAdScheduler [onResume] with stored delay: " +
              adLoadDelayWhenResume);
          // Adds 4 s to the stored delay, e.g. 60000 becomes 64000 ms. If no retry was pending at
          // pause, resume loads nothing.
          fetchAd(adLoadDelayWhenResume + 4000);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public boolean isAvailable(Placement placement) {

    boolean available = false;
    try {
      long now = System.currentTimeMillis();
      long delayDiff = now - lastAdShowTimestamp;
      // All flags, the SDK's own loaded state and the elapsed delay must agree; any thrown
      // exception or error leaves the result false.
      if (m_isConfigured && m_isInitialized && m_isReady && adUnit != null) {
        if (adUnit.isLoaded() && delayDiff >= MIN_DELAY_BETWEEN_ADS) {
          available = true;
        }
      }
    } catch (Exception | Error ex) {

    }

    return available;
  }

  @Override
  public String getSdkName() {

    return "Ogury";
  }

  @Override
  public String getSdkVersion() {
    return "3.0.19-3.0.12";
  }

  @Override
  public String getSdkId() {
    return "ogury";
  }
}
