/* Stand-in for the Ogury (Presage) ad SDK, which cannot be had here: ad services are not rebuilt. */
package io.presage.common.network.models;

/**
 * The reward that a watched ad grants.
 */
public class RewardItem {
}
