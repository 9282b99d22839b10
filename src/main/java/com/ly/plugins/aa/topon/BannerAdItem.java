/*
 * Wraps an ATBannerView so that the base banner item's lifecycle drives it. load reports success
 * at once. show builds and sizes the view, attaches it with showBannerAdView, registers a listener
 * and only then requests the ad. SDK callbacks are forwarded to the base item as show-failed,
 * clicked, shown and closed events. The ATAdInfo from the show callback is kept so getPreEcpm can
 * report its eCPM, and destroy releases the view and detaches it.
 */
package com.ly.plugins.aa.topon;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.ly.child.PluginUtil;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseBannerAdItem;

public class BannerAdItem extends BaseBannerAdItem {
    public static final String TAG = "ToponAdsTag";

    private ATBannerView mBannerView;
    private ATAdInfo mATAdInfo;

    public BannerAdItem(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void load(Context context) {
        // No request is made here; the real ad request happens in show, so callers see load
        // success before any ad exists.
        onLoadSuccess();
    }

    @Override
    public void show(Context context) {
        mBannerView = new ATBannerView(context);
        mBannerView.setPlacementId(getAdPlacementId());
        // Portrait uses the full screen width; landscape uses 300 dp converted to pixels.
        int defaultWidth;
        if (PluginUtil.isScreenPortrait(context)) {
            defaultWidth = PluginUtil.getScreenWidth();
        } else {
            defaultWidth = PluginUtil.dp2px(300.0f);
        }
        // Height is 15% of the width; for example, a 1080 px portrait width gives 1080 × 0.15 =
        // 162 px.
        int defaultHeight = (int) (defaultWidth * 0.15f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(defaultWidth, defaultHeight);
        mBannerView.setLayoutParams(lp);
        // The cast requires context to be an Activity, otherwise a ClassCastException is thrown.
        showBannerAdView((Activity) context, mBannerView);

        final BannerAdItem adItem = this;
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Log.d(TAG, "BannerAd onBannerLoaded");
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.d(TAG, "RewardVideoAd onBannerFailed: " + adError.toString());
                // Because load already reported success, a banner request failure is reported as a
                // show failure with code 3001, carrying the SDK's platform code and message.
                com.ly.child.ads.AdError err = new com.ly.child.ads.AdError(3001);
                err.setSdkCode(adError.getPlatformCode());
                err.setSdkMsg(adError.getPlatformMSG());
                adItem.onShowFailed(err);
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                Log.d(TAG, "BannerAd onBannerClicked");
                adItem.onClicked();
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                Log.d(TAG, "BannerAd onBannerShow");
                // Kept so getPreEcpm can read this ad's eCPM.
                mATAdInfo = atAdInfo;
                adItem.onShowSuccess();
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                Log.d(TAG, "BannerAd onBannerClose");
                adItem.onClosed();
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                Log.d(TAG, "BannerAd onBannerAutoRefreshed");
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.d(TAG, "BannerAd onBannerAutoRefreshFail");
            }
        });
        // The listener is registered before the request, so load results reach it.
        mBannerView.loadAd();
    }

    @Override
    public void destroy() {
        if (mBannerView != null) {
            // The field is cleared before the view is destroyed, so a repeated destroy call skips
            // the view.
            ATBannerView bannerView = mBannerView;
            mBannerView = null;
            bannerView.destroy();
        }
        // Runs even when show never created a view.
        removeBannerAdView();
    }

    @Override
    public int getPreEcpm() {
        // -1 means no ad has been shown yet; otherwise the eCPM is scaled by 100 and truncated, so
        // 1.234 becomes 123.
        int ecpm = -1;
        if (mATAdInfo != null) {
            ecpm = (int) (mATAdInfo.getEcpm() * 100);
        }
        return ecpm;
    }
}
