// Stand-in for the TopOn ad SDK's rewarded video: show plays the cached ad through at once (start,
// end, reward, closed), or fails to play when none is ready.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;

public class ATRewardVideoAd {
    private final String mPlacementId;
    private ATRewardVideoListener mListener;

    public ATRewardVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    public boolean isAdReady() {
        return StandInNetwork.isReady(mPlacementId);
    }

    public void load() {
        AdError error = StandInNetwork.load(mPlacementId);
        if (error == null) {
            mListener.onRewardedVideoAdLoaded();
        } else {
            mListener.onRewardedVideoAdFailed(error);
        }
    }

    public void show(Activity activity) {
        ATAdInfo adInfo = StandInNetwork.take(mPlacementId);
        if (adInfo == null) {
            mListener.onRewardedVideoAdPlayFailed(StandInNetwork.noFill(), null);
            return;
        }
        mListener.onRewardedVideoAdPlayStart(adInfo);
        mListener.onRewardedVideoAdPlayEnd(adInfo);
        mListener.onReward(adInfo);
        mListener.onRewardedVideoAdClosed(adInfo);
    }
}
