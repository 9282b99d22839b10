// Stand-in for the TopOn ad SDK's splash ad: show adds a plain coloured view of the local extra's
// key_width x key_height to the container and dismisses the ad after COUNTDOWN_MS.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;

import java.util.Map;

public class ATSplashAd {
    /**
     * A fixed public delay, so tests can idle the main looper past it; the stub offers no skip,
     * and the ad always ends when this runs out.
     */
    public static final long COUNTDOWN_MS = 5000;

    private final String mPlacementId;
    private final ATSplashAdListener mListener;
    private Map<String, Object> mLocalExtra;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        mLocalExtra = localExtra;
    }

    public boolean isAdReady() {
        return StandInNetwork.isReady(mPlacementId);
    }

    /**
     * The stub answers before loadAd returns, through onAdLoaded or onNoAdError; the SDK loads
     * over the network and reports later.
     */
    public void loadAd() {
        AdError error = StandInNetwork.load(mPlacementId);
        if (error == null) {
            mListener.onAdLoaded();
        } else {
            mListener.onNoAdError(error);
        }
    }

    public void show(Activity activity, ViewGroup container) {
        final ATAdInfo adInfo = StandInNetwork.take(mPlacementId);
        // With nothing cached, the stub's show returns without any listener call, so the caller
        // must notice the failure itself.
        if (adInfo == null) {
            return;
        }
        View adView = new View(activity);
        adView.setBackgroundColor(Color.rgb(0xfb, 0x8c, 0x00));
        adView.setOnClickListener(v -> mListener.onAdClick(adInfo));
        // setLocalExtra with Integer key_width and key_height must come before show, or this line
        // throws; the container's own size plays no part.
        container.addView(adView, new ViewGroup.LayoutParams(
                (Integer) mLocalExtra.get("key_width"), (Integer) mLocalExtra.get("key_height")));
        mListener.onAdShow(adInfo);
        // Posted to the main looper, so under Robolectric the dismiss fires only when a test idles
        // that looper by COUNTDOWN_MS; a tap does not end it early.
        new Handler(Looper.getMainLooper()).postDelayed(() -> mListener.onAdDismiss(adInfo), COUNTDOWN_MS);
    }
}
