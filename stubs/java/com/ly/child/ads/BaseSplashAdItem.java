// Stand-in for the host plug-in framework's splash base: it opens the host's splash activity.
package com.ly.child.ads;

import android.content.Context;
import android.content.Intent;

public abstract class BaseSplashAdItem extends BaseAdItem {
    protected BaseSplashAdItem(AdParam adParam) {
        super(adParam);
    }

    /** Starts the SplashBridge activity for the callback, or calls its onFail when it can't start. */
    public void createSplashActivity(Context context, SplashCallback callback) {
        Intent intent = SplashBridge.newIntent(context, callback);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            SplashBridge.forget(intent);
            callback.onFail();
        }
    }
}
