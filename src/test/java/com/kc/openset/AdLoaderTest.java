/*
 * Tests the native path of the singleton AdLoader against the stub server. Two od views are
 * loaded, each reports show once it is attached, and a click and a close are passed on, with the
 * closed view leaving its container. After destroy, a pending load reaches the listener neither
 * with a fill nor with an error.
 */
package com.kc.openset;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.kc.openset.ad.AdManager;
import com.kc.openset.common.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    /**
     * Each callback appends its name here, so the order of events can be asserted as a whole.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Keeps the loaded views so the test can attach them and click them.
     */
    private final List<View> views = new ArrayList<>();

    private final AdLoadListener listener = new AdLoadListener() {
        public void onError(String code, String message) { events.add(code); }
        public void onLoad(List<View> loaded) { events.add("load " + loaded.size()); views.addAll(loaded); }
        public void onClick(View view) { events.add("click"); }
        public void onRenderFail(View view, String code, String message) { events.add("renderFail"); }
        public void onRenderSuccess(View view) { events.add("render"); }
        public void onShow(View view) { events.add("show"); }
        public void onShowFail(String code, String message) { events.add("showFail"); }
        public void onFinish(View view) { events.add("finish"); }
        public void onClose(View view) { events.add("close"); }
    };

    @Test
    public void loadsTheOdViewsIntoTheContainerAndStopsOnDestroy() throws Exception {
        StubServer stub = Stub.server();
        // Makes the device look like a phone rather than an emulator to DeviceInitializer.
        Stub.installDialer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(container);
        SdkConfig.appId = "app1";
        SdkConfig.kuaishouInitialized = true;
        AdManager.getInstance().init(activity, "channel1");
        AdLoader.getInstance().loadAd(activity, 300, 0, "native", 2, listener);
        // "load 2" confirms that the requested count of 2 came back as two views.
        Stub.waitFor(() -> events.contains("load 2"));
        for (View view : views) {
            container.addView(view);
        }
        // Show fires once for each attached view, so two entries are expected once the first has
        // arrived.
        Stub.waitFor(() -> events.contains("show"));
        views.get(0).performClick();
        // Closing the second view takes it out of the container, leaving one child.
        views.get(1).findViewById(R.id.iv_close).performClick();
        Stub.waitFor(() -> events.contains("close"));
        assertEquals(Arrays.asList("load 2", "show", "show", "click", "close"), events);
        assertEquals(1, container.getChildCount());

        events.clear();
        stub.clear();
        AdLoader.getInstance().loadAd(activity, 300, 0, "native", 1, listener);
        // Destroy comes right after loadAd: the request_all tracking call still goes out, but no
        // plan search follows and no callback fires.
        AdLoader.getInstance().destroy();
        Stub.waitFor(() -> stub.calls("track.adplatform.example/track/event/request_all").size() == 1);
        // Gives a late answer half a second to arrive, so an empty event list means no callback
        // fired rather than none fired yet.
        Stub.settle();
        assertEquals(0, stub.calls("api.example/adplan/search_plan").size());
        assertEquals(0, events.size());
    }

    @Test
    public void anErrorAnswerAfterDestroyReachesNobody() throws Exception {
        StubServer stub = Stub.server();
        stub.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.appId = "app1";
        // The slot nosuchslot yields an error answer from the sequence endpoint, and destroy comes
        // before that answer can be handled.
        AdLoader.getInstance().loadAd(activity, 100, 0, "nosuchslot", 1, listener);
        AdLoader.getInstance().destroy();
        Stub.waitFor(() -> stub.calls("api.adplatform.example/ad/sdk/sequence").size() == 1);
        Stub.settle();
        assertEquals(0, events.size());
    }
}
