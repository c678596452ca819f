/*
 * Robolectric tests that drive the ad manager through banner, splash, interstitial, reward video,
 * full-screen video and native ads, with device registration and error paths, against a stub
 * server. One Host object takes every listener callback and appends a short word to events, so
 * each test can compare whole callback sequences and ignore wording that differs between ad
 * formats. The server's recorded calls and the static SdkState flags are reset before each test,
 * because the tests count calls and set those flags themselves. Helpers count the server's event
 * reports for one ad id and check that a click opened the web page activity with a given url.
 */
package com.kc.openset.ad;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kc.openset.AdListener;
import com.kc.openset.AdLoadListener;
import com.kc.openset.R;
import com.kc.openset.RewardAdListener;
import com.kc.openset.Stub;
import com.kc.openset.listener.AdBatchListener;
import com.od.banner.ODWebViewActivity;
import com.od.core.SdkState;
import com.od.reward.ODVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final List<String> events = new ArrayList<>();
    private final Host host = new Host();
    /**
     * Each time the manager moves on to the next ad in a batch, this adds "next", so the error
     * tests can check that every error is followed by exactly one move on.
     */
    private final AdBatchListener batch = () -> events.add("next");
    private final AdManager manager = AdManager.getInstance().setChannel("opendsp");
    private Activity activity;
    private FrameLayout container;
    /**
     * Set only by Host.onLoad; it stays null until native ads arrive, which is what the native
     * tests wait for.
     */
    private List<View> views;
    private StubServer server;

    /**
     * One object serves every load call. The click callbacks of all three interfaces record
     * "clicked" and the close callbacks record "closed", so all formats produce comparable
     * sequences. Callbacks with empty bodies, such as onAdReward and the render callbacks, never
     * appear in an expected list.
     */
    class Host implements AdListener, RewardAdListener, AdLoadListener {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdError(String code, String message) { events.add("error " + code); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdReward(String rewardId, String sdkOrderId) { }
        public void onAdClicked() { events.add("clicked"); }
        public void onAdLoad() { events.add("load"); }
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("clicked"); }
        public void onVideoStart() { events.add("start"); }
        public void onVideoEnd(String rewardId) { events.add("end"); }
        public void onReward(String rewardId) { events.add("reward"); }
        public void onAdClose(String rewardId) { events.add("closed"); }
        public void onError(String code, String message) { events.add("error " + code); }
        /**
         * Stores the native views instead of recording an event, so the test can measure, attach
         * and click them.
         */
        public void onLoad(List<View> list) { views = list; }
        public void onClick(View view) { events.add("clicked"); }
        public void onRenderFail(View view, String code, String message) { }
        public void onRenderSuccess(View view) { }
        public void onShow(View view) { events.add("show"); }
        public void onShowFail(String code, String message) { }
        public void onFinish(View view) { }
        public void onClose(View view) { events.add("closed"); }
    }

    @Before
    public void setUp() throws Exception {
        server = Stub.server();
        // Drops calls recorded by earlier tests, so counts such as reports(...) == 1 cover only
        // this test.
        server.clear();
        // Tests set these static flags (initFailed at 108 and 237), so each test starts with them
        // cleared and with an empty event cache.
        SdkState.isEmulator = false;
        SdkState.initFailed = false;
        SdkState.eventCache.clear();
        // The banner and splash ads are loaded into container. The interstitial is added beside it
        // in the activity's content view.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /** The od server's reports of path that name the ad id. */
    private int reports(String path, String id) {
        // Counts reports to the given event path whose body contains the ad id. For example,
        // reports("show", "odBanner") counts only the banner's show reports, even when other ads
        // report to the same path.
        return (int) server.calls("api.example/event/" + path).stream().filter(c -> c.body.contains(id)).count();
    }

    /** Clicks view and checks that it opened the landing page of url. */
    private Intent clickOpens(View view, String url) {
        view.performClick();
        // Runs the work the click posted to the main looper, so the activity it started is already
        // recorded when it is read on the next line.
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ODWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        // Returned so that callers can build the opened page from this intent (127, 220).
        return intent;
    }

    @Test
    public void initRegistersTheDevice() throws Exception {
        Stub.installDialer();
        // Set true first, so the wait on the next lines can pass only once init has cleared it.
        SdkState.initFailed = true;
        manager.init(activity, "channel1");
        Stub.waitFor(() -> !SdkState.initFailed);
        assertFalse(SdkState.isEmulator);
        // Exactly one secure call to the device endpoint must carry the device id that init
        // produced.
        assertEquals(1, server.calls("api.example/equipment/init_equipment").stream().filter(c -> c.secure && c.body.contains(SdkState.deviceId)).count());
    }

    @Test
    public void checkFileProviderAcceptsTheSharedFoldersOnly() {
        // A file under the external "download" folder is accepted, and one in the cache folder is
        // refused.
        assertTrue(manager.checkFileProvider(activity, new File(activity.getExternalFilesDir("download"), "app.apk")));
        assertFalse(manager.checkFileProvider(activity, new File(activity.getCacheDir(), "app.apk")));
    }

    @Test
    public void bannerShowsReportsOnceOpensTheLandingPageAndCloses() throws Exception {
        manager.loadBannerAd(activity, "slot", "app1", container, "odBanner", host, batch);
        // Waits until the banner is attached as the container's only child and its image has a
        // drawable, because a click before that would hit an empty view.
        Stub.waitFor(() -> container.getChildCount() == 1 && ((ImageView) container.findViewById(R.id.iv_one)).getDrawable() != null);
        // Advances the main looper clock by one second, so delayed main-thread work runs before
        // the click.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        View image = container.findViewById(R.id.iv_one);
        // Builds the landing page from the intent the click started, then checks that its web view
        // loaded the same url.
        ODWebViewActivity page = Robolectric.buildActivity(ODWebViewActivity.class, clickOpens(image, "http://api.example/banner")).setup().get();
        assertEquals("http://api.example/banner", shadowOf(page.webView).getLastLoadedUrl());
        page.backButton.performClick();
        assertTrue(page.isFinishing());
        image.performClick();
        container.findViewById(R.id.tv_close).performClick();
        Stub.waitFor(() -> events.contains("closed"));
        assertEquals(0, container.getChildCount());
        assertEquals(asList("loaded", "clicked", "clicked", "closed"), events);
        // Waits for the close tracking call before counting reports, so the show and click reports
        // can be counted once that call has arrived.
        Stub.waitFor(() -> server.calls("track.adnetwork.example/track/event/close").size() == 1);
        assertEquals(1, reports("show", "odBanner"));
        assertEquals(1, reports("click", "odBanner"));
    }

    @Test
    public void splashShowsUntilItsCountDownEnds() throws Exception {
        manager.loadSplashAd(activity, "slot", "app1", container, "odSplash", host, batch);
        Stub.waitFor(() -> events.contains("loaded"));
        clickOpens(container.findViewById(R.id.iv_image), "http://api.example/splash");
        // Six seconds of main-looper time is enough for the countdown to end. The splash then
        // removes itself and reports "closed".
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, container.getChildCount());
        assertEquals(asList("loaded", "clicked", "closed"), events);
        // Reports are waited for rather than asserted, since they can reach the server after the
        // events have been recorded.
        Stub.waitFor(() -> reports("show", "odSplash") == 1 && reports("click", "odSplash") == 1);
    }

    @Test
    public void interstitialShowsOverTheContentUntilClosed() throws Exception {
        // The content view already holds container as its one child, so two children means the
        // interstitial was added and one means it was removed.
        ViewGroup content = activity.findViewById(android.R.id.content);
        manager.loadInterstitialAd(activity, "slot", "app1", "odInsert", host, batch);
        Stub.waitFor(() -> content.getChildCount() == 2);
        clickOpens(content.findViewById(R.id.iv_image), "http://api.example/insert");
        content.findViewById(R.id.iv_close).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, content.getChildCount());
        assertEquals(asList("loaded", "clicked", "closed"), events);
        Stub.waitFor(() -> reports("show", "odInsert") == 1 && reports("click", "odInsert") == 1);
    }

    /**
     * Runs the given show action, builds the video activity it started, checks the video url, and
     * clicks the video. The expected landing page depends on the ad id: "odFull" expects
     * ".../full", and any other id expects ".../reward".
     */
    private ODVideoActivity showVideo(Runnable show) {
        show.run();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ODVideoActivity video = Robolectric.buildActivity(ODVideoActivity.class, intent).setup().get();
        assertEquals("http://api.example/files/video.mp4", shadowOf(video.videoView).getVideoURIString());
        clickOpens(video.videoView, "http://api.example/" + (video.ad.getId().equals("odFull") ? "full" : "reward"));
        return video;
    }

    @Test
    public void rewardIsGrantedWhenItsVideoCompletes() throws Exception {
        manager.loadRewardAd(activity, false, "app1", "odReward", "slot", host, batch);
        Stub.waitFor(() -> events.contains("load"));
        ODVideoActivity video = showVideo(() -> manager.showReward(activity));
        // Calls the completion listener directly, with no player, to act as the end of playback.
        // This yields "reward" and "end" before the close.
        shadowOf(video.videoView).getOnCompletionListener().onCompletion(null);
        video.closeView.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(asList("load", "show", "start", "clicked", "reward", "end", "closed"), events);
        manager.showReward(activity);
        // A second showReward after the ad was shown starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fullScreenVideoSkippedClosesWithoutEnd() throws Exception {
        manager.loadFullScreenAd(activity, "app1", "odFull", "slot", host, batch);
        Stub.waitFor(() -> events.contains("load"));
        ODVideoActivity video = showVideo(() -> manager.showFullScreen(activity));
        // Skipping before the video completes finishes the activity, and no "reward" or "end" is
        // recorded.
        video.skipView.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(video.isFinishing());
        assertEquals(asList("load", "show", "start", "clicked", "closed"), events);
    }

    @Test
    public void nativeAdsDeliverTheAskedViewsOfTheAskedWidth() throws Exception {
        manager.loadInformationAd(activity, "slot", "app1", 2, "odNative", 300, host, batch);
        Stub.waitFor(() -> views != null);
        assertEquals(2, views.size());
        for (View view : views) {
            assertEquals(300, view.findViewById(R.id.iv_image).getLayoutParams().width);
            container.addView(view);
        }
        // The two "show" events come only after the views have been attached to the container.
        Stub.waitFor(() -> events.size() == 2);
        clickOpens(views.get(0), "http://api.example/native");
        views.get(0).findViewById(R.id.iv_close).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertEquals(asList("show", "show", "clicked", "closed"), events);
        // The request report must carry ad type 5 and the slot passed in as the ad spot id.
        assertTrue(server.calls("track.adnetwork.example/track/event/request").stream().anyMatch(c -> c.query.contains("adType=5") && c.query.contains("adSpotId=slot")));
    }

    @Test
    public void nativeAdOfActionType2OpensAPageThatTellsItsClose() throws Exception {
        manager.loadInformationAd(activity, "slot", "app1", 1, "odNative2", 200, host, batch);
        Stub.waitFor(() -> views != null);
        Intent intent = clickOpens(views.get(0), "http://api.example/native2");
        assertEquals(asList("clicked"), events);
        // While the action-type-2 page is open, the od manager holds a listener, and pressing back
        // on the page clears it.
        assertNotNull(com.od.manager.AdManager.getInstance().listener);
        Robolectric.buildActivity(ODWebViewActivity.class, intent).setup().get().onBackPressed();
        assertNull(com.od.manager.AdManager.getInstance().listener);
    }

    @Test
    public void unknownPlanEmulatorAndFailedInitReachTheHostAsErrors() throws Exception {
        // Each of the three formats given the unknown id "noPlan" must yield the same error
        // followed by "next", which gives six events in total.
        manager.loadBannerAd(activity, "slot", "app1", container, "noPlan", host, batch);
        manager.loadInformationAd(activity, "slot", "app1", 1, "noPlan", 300, host, batch);
        manager.loadSplashAd(activity, "slot", "app1", container, "noPlan", host, batch);
        Stub.waitFor(() -> events.size() == 6);
        assertEquals(asList("error opendsp40004", "next"), events.subList(0, 2));
        assertEquals(events.subList(0, 2), events.subList(2, 4));
        assertEquals(events.subList(0, 2), events.subList(4, 6));
        events.clear();
        // With init marked failed, both loads fail at once. The assertion runs without waiting,
        // and init called in between still leaves the interstitial with an error of its own.
        SdkState.initFailed = true;
        manager.loadRewardAd(activity, false, "app1", "odReward", "slot", host, batch);
        manager.init(activity, "channel1");
        manager.loadInterstitialAd(activity, "slot", "app1", "odInsert", host, batch);
        assertEquals(asList("error opendsp70010", "next", "error opendsp70009", "next"), events);
    }
}
