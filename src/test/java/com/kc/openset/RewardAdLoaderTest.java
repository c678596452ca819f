/*
 * Runs RewardAdLoader through a full od reward video: load, a show that starts ODVideoActivity
 * only once even when called twice, the video's completion that gives the reward, and the close
 * that sends one call to the reward endpoint. release then drops the singleton, so getInstance
 * builds a new loader.
 */
package com.kc.openset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.kc.openset.ad.AdManager;
import com.kc.openset.common.SdkConfig;
import com.od.reward.ODVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RewardAdLoaderTest {
    private final List<String> events = new ArrayList<>();

    private final RewardAdListener listener = new RewardAdListener() {
        public void onAdLoad() { events.add("load"); }
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onVideoStart() { events.add("start"); }
        public void onVideoEnd(String rewardId) { events.add("end"); }
        // Records only the reward id's length, which is expected to be 40.
        public void onReward(String rewardId) { events.add("reward " + rewardId.length()); }
        public void onAdClose(String rewardId) { events.add("close"); }
        public void onAdError(String code, String message) { events.add(code); }
    };

    @Test
    public void loadsShowsOnceRewardsAndReleases() throws Exception {
        StubServer stub = Stub.server();
        stub.clear();
        Stub.installDialer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.appId = "app1";
        SdkConfig.sigmobInitialized = true;
        AdManager.getInstance().init(activity, "channel1");
        RewardAdLoader loader = RewardAdLoader.getInstance();
        loader.loadRewardAd(activity, "reward", listener);
        Stub.waitFor(() -> events.contains("load"));
        loader.showRewardAd(activity);
        // The second show starts no activity, as the null next intent below proves.
        loader.showRewardAd(activity);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());
        ODVideoActivity video = Robolectric.buildActivity(ODVideoActivity.class, shown).setup().get();
        // No media plays under Robolectric, so completion is fired by hand through the shadow
        // VideoView's listener; this gives reward, then end.
        shadowOf(video.videoView).getOnCompletionListener().onCompletion(null);
        video.closeView.performClick();
        // The close is passed on and the reward is sent once to the reward endpoint.
        Stub.waitFor(() -> events.contains("close") && stub.calls("api.adnetwork.example/reward/input/").size() == 1);
        assertEquals(Arrays.asList("load", "show", "start", "reward 40", "end", "close"), events);
        loader.release();
        // After release, getInstance returns a new loader rather than the released one.
        assertNotSame(loader, RewardAdLoader.getInstance());
    }
}
