// Stand-in for the host plug-in framework: the host's listener of one ad item.
package com.ly.child.ads;

public interface AdListener {
    void onLoadSuccess();

    void onLoadFail(AdError error);

    void onShowSuccess();

    void onShowFailed(AdError error);

    void onClicked();

    void onClosed();

    void onReward();
}
