/*
 * Robolectric tests for AdLoader against the shared stub server. Each test loads an ad unit
 * through load(), which waits until the listener has set either result or error, and then works
 * with the AdResult. The tests cover impression and click tracking that fire once however often
 * they are triggered, the choice between a deep link and the landing page, the APK download for
 * action type three, and the error codes for a finished activity and an unreadable body.
 */
package com.iflytek.voiceads.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.core.content.FileProvider;

import com.iflytek.voiceads.ad.AdResult;
import com.iflytek.voiceads.download.DownloadManager;
import com.iflytek.voiceads.exception.AdException;
import com.iflytek.voiceads.listener.AdListener;
import com.kc.openset.Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    private StubServer server;
    private Activity activity;
    /**
     * The listener sets these and load() polls them, so a test that loads twice must reset the one
     * it checks, as failsForAFinishingActivityAndABadBody does with error.
     */
    private AdResult result;
    private AdException error;

    @Before
    public void setUp() throws Exception {
        server = Stub.server();
        // Stub.server() keeps one server for every test, so clearing its recorded calls makes the
        // counts below start at zero.
        server.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a loader whose listener stores the outcome, then runs the main looper for up to ten
     * seconds until either callback has fired.
     */
    private void load(String adUnitId) throws Exception {
        AdLoader loader = new AdLoader(activity, adUnitId, new AdListener() {
            public void onAdLoaded(AdResult loaded) { result = loaded; }
            public void onAdFailed(AdException exception) { error = exception; }
        });
        // This 12 comes back as p=12 in the impression monitor's query, as checked below.
        loader.addParam("auction_price", 12);
        loader.start();
        Stub.waitFor(() -> result != null || error != null);
    }

    private int count(String prefix) {
        return server.calls(prefix).size();
    }

    @Test
    public void reportsImpressionOnceOnScreenAndClickOnceAfterIt() throws Exception {
        load("xf1");
        View view = new View(activity);
        // A view that is not yet on screen fails the exposure check, and a click before any
        // exposure is refused.
        assertFalse(result.checkExposure(view));
        assertFalse(result.handleClick());
        activity.setContentView(view);
        Stub.waitFor(() -> view.getWidth() > 0);
        // The repeated exposure and click still return true, but the counts below show that each
        // monitor URL is called only once.
        assertTrue(result.checkExposure(view));
        assertTrue(result.checkExposure(view));
        assertTrue(result.handleClick());
        assertTrue(result.handleClick());
        // Nine ad/event calls are expected for this sequence; the wait ends once those and the
        // single click monitor call have arrived.
        Stub.waitFor(() -> count("track.adserver.example/ad/event") == 9 && count("track.adserver.example/monitor/click") == 1);
        // Gives any duplicate monitor call time to arrive before the counts are asserted to be
        // exactly one.
        Thread.sleep(200);
        assertEquals(1, count("track.adserver.example/monitor/imp"));
        assertEquals("p=12", server.calls("track.adserver.example/monitor/imp").get(0).query);
        assertEquals(1, count("track.adserver.example/monitor/click"));
    }

    @Test
    public void opensTheDeepLinkWhenAnAppResolvesItElseTheLandingPage() throws Exception {
        load("xf1");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // With no app handling the deep link's scheme, the click opens the landing page URL.
        result.handleClick();
        assertEquals("http://api.adserver.example/landing", app.getNextStartedActivity().getDataString());
        // Registers an activity of another package that handles the xfapp scheme, so the same
        // click now resolves to the deep link.
        ComponentName other = new ComponentName("com.other", "com.other.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("xfapp");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(other, filter);
        result.handleClick();
        assertEquals("xfapp://open", app.getNextStartedActivity().getDataString());
        // Opening the deep link is also reported as an ad/event call whose query starts with
        // type=DeepLink.
        Stub.waitFor(() -> server.calls("track.adserver.example/ad/event").stream().anyMatch(c -> c.query.startsWith("type=DeepLink")));
    }

    @Test
    public void downloadsTheApkForActionTypeThree() throws Exception {
        // FileProvider keeps its roots and DownloadManager its context statically, and each
        // Robolectric test has an application and folders of its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field manager = DownloadManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        load("xfapk");
        result.handleClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The install intent starts only after the APK has been fetched, so the looper runs until
        // that intent appears.
        Stub.waitFor(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        // The APK is handed over as a content URI of the kc.openset FileProvider authority, with
        // the APK MIME type.
        assertEquals("com.kc.openset.iFlyFileProvider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(activity.getExternalFilesDir("download"), "app.apk").length() > 0);
    }

    @Test
    public void failsForAFinishingActivityAndABadBody() throws Exception {
        // A load started from an activity that is finishing reports 71009.
        activity.finish();
        load("xf1");
        assertEquals(71009, error.getErrorCode());
        // A fresh activity and a cleared error keep the second load apart from the first; the
        // xfbad unit's body makes the loader report 71003.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        error = null;
        load("xfbad");
        assertEquals(71003, error.getErrorCode());
    }
}
