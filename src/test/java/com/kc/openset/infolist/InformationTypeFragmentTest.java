/*
 * Robolectric tests of InformationTypeFragment, the news list that mixes articles, native ads and
 * a content video row. show() adds the fragment with a category, a native ad id, the spacing 3, a
 * video id and a click handler, and records handler calls and ad-callback flags into events. The
 * tests load more by dragging up and refresh by dragging down, then check the row layout, that a
 * closed ad stays hidden, and that a server error message is shown as a toast.
 */
package com.kc.openset.infolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.kc.openset.R;
import com.kc.openset.Stub;
import com.kc.openset.ad.AdManager;
import com.kc.openset.common.SdkConfig;
import com.kc.openset.helper.PrefsUtil;
import com.kc.openset.model.NewsItem;
import com.kc.openset.news.NewsClickHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InformationTypeFragmentTest {
    private final List<String> events = new ArrayList<>();
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        Stub.server();
        Stub.installDialer();
        SdkConfig.appId = "app1";
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The ad manager is initialised with the host activity and an app key preference is stored
        // before any fragment is shown.
        AdManager.getInstance().init(host, "channel1");
        PrefsUtil.putString(host, "kuaishou_appkey", "ks");
    }

    private InformationTypeFragment show(String category) {
        InformationTypeFragment fragment = new InformationTypeFragment().setParams(category, "newsNative", 3, "newsVideo", new NewsClickHandler() {
            public void handleClick(NewsItem item) { events.add("open " + item.getTitle()); }
            public void update() { events.add("update"); }
        }).setAdCallback(isAd -> events.add("event " + isAd));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void listsTheCategoryWithANativeAdEveryThreeArticlesAndTheContentVideo() throws Exception {
        InformationTypeFragment fragment = show("tech");
        Stub.waitFor(() -> fragment.items.size() == 14);
        fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking an article calls handleClick, then update, then the ad callback with false, in
        // that order.
        assertEquals(List.of("open 文章0", "update", "event false"), events);
        fragment.recyclerView.scrollToPosition(13);
        Stub.waitFor(() -> fragment.recyclerView.findViewHolderForAdapterPosition(13) != null);
        // Dragging from y 300 to 100 pulls the list up at its end, which loads four more rows: 14
        // becomes 18.
        Stub.drag((View) fragment.refreshLayout, 300, 100);
        Stub.waitFor(() -> fragment.items.size() == 18);
        StringBuilder rows = new StringBuilder();
        for (NewsItem item : fragment.items) {
            // Codes each row: "a" for an article with no ad view, "v" for the video row, whose ad
            // view is a TextView, and "N" for a native ad.
            rows.append(item.getAdView() == null ? "a" : item.getAdView() instanceof TextView ? "v" : "N");
        }
        // Each N follows three articles, and the count continues across the video row and the page
        // boundary: after the N at 11, the articles at 12, 14 and 15 are followed by the N at 16.
        assertEquals("aaaNaaaNaaaNavaaNv", rows.toString());
        fragment.recyclerView.scrollToPosition(17);
        Stub.waitFor(() -> fragment.recyclerView.findViewHolderForAdapterPosition(17) != null);
        ViewGroup videoRow = (ViewGroup) fragment.recyclerView.findViewHolderForAdapterPosition(17).itemView;
        // The video row places the item's own ad view as its first child.
        assertSame(fragment.items.get(17).getAdView(), videoRow.getChildAt(0));
    }

    @Test
    public void aRefreshAnsweredWhileTheListScrollsReplacesItAndReportsItsRows() throws Exception {
        InformationTypeFragment fragment = show("tech");
        Stub.waitFor(() -> fragment.items.size() == 14);
        int[] rows = Stub.reportedRows(fragment.adapter);
        // Dragging down from y 100 to 300 starts a refresh. The list is then scrolled while the
        // answer arrives, and the four new rows replace the fourteen.
        Stub.drag((View) fragment.refreshLayout, 100, 300);
        Stub.sleepUntil(() -> fragment.items.size() != 14);
        fragment.recyclerView.scrollBy(0, 3000);
        Stub.waitFor(() -> fragment.items.size() < 14);
        fragment.recyclerView.scrollBy(0, -3000);
        Stub.waitFor(() -> fragment.items.size() == 4);
        // The row count reported for the adapter ends at 4, the size of the refreshed list.
        assertEquals(4, rows[0]);
    }

    @Test
    public void aClosedAdStaysClosedWhenItsRowIsBoundAgain() throws Exception {
        InformationTypeFragment fragment = show("tech");
        Stub.waitFor(() -> fragment.items.size() == 14);
        // Position 3 holds the first native ad, the first N in the pattern at 453.
        View ad = fragment.items.get(3).getAdView();
        Stub.waitFor(ad::isShown);
        ad.findViewById(R.id.iv_close).performClick();
        // Rebinds the row so the test can check that the close survives a new bind.
        fragment.adapter.notifyItemChanged(3);
        Stub.waitFor(() -> ad.getParent() != null);
        assertFalse(ad.isShown());
        assertEquals(List.of("event true"), events);
    }

    @Test
    public void showsTheMessageOfAFailedRequest() throws Exception {
        InformationTypeFragment fragment = show("nope");
        Stub.waitFor(() -> "分类不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A failed request leaves the list empty and shows the server's message.
        assertEquals(0, fragment.items.size());
    }
}
