// Stand-in for the host plug-in framework's PluginUtil: screen size and units.
package com.ly.child;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class PluginUtil {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounds to nearest: at density 2, dp2px(300) = (int) (600 + 0.5) = 600, and dp2px(0.3f) =
     * (int) (0.6 + 0.5) = 1.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isScreenPortrait(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }
}
