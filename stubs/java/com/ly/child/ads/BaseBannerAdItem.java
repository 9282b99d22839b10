// Stand-in for the host plug-in framework's banner base: it puts the banner into the activity.
package com.ly.child.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseBannerAdItem extends BaseAdItem {
    private View mBannerAdView;

    protected BaseBannerAdItem(AdParam adParam) {
        super(adParam);
    }

    /** Adds the view to the activity's content view, keeping the view's layout params. */
    public void showBannerAdView(Activity activity, View view) {
        mBannerAdView = view;
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view);
    }

    public void removeBannerAdView() {
        if (mBannerAdView != null && mBannerAdView.getParent() != null) {
            ((ViewGroup) mBannerAdView.getParent()).removeView(mBannerAdView);
        }
        mBannerAdView = null;
    }
}
