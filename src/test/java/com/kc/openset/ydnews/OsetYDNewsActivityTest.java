/*
 * Robolectric tests of OsetYDNewsActivity: its channel list, a feed that refreshes and loads more,
 * and the article page's countdown that leads to one reward. setUp installs a news callback in
 * SdkConfig that records close, reward and share calls into events. start() opens the activity
 * with a feed url, ad ids, a countdown length and the verify and share flags, and returns the
 * first channel's feed once it holds ten items. idle() advances main-looper time, and title()
 * scrolls to a row and reads its title text.
 */
package com.kc.openset.ydnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kc.openset.R;
import com.kc.openset.Stub;
import com.kc.openset.ad.AdManager;
import com.kc.openset.common.SdkConfig;
import com.kc.openset.helper.HashUtil;
import com.kc.openset.information.InformationItemFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OsetYDNewsActivityTest {
    private final List<String> events = new ArrayList<>();
    private ActivityController<OsetYDNewsActivity> controller;
    private OsetYDNewsActivity activity;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.server();
        Stub.installDialer();
        SdkConfig.appId = "app1";
        AdManager.getInstance().init(RuntimeEnvironment.getApplication(), "channel1");
        SdkConfig.newsLoader = new YdNewsCallback() {
            public void onClose() { events.add("close"); }
            public void onRewardResult(String billId) { events.add("reward " + billId); }
            public void onShare(Activity activity, String title, String url, String thumb) { events.add("share " + title); }
        };
    }

    private InformationItemFragment start(int maxTime) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OsetYDNewsActivity.class)
                .putExtra("ydAppId", "http://content-api.adserver.example/feed?appid=demo").putExtra("ydAppKey", "key")
                .putExtra("bannerId", "newsBanner").putExtra("insertId", "newsInsert")
                .putExtra("maxTime", maxTime).putExtra("isVerify", true).putExtra("isShare", true);
        // The controller is kept so that the tests can pause, stop and restart the news activity
        // around an article.
        controller = Robolectric.buildActivity(OsetYDNewsActivity.class, intent).setup();
        activity = controller.get();
        InformationItemFragment feed = activity.fragments.get(0);
        Stub.waitFor(() -> feed.items.size() == 10);
        return feed;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String title(InformationItemFragment feed, int position) {
        feed.itemList.scrollToPosition(position);
        // A short idle lets the scroll lay out the row before its view holder is read.
        idle(20);
        return ((TextView) feed.itemList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void showsTheChannelsAndAFeedThatRefreshesAndLoadsMore() throws Exception {
        InformationItemFragment feed = start(0);
        int[] rows = Stub.reportedRows(feed.itemAdapter);
        assertEquals(15, activity.adapter.getItemCount());
        TextView first = (TextView) activity.rv.getChildAt(0);
        assertEquals("推荐", first.getText());
        // The first channel starts selected and the second unselected. Clicking the second channel
        // at 711 moves the selected color to it.
        assertEquals(activity.getResources().getColor(R.color.oset_text_type_select), first.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.oset_text_type_unselect), ((TextView) activity.rv.getChildAt(1)).getCurrentTextColor());
        assertEquals("新闻0", title(feed, 0));
        title(feed, 9);
        // After scrolling to the last row, dragging from y 300 to 100 loads two more rows, so 10
        // becomes 12.
        Stub.drag((View) feed.refreshLayout, 300, 100);
        Stub.waitFor(() -> feed.items.size() == 12);
        assertEquals(12, rows[0]);
        assertEquals("新闻10", title(feed, 11));
        title(feed, 0);
        // A downward drag at the top starts a refresh. Scrolling while it is pending must not stop
        // the answer from replacing the list with ten rows again.
        Stub.drag((View) feed.refreshLayout, 100, 300);
        Stub.sleepUntil(() -> feed.items.size() != 12);
        feed.itemList.scrollBy(0, 3000);
        Stub.waitFor(() -> feed.items.size() == 10);
        assertEquals("新闻8", title(feed, 9));
        // The layout manager and the reported row count agree with the new list size of 10.
        assertEquals(10, feed.itemList.getLayoutManager().getItemCount());
        assertEquals(10, rows[0]);
        activity.rv.getChildAt(1).performClick();
        // Switching channel hides the first feed and shows the second channel's fragment.
        Stub.waitFor(() -> feed.isHidden() && activity.fragments.get(1).isVisible());
        assertEquals(activity.getResources().getColor(R.color.oset_text_type_select), ((TextView) activity.rv.getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void anArticlePausedWithoutStoppingCountsOneSecondASecond() throws Exception {
        InformationItemFragment feed = start(20);
        feed.itemList.findViewHolderForAdapterPosition(2).itemView.performClick();
        ActivityController<OSETYDWebViewActivity> page = Robolectric.buildActivity(OSETYDWebViewActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup();
        // A pause followed by resume, with no stop, must leave one countdown running: after 5000
        // ms downTime is 5, one per second.
        page.pause().resume();
        idle(5000);
        assertEquals(5, page.get().downTime);
    }

    @Test
    public void anArticleCarriesTheCountdownThatEndsInOneReward() throws Exception {
        InformationItemFragment feed = start(20);
        feed.itemList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The news activity is paused and stopped as it would be under the article page, and is
        // restarted at 742 after the result comes back.
        controller.pause().stop();
        ActivityController<OSETYDWebViewActivity> pageController = Robolectric.buildActivity(OSETYDWebViewActivity.class, article).setup();
        OSETYDWebViewActivity page = pageController.get();
        ViewGroup content = page.findViewById(android.R.id.content);
        // The page is ready once its frame holds one child and its content view holds two.
        Stub.waitFor(() -> page.frameLayout.getChildCount() == 1 && content.getChildCount() == 2);
        page.shareButton.performClick();
        idle(10000);
        // Ten seconds of page time leads to exactly one reward request.
        Stub.waitFor(() -> server.calls("api.reward-service.example/reward/input/").size() == 1);
        page.backButton.performClick();
        pageController.pause().stop().destroy();
        // Returns the page's result to the news activity under request code 1.
        shadowOf(activity).receiveResult(article, 1, shadowOf(page).getResultIntent());
        controller.restart().resume();
        // Further time in the news activity, with and without a stop and restart, must not request
        // a second reward (748).
        idle(15000);
        controller.pause().stop().restart().resume();
        idle(5000);
        activity.backImage.performClick();
        // The reward callback receives the hex digest of the page's request id, after the share
        // event and before the close.
        assertEquals(List.of("share 新闻0", "reward " + HashUtil.digestToHex(page.requestId), "close"), events);
        assertEquals(1, server.calls("api.reward-service.example/reward/input/").size());
    }
}
