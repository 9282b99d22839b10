/*
 * Loads and shows each of the four TopOn ad items on one Robolectric activity against the stub
 * network at fixed eCPMs, printing every listener report and the pre-eCPM. It then starts the
 * local conversion server and an EMiTransAgent, and prints what the server accepted and whether
 * the agent stored its activation. Each item gets a recorder listener before load and show. A
 * splash item starts a separate activity, which must be built and its looper advanced past the
 * countdown before the next item runs.
 */
package com.ly.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.anythink.core.api.StandInNetwork;
import com.anythink.splashad.api.ATSplashAd;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseAdItem;
import com.ly.child.ads.SplashBridge;
import com.ly.plugins.aa.topon.BannerAdItem;
import com.ly.plugins.aa.topon.InterstitialAdItem;
import com.ly.plugins.aa.topon.RewardVideoAdItem;
import com.ly.plugins.aa.topon.SplashAdItem;
import com.ly.plugins.analytics.EMiTransAgent;
import com.ly.utils.AppInfoUtil;

import conversion.ConversionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The host's part: drives each plug-in and prints what it reports. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These eCPMs show how the items convert them: the tests expect 1.237, 0.85, 2.5 and 3.019
        // to become 123, 85, 250 and 301, which is times 100, truncated.
        StandInNetwork.setFill("banner", 1.237);
        StandInNetwork.setFill("interstitial", 0.85);
        StandInNetwork.setFill("video", 2.5);
        StandInNetwork.setFill("splash", 3.019);
        for (BaseAdItem item : List.of(new BannerAdItem(new AdParam("banner")),
                new InterstitialAdItem(new AdParam("interstitial")),
                new RewardVideoAdItem(new AdParam("video")), new SplashAdItem(new AdParam("splash")))) {
            String name = item.getClass().getSimpleName();
            item.setAdListener(HostSupport.recorder(name, new ArrayList<>()));
            item.load(activity);
            item.show(activity);
            // Only a splash show starts an activity, so this is null for the other items.
            // Robolectric does not launch it, so building it here runs the splash. Idling by
            // COUNTDOWN_MS fires the stub's dismiss, so onClosed prints before the next item.
            Intent splash = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (splash != null) {
                Robolectric.buildActivity(SplashBridge.class, splash).setup();
                ShadowLooper.idleMainLooper(ATSplashAd.COUNTDOWN_MS, TimeUnit.MILLISECONDS);
            }
            System.out.println(name + " getPreEcpm " + item.getPreEcpm());
        }

        // Must come before the agent's init: it sets the JVM's HTTP proxy properties, so HTTP
        // requests made afterwards reach this local server.
        ConversionServer server = HostSupport.startConversionServer();
        // getLocalStorage takes its context from AppInfoUtil, so this has to run before the agent
        // or its storage is used.
        AppInfoUtil.init(activity, HostSupport.agentProperties());
        EMiTransAgent agent = new EMiTransAgent();
        agent.init(activity);
        // The flag is polled for up to five seconds rather than read once, since the tests expect
        // it to be set some time after init returns.
        boolean stored = HostSupport.waitFor(() -> agent.getLocalStorage().getBoolean("isTrans", false));
        System.out.println("conversion server accepted " + server.conversions);
        System.out.println("EMiTransAgent isTrans stored: " + stored);
        server.stop();
    }
}
