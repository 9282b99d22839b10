// Stand-in for the host plug-in framework's rewarded-video base.
package com.ly.child.ads;

public abstract class BaseVideoAdItem extends BaseAdItem {
    protected BaseVideoAdItem(AdParam adParam) {
        super(adParam);
    }
}
