// Stand-in for the host plug-in framework's interstitial base.
package com.ly.child.ads;

public abstract class BaseInterstitialAdItem extends BaseAdItem {
    protected BaseInterstitialAdItem(AdParam adParam) {
        super(adParam);
    }
}
