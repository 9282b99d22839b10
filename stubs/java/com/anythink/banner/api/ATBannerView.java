// Stand-in for the TopOn ad SDK's banner view: a plain coloured view that reports loaded and shown
// on loadAd, and clicks, until destroyed.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;

public class ATBannerView extends View {
    private String mPlacementId;
    private ATBannerListener mListener;
    private ATAdInfo mAdInfo;

    public ATBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
        setOnClickListener(v -> {
            if (mListener != null && mAdInfo != null) {
                mListener.onBannerClicked(mAdInfo);
            }
        });
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        // With no listener set, this stub skips the network request entirely, so
        // setBannerAdListener must come before loadAd.
        if (mListener == null) {
            return;
        }
        AdError error = StandInNetwork.load(mPlacementId);
        if (error != null) {
            mListener.onBannerFailed(error);
            return;
        }
        mAdInfo = StandInNetwork.take(mPlacementId);
        mListener.onBannerLoaded();
        mListener.onBannerShow(mAdInfo);
    }

    public void destroy() {
        // Only the listener is dropped, silencing later clicks; the stub leaves the view in its
        // parent and the network cache untouched.
        mListener = null;
    }
}
