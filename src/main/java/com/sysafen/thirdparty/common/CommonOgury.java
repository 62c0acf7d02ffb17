/*
 * Holds the shared Ogury set-up in a static instance that each start replaces, plus a retry timer
 * for ad loads. configure reads the asset key through the mediation's meta-data, so Enhance.start
 * must load it first; without a key, Presage.start is never called and isConfigured stays false.
 * ReloadAdScheduler keeps at most one attempt posted to the main looper and lengthens the delay
 * from one attempt to the next.
 */
package com.sysafen.thirdparty.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.sysafen.enhance.Enhance;

import io.presage.Presage;

/**
 * The Ogury SDK set-up for the rewarded adapter, configured by the asset key in the manifest and
 * initialized once the SDK reports that it started, and the scheduler that retries failed loads.
 */
public class CommonOgury {
    public interface AdListener {
        void onInitialize();
    }

    private static CommonOgury instance;

    /**
     * Set as soon as a key is found, before the SDK reports that it started, so a configured
     * instance may still be uninitialized.
     */
    private boolean m_isConfigured = false;
    private boolean m_isInitialized = false;
    private AdListener m_rewardedListener;

    public static CommonOgury getInstance() {
        return instance;
    }

    public static void start(Activity activity) {
        instance = new CommonOgury();
        instance.configure(activity);
    }

    private void configure(Activity activity) {
        String assetKey = Enhance.getStringMetadata("fgl.ogury.asset_key");
        if (assetKey == null || assetKey.equals("")) {
            Log.d("CommonOgury", "not configured");
            return;
        }

        m_isConfigured = true;
        Presage.start(activity, assetKey, new Presage.StartListener() {
            @Override
            public void onStarted() {
                m_isInitialized = true;
                // Only a listener that is already set when the SDK starts is called; one set
                // afterwards must check isInitialized itself.
                if (m_rewardedListener != null) {
                    m_rewardedListener.onInitialize();
                }
            }

            @Override
            public void onError(String error) {
                Log.e("CommonOgury", "Ogury failed to start: " + error);
            }
        });
    }

    public boolean isConfigured() {
        return m_isConfigured;
    }

    public boolean isInitialized() {
        return m_isInitialized;
    }

    public void setRewardedListener(AdListener listener) {
        m_rewardedListener = listener;
    }

    /**
     * Calls onReloadAd on the main thread after a delay: the first attempt after the start delay,
     * the second after the reload delay, and each later one after the delay before it times the
     * multiplier. reset starts the count again. Once the maximum number of attempts was made, it
     * calls onMaxReloadAttemptsReached instead.
     */
    public static class ReloadAdScheduler {
        public interface ReloadAdSchedulerListener {
            void onReloadAd();

            void onMaxReloadAttemptsReached();
        }

        public static class Builder {
            /**
             * Left at 0, the first scheduleNextAttempt goes straight to
             * onMaxReloadAttemptsReached.
             */
            private int maxReloads;
            private long startReloadDelay;
            private long reloadDelay;
            /**
             * Defaults to 1, which keeps every attempt after the first at reloadDelay.
             */
            private double nextDelayMultiplier = 1;
            private ReloadAdSchedulerListener listener;

            public Builder setMaxReloads(int maxReloads) {
                this.maxReloads = maxReloads;
                return this;
            }

            public Builder setStartReloadDelay(long startReloadDelay) {
                this.startReloadDelay = startReloadDelay;
                return this;
            }

            public Builder setReloadDelay(long reloadDelay) {
                this.reloadDelay = reloadDelay;
                return this;
            }

            public Builder setNextDelayMultiplier(double nextDelayMultiplier) {
                this.nextDelayMultiplier = nextDelayMultiplier;
                return this;
            }

            public Builder setListener(ReloadAdSchedulerListener listener) {
                this.listener = listener;
                return this;
            }

            public ReloadAdScheduler build() {
                // The scheduler keeps this builder itself as its settings, so setters called on it
                // after build also change the scheduler.
                return new ReloadAdScheduler(this);
            }
        }

        private final Builder settings;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable attempt = new Runnable() {
            @Override
            public void run() {
                // Cleared before the listener runs, so isActive reads false inside onReloadAd
                // unless the listener schedules the next attempt.
                m_isActive = false;
                settings.listener.onReloadAd();
            }
        };

        /**
         * Counts attempts posted since the last reset, including one still waiting to run.
         */
        private int attempts = 0;
        private boolean m_isActive = false;
        private long currentDelay = 0;
        private long scheduledAt = 0;

        private ReloadAdScheduler(Builder settings) {
            this.settings = settings;
        }

        public void scheduleNextAttempt() {
            // Any attempt still waiting is dropped, so calling this twice leaves one posted
            // attempt but counts two.
            handler.removeCallbacks(attempt);
            m_isActive = false;
            // Once the count reaches the limit, each further call reports the limit again until
            // reset; with maxReloads 3, the fourth call reports it.
            if (attempts >= settings.maxReloads) {
                settings.listener.onMaxReloadAttemptsReached();
                return;
            }

            // The delay is startReloadDelay first, then reloadDelay times the multiplier to the
            // power of one less than the attempts already made: with reloadDelay 60000 and
            // multiplier 2, attempts two, three and four wait 60000, 120000 and 240000 ms. The
            // cast truncates any fraction.
            currentDelay = attempts == 0 ? settings.startReloadDelay
                    : (long) (settings.reloadDelay * Math.pow(settings.nextDelayMultiplier, attempts - 1));
            attempts++;
            // Uptime stops during deep sleep, so the elapsed time counts only time while the
            // device is awake.
            scheduledAt = SystemClock.uptimeMillis();
            m_isActive = true;
            handler.postDelayed(attempt, currentDelay);
        }

        /**
         * currentDelay and scheduledAt keep their last values, so getReloadDelay still returns the
         * previous delay after a reset.
         */
        public void reset() {
            handler.removeCallbacks(attempt);
            m_isActive = false;
            attempts = 0;
        }

        public boolean isActive() {
            return m_isActive;
        }

        public long getReloadDelay() {
            return currentDelay;
        }

        /**
         * Measured from the last scheduleNextAttempt that posted an attempt, not from when that
         * attempt ran.
         */
        public long getMillisFromStartedLastAttempt() {
            return SystemClock.uptimeMillis() - scheduledAt;
        }
    }
}
