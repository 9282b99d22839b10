// Stand-in for the host plug-in framework's ad item base: it passes each report to the host's listener.
package com.ly.child.ads;

import android.content.Context;

public abstract class BaseAdItem {
    private final AdParam mAdParam;
    private AdListener mListener;

    protected BaseAdItem(AdParam adParam) {
        mAdParam = adParam;
    }

    public String getAdPlacementId() {
        return mAdParam.getPlacementId();
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public abstract void load(Context context);

    public abstract void show(Context context);

    public abstract void destroy();

    public abstract int getPreEcpm();

    public void onLoadSuccess() {
        mListener.onLoadSuccess();
    }

    public void onLoadFail(AdError error) {
        mListener.onLoadFail(error);
    }

    public void onShowSuccess() {
        mListener.onShowSuccess();
    }

    public void onShowFailed(AdError error) {
        mListener.onShowFailed(error);
    }

    public void onClicked() {
        mListener.onClicked();
    }

    public void onClosed() {
        mListener.onClosed();
    }

    public void onReward() {
        mListener.onReward();
    }
}
