/*
 * Tests the four TopOn ad items against the stub network: the listener reports each one sends, the
 * codes in its failures, the size and place of the views it adds, and the pre-eCPM it gives. Each
 * test resets the stub's fills and cache and builds a fresh activity. Reports from all items in a
 * test go into one list through HostSupport.recorder, each entry being the method name plus, for
 * failures, code, message, SDK code and SDK message. Splash tests build the SplashBridge activity
 * the item started, and drive its time through the main looper.
 */
package com.ly.plugins.aa.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.StandInNetwork;
import com.anythink.splashad.api.ATSplashAd;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseAdItem;
import com.ly.child.ads.SplashBridge;
import com.ly.plugins.HostSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ToponAdItemsTest {
    /**
     * SDK code and message of the stub's noFill, as the recorder appends them after the item's own
     * code and null message.
     */
    private static final String NO_FILL = " 20001 No fill";

    /**
     * Shared by every item in a test, so one assertion checks the order of reports across several
     * items.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // The stub network keeps its fills and cached ads in static maps; without this, an earlier
        // test's cached ad could satisfy a later show.
        StandInNetwork.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <T extends BaseAdItem> T listened(T item) {
        item.setAdListener(HostSupport.recorder("test", events));
        return item;
    }

    private <T extends BaseAdItem> T loadAndShow(T item) {
        listened(item).load(activity);
        item.show(activity);
        return item;
    }

    /**
     * Items add their views to android.R.id.content, so the child added last is the one under
     * test.
     */
    private View lastContentChild() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void bannerShowsAtScreenWidthInContentViewUntilDestroyed() {
        StandInNetwork.setFill("banner", 1.237);
        BannerAdItem item = listened(new BannerAdItem(new AdParam("banner")));
        item.load(activity);
        // After load alone getPreEcpm still gives -1; only once the ad has shown does it carry the
        // eCPM.
        assertEquals(-1, item.getPreEcpm());
        item.show(activity);
        View banner = lastContentChild();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, banner.getLayoutParams().width);
        // Height is 15% of the width, truncated: a 321 px wide screen gives (int) 48.15 = 48.
        assertEquals((int) (width * 0.15), banner.getLayoutParams().height);
        banner.performClick();
        assertEquals(List.of("onLoadSuccess", "onShowSuccess", "onClicked"), events);
        assertEquals(123, item.getPreEcpm());
        item.destroy();
        // destroy has to detach the banner from the content view, not just stop its reports.
        assertNull(banner.getParent());
    }

    /**
     * At xhdpi the density is 2, so 300 dp gives 600 px; in landscape the banner takes this fixed
     * width instead of the screen width. The view is added even without fill, and the failure
     * comes as a show failure, 3001, carrying the SDK's platform code and message.
     */
    @Test
    @Config(qualifiers = "land-xhdpi")
    public void bannerIs300DpWideInLandscapeAndWithoutFillFailsShowWith3001AndSdkError() {
        listened(new BannerAdItem(new AdParam("banner"))).show(activity);
        assertEquals(600, lastContentChild().getLayoutParams().width);
        assertEquals(List.of("onShowFailed 3001 null" + NO_FILL), events);
    }

    @Test
    public void interstitialLoadsShowsAndClosesAndASecondItemFindsTheCachedAd() {
        // Two items share the placement and both report load success; the second item's show then
        // plays the cached ad, and 0.85 gives pre-eCPM 85.
        StandInNetwork.setFill("inter", 0.85);
        listened(new InterstitialAdItem(new AdParam("inter"))).load(activity);
        InterstitialAdItem item = loadAndShow(new InterstitialAdItem(new AdParam("inter")));
        assertEquals(List.of("onLoadSuccess", "onLoadSuccess", "onShowSuccess", "onClosed"), events);
        assertEquals(85, item.getPreEcpm());
    }

    @Test
    public void interstitialShowBeforeLoadFails3003AndNoFillFailsLoad3001() {
        // Show before any load fails with 3003 and message "no ad" and no SDK fields; the later
        // load meets no fill, giving 3001 with the SDK fields.
        listened(new InterstitialAdItem(new AdParam("inter"))).show(activity);
        listened(new InterstitialAdItem(new AdParam("inter"))).load(activity);
        assertEquals(List.of("onShowFailed 3003 no ad null null", "onLoadFail 3001 null" + NO_FILL), events);
    }

    @Test
    public void rewardVideoPlaysThroughWithReward() {
        StandInNetwork.setFill("video", 2.5);
        RewardVideoAdItem item = loadAndShow(new RewardVideoAdItem(new AdParam("video")));
        assertEquals(List.of("onLoadSuccess", "onShowSuccess", "onReward", "onClosed"), events);
        assertEquals(250, item.getPreEcpm());
    }

    @Test
    public void rewardVideoShowAfterFailedLoadFailsWith3003AndSdkError() {
        // The failed load caches nothing, so the stub's show reports play failed with noFill,
        // which the item passes on as 3003 with the same SDK fields.
        loadAndShow(new RewardVideoAdItem(new AdParam("video")));
        assertEquals(List.of("onLoadFail 3001 null" + NO_FILL, "onShowFailed 3003 null" + NO_FILL), events);
    }

    /**
     * Splash show only starts SplashBridge through an Intent; the test captures that Intent and
     * builds the activity itself, which is where the ad runs.
     */
    private SplashBridge openStartedSplash() {
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(SplashBridge.class, intent).setup().get();
    }

    @Test
    public void splashShowsFullScreenInHostActivityAndClosesAfterCountdown() {
        StandInNetwork.setFill("splash", 3.019);
        SplashAdItem item = loadAndShow(new SplashAdItem(new AdParam("splash")));
        SplashBridge bridge = openStartedSplash();
        // The item passes the full screen size as key_width and key_height, so the stub's view
        // fills the screen.
        View ad = bridge.getRootView().getChildAt(0);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, ad.getLayoutParams().width);
        assertEquals(metrics.heightPixels, ad.getLayoutParams().height);
        assertEquals(List.of("onLoadSuccess", "onShowSuccess"), events);
        assertEquals(301, item.getPreEcpm());

        // Past TIMEOUT_MS the bridge stays open because the ad is showing; a further COUNTDOWN_MS
        // reaches the stub's dismiss, which finishes the bridge and reports onClosed.
        idleMainLooper(SplashBridge.TIMEOUT_MS + 1, TimeUnit.MILLISECONDS);
        assertFalse(bridge.isFinishing());
        idleMainLooper(ATSplashAd.COUNTDOWN_MS, TimeUnit.MILLISECONDS);
        assertTrue(bridge.isFinishing());
        assertEquals(List.of("onLoadSuccess", "onShowSuccess", "onClosed"), events);
    }

    @Test
    public void splashWithoutFillFailsLoadWith3001AndSdkErrorAndShowWith3002OpeningNothing() {
        loadAndShow(new SplashAdItem(new AdParam("splash")));
        // Unlike the other items, the splash failure carries the SDK's own code 4001 and its
        // description, not the platform 20001. Show then fails with 3002 and starts no activity.
        assertEquals(List.of("onLoadFail 3001 null 4001 Return Ad is empty.", "onShowFailed 3002 null null null"), events);
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void splashActivityThatCannotStartOrTimesOutEndsTheShow() {
        StandInNetwork.setFill("splash", 1);
        SplashAdItem item = listened(new SplashAdItem(new AdParam("splash")));
        item.load(activity);
        // A context whose startActivity throws: the item catches ActivityNotFoundException and
        // reports it as onShowFailed 3003, with no message or SDK fields.
        item.show(new ContextWrapper(activity) {
            @Override
            public void startActivity(Intent intent) {
                throw new ActivityNotFoundException();
            }
        });
        assertEquals(List.of("onLoadSuccess", "onShowFailed 3003 null null null"), events);

        // A second item of the placement opens its activity after the first took the cached ad.
        loadAndShow(new SplashAdItem(new AdParam("splash")));
        item.show(activity);
        openStartedSplash();
        SplashBridge late = openStartedSplash();
        // The bridge built last gets no ad to show and ends itself once TIMEOUT_MS passes.
        idleMainLooper(SplashBridge.TIMEOUT_MS, TimeUnit.MILLISECONDS);
        assertTrue(late.isFinishing());
        assertEquals(List.of("onLoadSuccess", "onShowFailed 3003 null null null", "onLoadSuccess", "onShowSuccess",
                "onClosed"), events);
    }
}
