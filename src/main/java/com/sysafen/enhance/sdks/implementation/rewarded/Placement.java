/*
 * Where a rewarded ad is shown; the game API uses NEUTRAL.
 */
package com.sysafen.enhance.sdks.implementation.rewarded;

public enum Placement {
    NEUTRAL, ANY
}
