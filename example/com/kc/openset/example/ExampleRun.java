package com.kc.openset.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import com.kc.openset.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Runs the example host under Robolectric against the stub server (the README's start command),
 * playing the phone's part: it has a dialer, opens what the host starts and plays the reward video
 * to its end. Prints what the host received and what the stub server recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        server.load(new File("example/inventory.json"));
        Stub.installDialer();
        Activity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        settle();
        for (Intent started; (started = shadowOf(host).getNextStartedActivity()) != null; ) {
            Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, started).setup().get();
            int video = activity.getResources().getIdentifier("vv_video", "id", activity.getPackageName());
            if (video != 0 && activity.findViewById(video) != null) {
                shadowOf((VideoView) activity.findViewById(video)).getOnCompletionListener().onCompletion(null);
                activity.finish();
            }
            settle();
        }
        System.out.println("\nThe host received:");
        for (String line : ExampleHostActivity.received) {
            System.out.println("  " + line);
        }
        System.out.println("\nThe stub server recorded:");
        for (StubServer.Call call : server.calls()) {
            System.out.println("  " + call);
        }
    }

    /**
     * Lets the network answer and the main looper run what it posted, for two seconds of both
     * clocks.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
