/*
 * Tests ContentLoader's Kuaishou content with the stub server. With a kuaishou_appkey stored in
 * PrefsUtil, loadForSdk and loadWithAlliance each deliver one view. loadWithListener starts a
 * content page whose countdown drives progress, pause, reward, completion and close, and sends one
 * call to the reward service. Without the key the load fails with S70002.
 */
package com.kc.openset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kc.openset.callback.AllianceCallback;
import com.kc.openset.common.SdkConfig;
import com.kc.openset.helper.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContentLoaderTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    /**
     * Counts onProgress calls, which come once per second of running page.
     */
    private int ticks;

    private class Listener extends AllianceCallback {
        public void onFail(String code, String msg) { events.add(code); }
        /**
         * The delivered view is expected to be a TextView, and its text names the content.
         */
        public void onViewReady(View view) { events.add("view " + ((TextView) view).getText()); }
        public void onShow() { events.add("show"); }
        public void onProgress(int currentTime, boolean isVerify) { ticks++; }
        public void onPause(int time, boolean isVerify) { events.add("pause " + time); }
        public void onReward(int count, boolean isVerify) { events.add("reward " + count + " " + isVerify); }
        public void onComplete(int time, boolean isVerify) { events.add("complete " + time); }
        public void onClose() { events.add("close"); }
    }

    @Before
    public void setUp() throws Exception {
        Stub.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.appId = "app1";
    }

    @Test
    public void givesTheKuaishouContentToTheSdkAndAllianceListeners() throws Exception {
        // The content entry is found only with this key stored, as
        // findsNoEntryWithoutTheKuaishouAppkey shows.
        PrefsUtil.putString(activity, "kuaishou_appkey", "ks");
        ContentLoader.getInstance().loadForSdk(activity, "content", new Listener());
        Stub.waitFor(() -> events.size() == 1);
        ContentLoader.getInstance().loadWithAlliance(activity, "content", new Listener());
        Stub.waitFor(() -> events.size() == 2);
        assertEquals(Arrays.asList("view content 1001", "view content 1001"), events);
        // The sequence request's body carries SdkConfig.appId as appKey.
        assertTrue(Stub.server().calls("api.adplatform.example/ad/sdk/sequence").stream().anyMatch(c -> c.body.contains("\"appKey\":\"app1\"")));
    }

    @Test
    public void runsTheContentPageCountdownToItsReward() throws Exception {
        StubServer stub = Stub.server();
        stub.clear();
        PrefsUtil.putString(activity, "kuaishou_appkey", "ks");
        // Maximum time of 20 seconds, verification on and a reward count of 5, which come back as
        // "reward 5 true" and "complete 20".
        ContentLoader.getInstance().setMaxTime(20).setVerify(true).setRewardCount(5).loadWithListener(activity, "content", new Listener());
        Stub.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The intent the loader started is fed into TestContentAllianceActivity, so the page runs
        // under Robolectric.
        ActivityController<TestContentAllianceActivity> page = Robolectric.buildActivity(TestContentAllianceActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // Ten seconds run, the page is paused and resumed, then ten more: onPause reports 10,
        // completion comes at 20, and ticks reaches 20, one per running second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        page.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The back button closes the page, which reports close and sends the single reward input
        // call.
        page.get().findViewById(R.id.iv_back).performClick();
        Stub.waitFor(() -> stub.calls("api.reward-service.example/reward/input/").size() == 1);
        assertEquals(Arrays.asList("show", "pause 10", "reward 5 true", "complete 20", "close"), events);
        assertEquals(20, ticks);
    }

    @Test
    public void findsNoEntryWithoutTheKuaishouAppkey() throws Exception {
        ContentLoader.getInstance().loadForSdk(activity, "content", new Listener());
        Stub.waitFor(() -> !events.isEmpty());
        // With no appkey stored, the loader reports S70002 as its only event.
        assertEquals(Arrays.asList("S70002"), events);
    }
}
