/* Stand-in for the Ogury (Presage) ad SDK, which cannot be had here: ad services are not rebuilt. */
package io.presage.common;

public class AdConfig {
    private final String adUnitId;

    public AdConfig(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
