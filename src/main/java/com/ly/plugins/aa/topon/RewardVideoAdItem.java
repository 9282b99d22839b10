/*
 * Wraps an ATRewardVideoAd for the base video item. load creates the ad for the placement and
 * wires a listener that forwards load results, playback start and failure, clicks, close and the
 * reward grant. It then reports readiness at once or requests an ad. show plays the ad on an
 * Activity, and the ATAdInfo from playback start feeds getPreEcpm. load must precede show, since
 * without an ad object show fails with 3003.
 */
package com.ly.plugins.aa.topon;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseVideoAdItem;

public class RewardVideoAdItem extends BaseVideoAdItem {
    public static final String TAG = "ToponAdsTag";

    private ATRewardVideoAd mRewardVideoAd;
    private ATAdInfo mATAdInfo;

    public RewardVideoAdItem(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void load(Context context) {
        // A fresh ad object is created on every load.
        mRewardVideoAd = new ATRewardVideoAd(context, getAdPlacementId());

        final RewardVideoAdItem adItem = this;
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d(TAG, "RewardVideoAd onRewardedVideoAdLoaded");
                adItem.onLoadSuccess();
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.d(TAG, "RewardVideoAd onRewardedVideoAdFailed: " + adError.toString());
                // Load failures use code 3001, carrying the SDK's platform code and message.
                com.ly.child.ads.AdError err = new com.ly.child.ads.AdError(3001);
                err.setSdkCode(adError.getPlatformCode());
                err.setSdkMsg(adError.getPlatformMSG());
                adItem.onLoadFail(err);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                Log.d(TAG, "RewardVideoAd onRewardedVideoAdPlayStart");
                // Playback start counts as the successful show, and its ad info is stored for
                // getPreEcpm.
                mATAdInfo = atAdInfo;
                adItem.onShowSuccess();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                Log.d(TAG, "RewardVideoAd onRewardedVideoAdPlayEnd");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                Log.d(TAG, "RewardVideoAd onRewardedVideoAdPlayFailed: " + adError.toString());
                // Playback failures are reported as show failures with code 3003, separate from
                // the 3001 load code.
                com.ly.child.ads.AdError err = new com.ly.child.ads.AdError(3003);
                err.setSdkCode(adError.getPlatformCode());
                err.setSdkMsg(adError.getPlatformMSG());
                adItem.onShowFailed(err);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                Log.d(TAG, "RewardVideoAd onRewardedVideoAdClosed");
                adItem.onClosed();
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                Log.d(TAG, "RewardVideoAd onReward");
                // The reward is forwarded as its own event, independent of close.
                adItem.onReward();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                Log.d(TAG, "RewardVideoAd onRewardedVideoAdPlayClicked");
                adItem.onClicked();
            }
        });

        // If an ad is already ready, success is reported directly; otherwise load() is called and
        // the listener reports the result.
        if (mRewardVideoAd.isAdReady()) {
            onLoadSuccess();
        } else {
            mRewardVideoAd.load();
        }
    }

    @Override
    public void show(Context context) {
        if (mRewardVideoAd != null) {
            // The cast requires context to be an Activity.
            mRewardVideoAd.show((Activity) context);
        } else {
            // destroy is empty in this class, so calling it before or after onShowFailed makes no
            // difference.
            destroy();
            onShowFailed(new com.ly.child.ads.AdError(3003, "no ad"));
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getPreEcpm() {
        // -1 until playback has started; otherwise the eCPM is scaled by 100 and truncated, so
        // 0.987 becomes 98.
        int ecpm = -1;
        if (mATAdInfo != null) {
            ecpm = (int) (mATAdInfo.getEcpm() * 100);
        }
        return ecpm;
    }
}
