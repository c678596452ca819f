package com.kc.openset;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The stub server with the test inventories (src/test/resources/inventory/*.json), and waiting
 * for what the network posts to the main looper.
 */
public class Stub {
    private static StubServer server;

    public static StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start();
            for (File inventory : new File(Stub.class.getResource("/inventory").toURI()).listFiles()) {
                server.load(inventory);
            }
        }
        return server;
    }

    /**
     * Runs the main looper until condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Runs the main looper for half a second, so that a late answer that should reach nobody has
     * had its chance to arrive.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A finger drawn down (fromY < toY) or up over view.
     */
    public static void drag(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /**
     * Sleeps until condition holds, for at most half a second, without running the main looper:
     * the time a network thread has to take its answer.
     */
    public static void sleepUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 25 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
    }

    /**
     * The row count that adapter reports to its RecyclerView from now on, counted from its
     * notifications.
     */
    public static int[] reportedRows(RecyclerView.Adapter<?> adapter) {
        int[] rows = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() { rows[0] = adapter.getItemCount(); }
            public void onItemRangeInserted(int start, int count) { rows[0] += count; }
            public void onItemRangeRemoved(int start, int count) { rows[0] -= count; }
        });
        return rows;
    }

    /**
     * A phone's dialer, which DeviceInitializer looks for to tell a device from an emulator.
     */
    public static void installDialer() {
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Dialer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(dialer, filter);
    }
}
