/*
 * Tests SequenceAdLoader for interstitials against the stub server. One test walks past an earlier
 * source to the od interstitial, shown over the activity's content, and another checks the error
 * codes that are passed on or raised by the loader itself. The full-padding fallback is tried only
 * once, and a finishing activity gets its own code. setUp fixes the SDK flags and the app id, so
 * every test walks the same sources.
 */
package com.kc.openset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.kc.openset.ad.AdManager;
import com.kc.openset.common.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SequenceAdLoaderTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    private final AdListener listener = new AdListener() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdError(String code, String message) { events.add(code); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdReward(String rewardId, String sdkOrderId) { events.add("reward"); }
        public void onAdClicked() { events.add("clicked"); }
    };

    @Before
    public void setUp() throws Exception {
        Stub.server();
        Stub.installDialer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.appId = "app1";
        SdkConfig.chuanshanjiaInitialized = true;
        SdkConfig.guangdiantongInitialized = false;
        AdManager.getInstance().init(activity, "channel1");
    }

    @Test
    public void walksPastTheStandInAndShowsTheOdInterstitial() throws Exception {
        SequenceAdLoader.getInstance().loadSequence(activity, "insert", listener);
        Stub.waitFor(() -> events.contains("loaded"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The interstitial is added as the only child of the activity's content view, and the
        // close below removes it.
        assertEquals(1, content.getChildCount());
        content.findViewById(R.id.iv_image).performClick();
        content.findViewById(R.id.iv_close).performClick();
        Stub.waitFor(() -> events.contains("closed"));
        assertEquals(Arrays.asList("loaded", "clicked", "closed"), events);
        assertEquals(0, content.getChildCount());
        // The sequence request's body carries SdkConfig.appId as appKey.
        assertTrue(Stub.server().calls("api.adplatform.example/ad/sdk/sequence").stream().anyMatch(c -> c.body.contains("\"appKey\":\"app1\"")));
    }

    @Test
    public void failsWithTheServersCodeOrItsOwn() throws Exception {
        // Each pair is a slot and the single code expected for it: S1 and S40001 are passed on
        // from the server, while S71000 and S70002 come from the loader itself.
        String[][] cases = {{"empty", "S1"}, {"nosuch", "S40001"}, {"unparsable", "S71000"}, {"unmatched", "S70002"}};
        for (String[] c : cases) {
            // Clearing per case means each code is checked on its own, and the wait ends at the
            // first event.
            events.clear();
            SequenceAdLoader.getInstance().loadSequence(activity, c[0], listener);
            Stub.waitFor(() -> !events.isEmpty());
            assertEquals(Arrays.asList(c[1]), events);
        }
    }

    @Test
    public void triesTheFullPaddingFallbackOnce() throws Exception {
        Stub.server().clear();
        SequenceAdLoader.getInstance().loadSequence(activity, "padding", listener);
        Stub.waitFor(() -> events.contains("S70002"));
        // The fallback's own error fp40004 arrives first, then S70002, and exactly one search_plan
        // call shows the fallback was tried once.
        assertEquals(Arrays.asList("fp40004", "S70002"), events);
        assertEquals(1, Stub.server().calls("api.example/adplan/search_plan").size());
    }

    @Test
    public void reportsAFinishingActivity() throws Exception {
        SequenceAdLoader.getInstance().loadSequence(activity, "insert", listener);
        // The activity finishes before the answer is handled, which the loader reports as S70070.
        activity.finish();
        Stub.waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("S70070"), events);
    }
}
