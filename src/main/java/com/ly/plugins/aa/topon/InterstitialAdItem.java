/*
 * Wraps an ATInterstitial for the base interstitial item. load creates the ad object for the
 * placement, attaches a listener that forwards load, click, show and close events, and then either
 * reports success at once or starts a request. show plays the ad on the given Activity, and
 * getPreEcpm reports the eCPM captured by the show callback. load must run first, because without
 * an ad object show reports a 3003 failure instead of playing.
 */
package com.ly.plugins.aa.topon;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseInterstitialAdItem;

public class InterstitialAdItem extends BaseInterstitialAdItem {
    public static final String TAG = "ToponAdsTag";

    private ATInterstitial mInterstitialAd;
    private ATAdInfo mATAdInfo;

    public InterstitialAdItem(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void load(Context context) {
        // Each load creates a fresh ad object, replacing any earlier one.
        mInterstitialAd = new ATInterstitial(context, getAdPlacementId());
        final InterstitialAdItem adItem = this;
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Log.d(TAG, "InterstitialAd onInterstitialAdLoaded");
                adItem.onLoadSuccess();
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.d(TAG, "InterstitialAd onInterstitialAdLoadFail: " + adError.toString());
                // Load failures map to code 3001 with the SDK's platform code and message
                // attached.
                com.ly.child.ads.AdError err = new com.ly.child.ads.AdError(3001);
                err.setSdkCode(adError.getPlatformCode());
                err.setSdkMsg(adError.getPlatformMSG());
                adItem.onLoadFail(err);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                Log.d(TAG, "InterstitialAd onInterstitialAdClicked");
                adItem.onClicked();
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                Log.d(TAG, "InterstitialAd onInterstitialAdShow");
                // Stored so getPreEcpm can report this ad's eCPM.
                mATAdInfo = atAdInfo;
                adItem.onShowSuccess();
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                Log.d(TAG, "InterstitialAd onInterstitialAdClose");
                adItem.onClosed();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                Log.d(TAG, "InterstitialAd onInterstitialAdVideoStart");
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                Log.d(TAG, "InterstitialAd onInterstitialAdVideoEnd");
            }

            // Video start, end and error events are only logged; none of them reaches the base
            // item.
            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.d(TAG, "InterstitialAd onInterstitialAdVideoError: " + adError.toString());
            }
        });
        // When the SDK already reports an ad ready, success is reported without a new request;
        // otherwise load() is called and the listener reports the outcome.
        if (mInterstitialAd.isAdReady()) {
            onLoadSuccess();
        } else {
            mInterstitialAd.load();
        }
    }

    @Override
    public void show(Context context) {
        if (mInterstitialAd != null) {
            // The cast requires context to be an Activity.
            mInterstitialAd.show((Activity) context);
        } else {
            // With no ad object there is nothing to play, so the show fails with 3003 "no ad".
            onShowFailed(new com.ly.child.ads.AdError(3003, "no ad"));
            destroy();
        }
    }

    /**
     * Nothing is released; the ad object stays referenced.
     */
    @Override
    public void destroy() {
    }

    @Override
    public int getPreEcpm() {
        // -1 until an ad has been shown; otherwise the eCPM is scaled by 100 and truncated, so 2.5
        // becomes 250.
        int ecpm = -1;
        if (mATAdInfo != null) {
            ecpm = (int) (mATAdInfo.getEcpm() * 100);
        }
        return ecpm;
    }
}
