/*
 * Checks that BannerLoader, for the slot "banner", moves past the xuefei source after it reports
 * code xf5 and fills the container with the od banner. The loader passes on load, click and close,
 * and the close empties the container.
 */
package com.kc.openset;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.kc.openset.ad.AdManager;
import com.kc.openset.common.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerLoaderTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void walksPastTheXuefeiNoFillAndFillsTheContainerWithTheOdBanner() throws Exception {
        Stub.server();
        Stub.installDialer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // Gives the container a fixed size of 320 by 100 as the banner's parent.
        activity.setContentView(container, new FrameLayout.LayoutParams(320, 100));
        SdkConfig.appId = "app1";
        AdManager.getInstance().init(activity, "channel1");
        BannerLoader.getInstance().loadBanner(activity, "banner", container, new AdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdError(String code, String message) { events.add(code); }
            public void onAdClosed() { events.add("closed"); }
            public void onAdReward(String rewardId, String sdkOrderId) { events.add("reward"); }
            public void onAdClicked() { events.add("clicked"); }
        });
        Stub.waitFor(() -> events.contains("loaded"));
        assertEquals(1, container.getChildCount());
        // Clicking the banner image reports clicked; tv_close then closes the banner and removes
        // it from the container.
        container.findViewById(R.id.iv_one).performClick();
        container.findViewById(R.id.tv_close).performClick();
        Stub.waitFor(() -> events.contains("closed"));
        // xf5 reaches onAdError and yet the load goes on to "loaded", so one source's error code
        // does not end the banner load.
        assertEquals(Arrays.asList("xf5", "loaded", "clicked", "closed"), events);
        assertEquals(0, container.getChildCount());
    }
}
