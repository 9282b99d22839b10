// Stand-in for the host plug-in framework: what its splash activity reports to a splash ad item.
package com.ly.child.ads;

public interface SplashCallback {
    void onShow(SplashBridge bridge);

    void onFail();

    void onClose();
}
