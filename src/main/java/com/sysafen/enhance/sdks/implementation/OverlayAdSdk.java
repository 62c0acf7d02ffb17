package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.overlay.Position;

/**
 * An overlay (banner) adapter. It is ready from onOverlayAdReady until onOverlayAdUnavailable; a
 * banner that the game asked for before then is shown once it is ready.
 */
public abstract class OverlayAdSdk extends AdSdk {
    private boolean m_isReady = false;

    public boolean isOverlayReady() {
        return m_isReady;
    }

    public abstract boolean showOverlay(Position position);

    public abstract boolean showOverlay(Position position, String placementName);

    public abstract boolean showOverlay(float x, float y, float width, float height);

    public abstract boolean showOverlay(float x, float y, float width, float height, String placementName);

    public abstract void refreshOverlay();

    public abstract void hideOverlay();

    protected void onOverlayAdReady() {
        m_isReady = true;
        Enhance.showPendingBanner();
    }

    protected void onOverlayAdUnavailable() {
        m_isReady = false;
    }
}
