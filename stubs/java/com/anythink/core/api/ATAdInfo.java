// Stand-in for the TopOn ad SDK's ATAdInfo.
package com.anythink.core.api;

public class ATAdInfo {
    private final double mEcpm;

    public ATAdInfo(double ecpm) {
        mEcpm = ecpm;
    }

    public double getEcpm() {
        return mEcpm;
    }
}
