/*
 * Robolectric tests of the news feed fragment, run inside OsetYDNewsActivity and inside
 * NewsTabFragment against a stub server. The first test follows the ad row at position 1 through
 * exposure reports, a download, the install request and opening the installed app, checking that
 * each report is sent the expected number of times. The second checks that error and unreadable
 * feed answers end a refresh, so that later pulls can start new requests. The third checks the tab
 * fragment's tabs and the extras of the article it opens.
 */
package com.kc.openset.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.kc.openset.R;
import com.kc.openset.Stub;
import com.kc.openset.ydnews.OSETYDWebViewActivity;
import com.kc.openset.ydnews.OsetYDNewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InformationItemFragmentTest {
    /**
     * The feed url is passed as the "ydAppId" extra. The path before '?' is what the stub server
     * records.
     */
    private static final String FEED = "http://content-api.adserver.example/feed?appid=demo";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.server();
        server.clear();
    }

    /**
     * Counts the tracking calls made under the given event name.
     */
    private int reports(String name) {
        return server.calls("track.adserver.example/track/" + name).size();
    }

    private static View adRow(InformationItemFragment feed) {
        return feed.itemList.findViewHolderForAdapterPosition(1).itemView;
    }

    @Test
    public void adRowReportsExposureOncePerAppearanceAndDownloadsInstallsAndOpensItsApp() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OsetYDNewsActivity.class).putExtra("ydAppId", FEED);
        OsetYDNewsActivity activity = Robolectric.buildActivity(OsetYDNewsActivity.class, start).setup().get();
        InformationItemFragment feed = activity.fragments.get(0);
        // Starting the activity loads ten items and sends one expose report.
        Stub.waitFor(() -> feed.items.size() == 10 && reports("expose") == 1);
        // Scrolls down by 1200 and back up by 1200, idling two seconds after each, so the ad row
        // leaves the screen and comes back.
        for (int dy : new int[]{1200, -1200}) {
            feed.itemList.smoothScrollBy(0, dy);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // The scrolling raises view reports to two, while expose stays at one (575).
        Stub.waitFor(() -> reports("view") == 2);
        assertEquals("下载", ((TextView) adRow(feed).findViewById(R.id.tv_action)).getText());
        // The first click downloads the app. The action label changes, a 64-byte file is written
        // to the "adset" folder, and an install request starts for the file provider's uri.
        adRow(feed).performClick();
        Stub.waitFor(() -> reports("done") == 1);
        assertEquals("安装", ((TextView) adRow(feed).findViewById(R.id.tv_action)).getText());
        assertEquals(64, new File(activity.getExternalFilesDir("adset"), "app.apk").length());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("content://com.kc.openset.odfileprovider/adset/app.apk", install.getData().toString());
        // A click after the download asks to install the same file again instead of downloading it
        // a second time.
        adRow(feed).performClick();
        assertEquals(install.getData(), shadowOf(activity).getNextStartedActivity().getData());

        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers a launcher activity for the app's package, so the next click finds the app
        // installed and opens it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game, launcher);
        adRow(feed).performClick();
        assertEquals(game, shadowOf(activity).getNextStartedActivity().getComponent());
        // Three clicks produced a single click report and one start report.
        assertEquals(1, reports("click"));
        assertEquals(1, reports("start"));
        assertEquals(1, reports("expose"));
    }

    @Test
    public void anErrorOrUnreadableFeedAnswerEndsTheRefresh() throws Exception {
        // One url gets an error answer from the feed path. The other points at a files path whose
        // answer cannot be read as a feed.
        for (String url : new String[]{"http://content-api.adserver.example/none?appid=demo", "http://api.example/files/none?appid=demo"}) {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), OsetYDNewsActivity.class).putExtra("ydAppId", url);
            View refresh = (View) Robolectric.buildActivity(OsetYDNewsActivity.class, start).setup().get().fragments.get(0).refreshLayout;
            String path = url.substring("http://".length(), url.indexOf('?'));
            // Pull 1 waits for the load made at start, then each drag must raise the count by one.
            // If a failed answer left the refresh running, no new request would be made and the
            // next wait would not pass.
            for (int pulled = 1; pulled <= 3; pulled++) {
                int calls = pulled;
                Stub.waitFor(() -> server.calls(path).size() == calls);
                Stub.settle();
                Stub.drag(refresh, 100, 300);
            }
        }
    }

    @Test
    public void tabFragmentShowsTheSameTabsAndOpensArticlesWithoutCountdown() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsTabFragment tabs = new NewsTabFragment();
        tabs.appId = FEED;
        tabs.insertId = "newsInsert";
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        InformationItemFragment feed = (InformationItemFragment) tabs.tabFragments.get(0);
        // The test waits for both rows to be laid out, because it clicks the second child next.
        Stub.waitFor(() -> feed.items.size() == 2 && feed.itemList.getChildCount() == 2);
        assertEquals(15, tabs.typeAdapter.getItemCount());
        // The title bar of the fragment is hidden.
        assertEquals(View.GONE, tabs.titleLayout.getVisibility());
        feed.itemList.getChildAt(1).performClick();
        Intent article = shadowOf(host).getNextStartedActivity();
        assertEquals(OSETYDWebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("新闻1", article.getStringExtra("title"));
        assertEquals("newsInsert", article.getStringExtra("insertId"));
        // An article opened from the tab fragment gets a maxTime of 0.
        assertEquals(0, article.getIntExtra("maxTime", -1));
    }
}
