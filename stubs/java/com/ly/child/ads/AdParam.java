// Stand-in for the host plug-in framework's AdParam: the parameters that the host gives an ad item.
package com.ly.child.ads;

public class AdParam {
    private final String mPlacementId;

    public AdParam(String placementId) {
        mPlacementId = placementId;
    }

    public String getPlacementId() {
        return mPlacementId;
    }
}
