// Stand-in for the TopOn ad SDK's network, as the host or a test sets it: a placement given to
// setFill fills at its eCPM, others answer no fill. A loaded ad is cached per placement until shown.
package com.anythink.core.api;

import java.util.HashMap;
import java.util.Map;

public final class StandInNetwork {
    private static final Map<String, Double> sEcpms = new HashMap<>();
    private static final Map<String, ATAdInfo> sReadyAds = new HashMap<>();

    public static synchronized void setFill(String placementId, double ecpm) {
        sEcpms.put(placementId, ecpm);
    }

    /** Forgets every fill and every cached ad. */
    public static synchronized void reset() {
        sEcpms.clear();
        sReadyAds.clear();
    }

    public static AdError noFill() {
        return new AdError("4001", "Return Ad is empty.", "20001", "No fill");
    }

    /** Requests an ad: caches it and returns null when the placement fills, else no fill. */
    public static synchronized AdError load(String placementId) {
        Double ecpm = sEcpms.get(placementId);
        if (ecpm == null) {
            return noFill();
        }
        sReadyAds.put(placementId, new ATAdInfo(ecpm));
        return null;
    }

    public static synchronized boolean isReady(String placementId) {
        return sReadyAds.containsKey(placementId);
    }

    /** Takes the placement's cached ad to show it, or null when none is ready. */
    public static synchronized ATAdInfo take(String placementId) {
        return sReadyAds.remove(placementId);
    }
}
