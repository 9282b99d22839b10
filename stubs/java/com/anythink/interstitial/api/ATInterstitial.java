// Stand-in for the TopOn ad SDK's interstitial: show plays the cached video ad through at once
// (shown, video start and end, then closed), and does nothing when none is ready.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;

public class ATInterstitial {
    private final String mPlacementId;
    private ATInterstitialListener mListener;

    public ATInterstitial(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        mListener = listener;
    }

    public boolean isAdReady() {
        return StandInNetwork.isReady(mPlacementId);
    }

    public void load() {
        AdError error = StandInNetwork.load(mPlacementId);
        if (error == null) {
            mListener.onInterstitialAdLoaded();
        } else {
            mListener.onInterstitialAdLoadFail(error);
        }
    }

    public void show(Activity activity) {
        ATAdInfo adInfo = StandInNetwork.take(mPlacementId);
        if (adInfo != null) {
            mListener.onInterstitialAdShow(adInfo);
            mListener.onInterstitialAdVideoStart(adInfo);
            mListener.onInterstitialAdVideoEnd(adInfo);
            mListener.onInterstitialAdClose(adInfo);
        }
    }
}
