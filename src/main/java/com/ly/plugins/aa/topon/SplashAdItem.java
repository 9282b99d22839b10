/*
 * Loads an ATSplashAd sized to the screen and shows it inside a splash activity created through
 * createSplashActivity. The SplashBridge passed to onShow is stored. It supplies the activity and
 * root view to render into, its timeout is cleared once the ad appears, and destroy closes it.
 * Load errors, bridge failures, bridge close and ad dismissal all call destroy first and then
 * report to the base item. load must run before show, which reads mATSplashAd directly.
 */
package com.ly.plugins.aa.topon;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.ly.child.PluginUtil;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseSplashAdItem;
import com.ly.child.ads.SplashBridge;
import com.ly.child.ads.SplashCallback;

import java.util.HashMap;
import java.util.Map;

public class SplashAdItem extends BaseSplashAdItem {
    public static String TAG = "ToponAdsTag";

    private ATSplashAd mATSplashAd;
    private ATAdInfo mATAdInfo;
    private SplashBridge mSplashBridge;

    public SplashAdItem(AdParam adParam) {
        super(adParam);
    }

    @Override
    public void load(Context context) {
        Log.d(TAG, "SplashAd startLoad");
        final SplashAdItem adItem = this;
        // The listener is passed to the constructor, so it is in place before any load starts.
        mATSplashAd = new ATSplashAd(context, getAdPlacementId(), new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "ToponAd onAdLoaded");
                adItem.onLoadSuccess();
            }

            @Override
            public void onNoAdError(AdError adError) {
                Log.d(TAG, "ToponAd onNoAdError: code = " + adError.getCode() + ", desc = " +
                        adError.getDesc());
                com.ly.child.ads.AdError err = new com.ly.child.ads.AdError(3001);
                // Splash errors use the SDK's generic code and description, not the platform
                // values used by the other ad types.
                err.setSdkCode(adError.getCode());
                err.setSdkMsg(adError.getDesc());
                // On a first load no bridge exists yet, so destroy does nothing here.
                adItem.destroy();
                adItem.onLoadFail(err);
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                Log.d(TAG, "ToponAd onAdShow");
                mATAdInfo = atAdInfo;
                adItem.onShowSuccess();
                // The bridge is null unless show has run, so the timeout is cleared only when a
                // splash activity is open.
                if (mSplashBridge != null) {
                    mSplashBridge.clearTimeout();
                }
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                Log.d(TAG, "ToponAd onAdClick");
                adItem.onClicked();
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo) {
                Log.d(TAG, "ToponAd onAdDismiss");
                // Closes the splash activity before reporting the close.
                adItem.destroy();
                adItem.onClosed();
            }
        });

        // Render size of the splash ad
        Map<String, Object> localExtra = new HashMap<String, Object>();
        localExtra.put("key_width", PluginUtil.getScreenWidth());
        localExtra.put("key_height", PluginUtil.getScreenHeight());
        mATSplashAd.setLocalExtra(localExtra);

        // If an ad is already ready, success is reported without a new request; otherwise loadAd
        // is called and the listener reports the result.
        if (mATSplashAd.isAdReady()) {
            onLoadSuccess();
        } else {
            mATSplashAd.loadAd();
        }
    }

    @Override
    public void show(Context context) {
        // An ad that is not ready fails with 3002 before any activity is created.
        if (!mATSplashAd.isAdReady()) {
            onShowFailed(new com.ly.child.ads.AdError(3002));
            return;
        }

        Log.d(TAG, "SplashAd startShow");
        final SplashAdItem adItem = this;
        // The created activity calls back with onShow once it has a bridge, or with onFail or
        // onClose.
        createSplashActivity(context, new SplashCallback() {
            @Override
            public void onShow(SplashBridge bridge) {
                Log.d(TAG, "SplashAd show onShow");
                mSplashBridge = bridge;
                // Renders into the activity and root view supplied by the bridge.
                mATSplashAd.show(bridge.getActivity(), bridge.getRootView());
            }

            @Override
            public void onFail() {
                Log.d(TAG, "SplashAd show onFail");
                adItem.destroy();
                // A failure to create the splash activity is reported as 3003 after any open
                // bridge is closed.
                adItem.onShowFailed(new com.ly.child.ads.AdError(3003));
            }

            @Override
            public void onClose() {
                Log.d(TAG, "SplashAd show onClose");
                adItem.destroy();
                adItem.onClosed();
            }
        });
    }

    @Override
    public void destroy() {
        // Before show has supplied a bridge this does nothing, and the ATSplashAd itself is not
        // released.
        if (mSplashBridge != null) {
            mSplashBridge.close();
        }
    }

    @Override
    public int getPreEcpm() {
        // -1 until the ad has shown; otherwise the eCPM is scaled by 100 and truncated, so 3.456
        // becomes 345.
        int ecpm = -1;
        if (mATAdInfo != null) {
            ecpm = (int) (mATAdInfo.getEcpm() * 100);
        }
        return ecpm;
    }
}
