/*
 * Banner edges an overlay can be anchored to; names match the game's Position.
 */
package com.sysafen.enhance.sdks.implementation.overlay;

public enum Position {
    TOP, BOTTOM
}
