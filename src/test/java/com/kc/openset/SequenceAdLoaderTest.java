package com.kc.openset;

import static org.junit.Assert.assertEquals;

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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SequenceAdLoaderTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    private final AdListener listener = new AdListener() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdError(String code, String message) { events.add("error " + code); }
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
        SdkConfig.initialized = true;
        AdManager.getInstance().init(activity, "channel1");
    }

    @Test
    public void walksPastTheStandInAndShowsTheOdInterstitial() throws Exception {
        SequenceAdLoader.getInstance().loadSequence(activity, "insert", listener);
        Stub.waitFor(() -> events.contains("loaded"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
    }
}
