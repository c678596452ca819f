/*
 * Robolectric tests of the splash and banner paths of IflytekAdManager against a stub server, plus
 * its file-provider check. The listener records each callback as a word, and errors as their code
 * and message, so a test can compare the exact sequence. setUp clears the server's recorded calls
 * and initialises the SDK with the app's package name before each test. After a flow, the tests
 * count the tracking and monitor calls the server received to show that each kind was sent once.
 */
package com.kc.openset.ad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.kc.openset.AdListener;
import com.kc.openset.Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IflytekAdManagerTest {
    private final List<String> events = new ArrayList<>();
    private final AdListener listener = new AdListener() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdError(String code, String message) { events.add(code + " " + message); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdReward(String rewardId, String sdkOrderId) { events.add("reward"); }
        public void onAdClicked() { events.add("clicked"); }
    };
    private StubServer server;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        server = Stub.server();
        server.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        IflytekAdManager.getInstance().initSdk(activity, activity.getPackageName());
    }

    /**
     * Waits until the given word has been recorded by the listener.
     */
    private void waitFor(String event) throws Exception {
        Stub.waitFor(() -> events.contains(event));
    }

    @Test
    public void checkFileProviderAcceptsOnlyItsPaths() throws Exception {
        // FileProvider keeps its roots statically, and each Robolectric test has folders of its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is made accessible before it is read.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // With the cache emptied, the provider reads its roots again for this test's folders. A
        // file in external "download" is accepted and one in the cache folder is refused.
        assertTrue(IflytekAdManager.getInstance().checkFileProvider(activity, new File(activity.getExternalFilesDir("download"), "a.apk")));
        assertFalse(IflytekAdManager.getInstance().checkFileProvider(activity, new File(activity.getCacheDir(), "a.apk")));
    }

    @Test
    public void splashShowsTheAdAndReportsItsEvents() throws Exception {
        IflytekAdManager.getInstance().loadSplashAd(activity, "app1", "tag1", "xf1", container, listener, () -> events.add("next"));
        waitFor("loaded");
        // The splash ad is the container's first child. Its own first child is the image, and its
        // second child is the skip control (see 342).
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        // Clicking before the image has a drawable would act on an ad that is not yet shown.
        Stub.waitFor(() -> ((ImageView) ad.getChildAt(0)).getDrawable() != null);
        ad.getChildAt(0).performClick();
        waitFor("clicked");
        // Six seconds of main-looper time lets the splash countdown end and close the ad.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor("closed");
        assertEquals(Arrays.asList("loaded", "clicked", "closed"), events);
        assertEquals(0, container.getChildCount());
        // Waits for the last two calls, then checks that impression, click and monitor-impression
        // were each sent exactly once.
        Stub.waitFor(() -> server.calls("track.adserver.example/track/event/close").size() == 1
                && server.calls("track.adserver.example/monitor/click").size() == 1);
        assertEquals(1, server.calls("track.adserver.example/track/event/imp").size());
        assertEquals(1, server.calls("track.adserver.example/track/event/click").size());
        assertEquals(1, server.calls("track.adserver.example/monitor/imp").size());
    }

    @Test
    public void splashSkipClosesIt() throws Exception {
        IflytekAdManager.getInstance().loadSplashAd(activity, "app1", "tag1", "xf1", container, listener, () -> events.add("next"));
        waitFor("loaded");
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        waitFor("closed");
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannerShowsTheAdUntilDestroyed() throws Exception {
        IflytekAdManager.getInstance().loadBannerAd(activity, "app1", "tag1", "xf1", container, listener, () -> events.add("next"));
        waitFor("loaded");
        ViewGroup banner = (ViewGroup) container.getChildAt(0);
        banner.getChildAt(0).performClick();
        // The banner's second child closes it. The banner's view stays in the container until
        // destroyBanner removes it at 356.
        banner.getChildAt(1).performClick();
        waitFor("closed");
        assertEquals(Arrays.asList("loaded", "clicked", "closed"), events);
        IflytekAdManager.getInstance().destroyBanner();
        assertEquals(0, container.getChildCount());
        Stub.waitFor(() -> server.calls("track.adserver.example/track/event/close").size() == 1
                && server.calls("track.adserver.example/monitor/click").size() == 1);
    }

    @Test
    public void aFailedDownloadIsNoFailedLoad() throws Exception {
        // The "xfnoapk" unit serves an ad whose click offers a download. The download request
        // reaches the server, but the file is not served.
        IflytekAdManager.getInstance().loadBannerAd(activity, "app1", "tag1", "xfnoapk", container, listener, () -> events.add("next"));
        waitFor("loaded");
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        // Confirms the dialog the click opened, which starts the download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stub.waitFor(() -> server.calls("api.adserver.example/files/none.apk").size() == 1);
        Stub.settle();
        // A failed download adds no error callback, so the host sees only the load and the click.
        assertEquals(Arrays.asList("loaded", "clicked"), events);
    }

    @Test
    public void unknownUnitReachesTheHostAndTheBatchMovesOn() throws Exception {
        IflytekAdManager.getInstance().loadSplashAd(activity, "app1", "tag1", "nounit", container, listener, () -> events.add("next"));
        // Waits for the splash to move on before loading the banner, so the four events cannot
        // interleave.
        waitFor("next");
        IflytekAdManager.getInstance().loadBannerAd(activity, "app1", "tag1", "nounit", container, listener, () -> events.add("next"));
        Stub.waitFor(() -> events.size() == 4);
        assertEquals(Arrays.asList("xf5 invalid ad unit id", "next", "xf5 invalid ad unit id", "next"), events);
        Stub.waitFor(() -> server.calls("track.adserver.example/error/log").size() == 2);
        // Both failures are logged to the server, and the first log carries error code 5, matching
        // the "xf5" code the host received.
        assertTrue(server.calls("track.adserver.example/error/log").get(0).query.contains("errorCode=5"));
    }
}
