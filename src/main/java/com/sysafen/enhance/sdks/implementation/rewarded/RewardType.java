/*
 * Reward kinds an adapter grants; names must match the game's RewardType.
 */
package com.sysafen.enhance.sdks.implementation.rewarded;

public enum RewardType {
    ITEM
}
