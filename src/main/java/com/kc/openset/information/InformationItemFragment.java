/*
 * Shows one channel of news items in a vertical list, fetched page by page with signed POST
 * requests, and reports views and clicks through tracking URLs. requestPage builds the signed
 * query and a clientInfo body. Gson parses the response, and the items are appended on
 * loadMoreHandler's thread before the adapter redraws. The scroll listener and adapterListener
 * send exposure, click and download events by filling URL placeholders in fillParams and passing
 * the result to HttpUtil.logRequest. setAppCredentials and setChannel must run before initViews,
 * because the first request reads appId, secretKey and channel.
 */
package com.kc.openset.information;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kc.openset.R;
import com.kc.openset.common.HttpUtil;
import com.kc.openset.common.SdkConfig;
import com.kc.openset.helper.PrefsUtil;
import com.kc.openset.helper.SystemUtil;
import com.kc.openset.news.BaseFragment;
import com.kc.openset.news.NewsItemClickListener;
import com.kc.openset.ydnews.NewsEventListener;
import com.kc.openset.ydnews.NewsFeed;
import com.kc.openset.ydnews.NewsItem;
import com.kc.openset.ydnews.NewsItemListener;
import com.scwang.smartrefresh.layout.a.j;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationItemFragment extends BaseFragment {
    public RecyclerView itemList;
    public NewsItemAdapter itemAdapter;
    public j refreshLayout;
    public NewsEventListener actionListener;

    /**
     * Changed only in place (clear, addAll) and never reassigned, since it is handed to
     * NewsItemAdapter in initViews and read by the scroll listener.
     */
    public List<NewsItem> items = new ArrayList<>();
    /**
     * Positions of "advertisement" items already reported while they stay in the visible range; a
     * position is added once per image URL, so it can repeat.
     */
    public List<Integer> exposurePositions = new ArrayList<>();

    /**
     * Size of items just before the latest batch was appended, which is the index of that batch's
     * first item.
     */
    public int startIndex;
    /**
     * Timestamp in seconds of the previous request, sent as history_timestamp; it stays 0 until
     * the first request is built.
     */
    public int historyTimestamp;

    public String channel;

    public String appId, secretKey;

    @Override
    public int getLayoutId() {
        return R.layout.oset_fragment_item_information_type;
    }

    /**
     * Returns this so calls can be chained, as NewsTabFragment does with setAppCredentials.
     */
    public InformationItemFragment setChannel(String channel, NewsEventListener actionListener) {
        this.channel = channel;
        this.actionListener = actionListener;
        return this;
    }

    public InformationItemFragment setAppCredentials(String appId, String secretKey) {
        this.appId = appId;
        this.secretKey = secretKey;
        return this;
    }

    /**
     * Fills the #appid#, #timestamp#, #nonce# and #secretkey# placeholders of a tracking URL with
     * a fresh signature. At timestamp 1700 the nonce is "1700viewshow", and sign3 is the SHA-1 hex
     * of sign1 + "1700viewshow1700". String.replace throws NullPointerException when appId is
     * null.
     */
    public String fillParams(String url) {
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String nonce = "" + timestamp + "viewshow";

        String sign1 = digestHex(secretKey, "");
        String sign2 = sign1 + nonce + timestamp;
        String sign3 = digestHex(sign2, "SHA-1");

        return url
                .replace("#appid#", appId)
                .replace("#timestamp#", "" + timestamp)
                .replace("#nonce#", nonce)
                .replace("#secretkey#", sign3);
    }

    /**
     * The adapter is set before the layout manager, and the scroll listener relies on that manager
     * being a LinearLayoutManager.
     */
    @Override
    public void initViews(View view) {
        itemList = view.findViewById(R.id.lv);
        refreshLayout = view.findViewById(R.id.srl);

        // This callback asks for a fresh page with requestPage(true), so the list is cleared when
        // that response is applied.
        refreshLayout.b(new com.scwang.smartrefresh.layout.b.d() {
            @Override
            public void a_(@NonNull j refreshlayout) {
                requestPage(true);
            }
        });

        // This callback asks for the next page with requestPage(false), so the response is
        // appended.
        refreshLayout.b(new com.scwang.smartrefresh.layout.b.b() {
            @Override
            public void a(@NonNull j refreshLayout) {
                requestPage(false);
            }
        });

        itemAdapter = new NewsItemAdapter(getContext(), items, new NewsItemClickListener() {
            @Override
            public void onItemClick(int position) {
                actionListener.onNewsClick(items.get(position));
                actionListener.onTimerStart();
            }
        }, adapterListener);
        itemAdapter.setHasStableIds(true);

        itemList.setAdapter(itemAdapter);
        initLayoutManager();

        itemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With no items there is nothing to track, and the host's timer is not restarted.
                if (items == null || items.size() == 0) {
                    return;
                }

                actionListener.onTimerStart();

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();

                // Drops positions that left the visible range, so an ad is reported again when it
                // returns; i-- undoes the shift caused by remove(int). With range 3..7 and
                // recorded [1, 4], 1 is removed and 4 kept.
                for (int i = 0; i < exposurePositions.size(); i++) {
                    if (exposurePositions.get(i) < firstItemPosition || exposurePositions.get(i) > lastItemPosition) {
                        exposurePositions.remove(i);
                        i--;
                    }
                }

                // Reports each visible item whose summary is "advertisement" and whose position is
                // not yet recorded, with one logRequest per image URL.
                for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                    if ("advertisement".equals(items.get(i).getSummary())) {
                        boolean needAdd = true;
                        for (int position : exposurePositions) {
                            if (position == i) {
                                needAdd = false;
                            }
                        }
                        // An ad with no image URLs is not recorded, so it is checked again on the
                        // next scroll state change.
                        if (needAdd && items.get(i).getImageUrls() != null) {
                            for (String exposureUrl : items.get(i).getImageUrls()) {
                                HttpUtil.logRequest(fillParams(exposureUrl));
                                exposurePositions.add(i);
                            }
                        }
                    }
                }
            }
        });

        requestPage(true);
    }

    /**
     * Requests one page of 10 items for the channel. isRefresh picks action refresh or page_down,
     * and it decides whether the list is cleared when the response is applied. The signature uses
     * the same scheme as fillParams, with another nonce suffix.
     */
    public final void requestPage(boolean isRefresh) {
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String nonce = "" + timestamp + "asdas";
        String userId = PrefsUtil.getUserId(getContext());

        String sign1 = digestHex(secretKey, "");
        String sign2 = sign1 + nonce + timestamp;
        String sign3 = digestHex(sign2, "SHA-1");

        String url = "" +
                appId
                + "&timestamp=" + timestamp
                + "&nonce=" + nonce
                + "&secretkey=" + sign3
                + "&3rd_userid=" + userId
                + "&action=" + (isRefresh ? "refresh" : "page_down")
                + "&count=" + 10
                + "&history_timestamp=" + historyTimestamp
                + "&net=" + "wifi"
                + "&refresh=" + 1
                + "&history_count=" + 10
                + "&version=" + "010000"
                + "&platform=" + "android"
                + "&channel=" + channel;

        // Stored only after the URL is built, so each request carries the previous request's
        // timestamp and the first carries 0.
        historyTimestamp = timestamp;

        Map<String, Object> params = new HashMap<>();
        String info = "{" +
                "    \"userInfo\": {" +
                "      \"mac\": \"" + SystemUtil.getMac(context) + "\"," +
                "      \"imei\": \"" + SdkConfig.getImei(context) +
                "" + SdkConfig.getImei(context) +
                "" + SystemUtil.getDeviceId() +
                "" + SdkConfig.screenMetric +
                ",      \"screenWidth\": " + SdkConfig.screenWidth +
                ",      \"device\": \"" + android.os.Build.MODEL +
                "\",      \"androidVersion\": \"" + Build.VERSION.RELEASE +
                "\",      \"network\": \"" + "wifi" +
                "\",      \"osversion\": \"" + android.os.Build.VERSION.RELEASE +
                "\",      \"useragent\": \"" + SystemUtil.getUserAgent() +
                "\",      \"deeplinkEnable\": \"" + "1" +
                "\"    }\n" +
                "  }";
        // If the clientInfo text fails to parse, the error is only printed and the request goes
        // out without clientInfo.
        try {
            params.put("clientInfo", new JSONObject(info));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.postJson(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures go to toastHandler as a message, so the toast and the refresh layout
                // calls run on that handler's thread, not on the thread running this callback.
                Message message = new Message();
                message.obj = "";
                toastHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once, so str is kept for both parsing and the
                // error path.
                String str = response.body().string();
                Log.e("res------------", str);

                Gson gson = new Gson();
                NewsFeed feed;
                try {
                    feed = gson.fromJson(str, NewsFeed.class);
                } catch (JsonSyntaxException e) {
                    // A body Gson cannot parse is handled exactly like a network failure.
                    onFailure(call, new IOException(e));
                    return;
                }
                // An empty body, an error body or another total fails like the request.
                if (feed != null && feed.getTotal() == 0 && feed.getItems() != null) {
                    // The lists are changed on the UI thread, where the adapter and the scroll
                    // listener read them.
                    loadMoreHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A refresh also clears the exposure records, since old positions no
                            // longer match the new items.
                            if (isRefresh) {
                                items.clear();
                                exposurePositions.clear();
                            }
                            startIndex = items.size();
                            items.addAll(feed.getItems());
                            // post only runs this Runnable and never reaches handleMessage, so
                            // this message is what makes loadMoreHandler redraw; its what value is
                            // not read.
                            loadMoreHandler.sendEmptyMessage(3);
                        }
                    });
                } else {
                    // The toast still shows empty text; str only goes into the exception.
                    onFailure(call, new IOException(str));
                }
            }
        });
    }

    /**
     * Hex-encodes the digest of str with the named algorithm, two lowercase digits per byte. An
     * unknown algorithm name is printed and returns an empty string.
     */
    public final String digestHex(String str, String digest) {
        try {
            MessageDigest alga = MessageDigest.getInstance(digest);
            alga.update(str.getBytes());
            byte[] digestBuffer = alga.digest();
            StringBuffer hex = new StringBuffer();
            String stmp = "";
            for (int n = 0; n < digestBuffer.length; n++) {
                // Masking with 0xFF keeps a negative byte from sign-extending, so -1 becomes "ff",
                // and a lone digit such as "7" is padded to "07".
                stmp = (java.lang.Integer.toHexString(digestBuffer[n] & 0xFF));
                if (stmp.length() == 1)
                    hex.append("0");
                hex.append(stmp);
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Must stay a LinearLayoutManager, because the scroll listener casts to it.
     */
    public final void initLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        itemList.setLayoutManager(layoutManager);
    }

    /**
     * Handles events from NewsItemAdapter. Exposure logs the item's extra image URLs, and a click
     * launches, downloads or installs the item's app.
     */
    public NewsItemListener adapterListener = new NewsItemListener() {
        @Override
        public void onItemExposure(NewsItem item, int position) {
            if (item.getExtraImages() != null) {
                for (String exposureUrl : item.getExtraImages()) {
                    HttpUtil.logRequest(fillParams(exposureUrl));
                }
            }
        }

        @Override
        public void onItemClick(NewsItem item, int position) {
            // An installed app is only launched: no click tracking is sent and nothing below runs.
            if (SystemUtil.isAppInstalled(context, item.getAppPackage())) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(item.getAppPackage());
                if (launchIntent != null) {
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 以新任务启动应用
                    context.startActivity(launchIntent);
                }
                return;
            }

            // Type "0" sends click tracking and starts a download. Type "2" installs an APK
            // already saved under the adset folder. Other types do nothing.
            if ("0".equals(item.getType())) {
                if (item.getClickTrackUrls() != null) {
                    for (String clickUrl : item.getClickTrackUrls()) {
                        HttpUtil.logRequest(fillParams(clickUrl));
                    }
                }
                // Each callback only posts a message. what 3 logs a URL, what 2 redraws the row at
                // the captured position, and what 1 shows an empty toast.
                SystemUtil.downloadApk(context, item, new com.kc.openset.util.ApkDownloadListener() {
                    @Override
                    public void onStart() {
                        if (item.getTrackingUrls() != null) {
                            for (String trackingUrl : item.getTrackingUrls()) {
                                Message message = new Message();
                                message.obj = trackingUrl;
                                message.what = 3;
                                eventHandler.sendMessage(message);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (item.getExposureUrls() != null) {
                            for (String exposureUrl : item.getExposureUrls()) {
                                Message message = new Message();
                                message.obj = exposureUrl;
                                message.what = 3;
                                eventHandler.sendMessage(message);
                            }
                        }
                    }

                    @Override
                    public void onProgress() {
                        Message message = new Message();
                        message.obj = position;
                        message.what = 2;
                        eventHandler.sendMessage(message);
                    }

                    @Override
                    public void onFailed() {
                        Message message = new Message();
                        message.obj = "";
                        message.what = 1;
                        eventHandler.sendMessage(message);
                    }
                });
            } else if ("2".equals(item.getType())) {
                String adSetPath = context.getExternalFilesDir("adset") + "/";
                // The file name is the part of getAdType() between its last "/" and its last
                // ".apk", so "dir/game.apk" gives adSetPath + "game.apk". With no ".apk", or a "/"
                // after it, substring throws StringIndexOutOfBoundsException.
                String adPath = adSetPath + item.getAdType().substring(item.getAdType().lastIndexOf("/") + 1, item.getAdType().lastIndexOf(".apk")) + ".apk";
                SystemUtil.installApk(context, adPath);
            }
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * download events run there; unknown what values are ignored.
     */
    public Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;

                case 2:
                    itemAdapter.notifyItemChanged((Integer) msg.obj);
                    break;

                case 3:
                    HttpUtil.logRequest(fillParams((String) msg.obj));
                    break;
            }
        }
    };

    /**
     * Every message shows obj as a toast, then makes the same two refresh layout calls as
     * loadMoreHandler.
     */
    public Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            refreshLayout.h();
            refreshLayout.i();
        }
    };

    /**
     * Any message, whatever its what, redraws the whole list and then makes the same two refresh
     * layout calls as toastHandler.
     */
    public Handler loadMoreHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            itemAdapter.notifyDataSetChanged();
            refreshLayout.h();
            refreshLayout.i();
        }
    };
}
