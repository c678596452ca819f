/*
 * A fragment that shows a paged list of articles from a content endpoint, with ads mixed in. Each
 * load posts a request, and the parsed articles are added to the shared items list on the
 * handler's thread. loadAdList then asks AdLoader for ads and inserts one after every infoType new
 * articles. When the ad step ends, uiHandler either finishes the batch or, if adId is not empty,
 * first appends a content view from ContentLoader. The steps therefore run as data, ads, video,
 * redraw. A refresh clears items and destroys the ad loader, while loading more appends.
 */
package com.kc.openset.infolist;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kc.openset.AdCallback;
import com.kc.openset.AdLoadListener;
import com.kc.openset.AdLoader;
import com.kc.openset.ContentLoader;
import com.kc.openset.R;
import com.kc.openset.callback.InformationCallback;
import com.kc.openset.common.HttpUtil;
import com.kc.openset.common.SdkConfig;
import com.kc.openset.helper.Logger;
import com.kc.openset.model.NewsItem;
import com.kc.openset.model.NewsResponse;
import com.kc.openset.news.BaseFragment;
import com.kc.openset.news.NewsClickHandler;
import com.kc.openset.news.NewsItemClickListener;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.b;
import com.scwang.smartrefresh.layout.b.d;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

public class InformationTypeFragment extends BaseFragment {

    /**
     * The same list is handed to InfoAdapter, so each add or clear here needs a notify call to
     * keep the adapter in step. It mixes articles with ad and video views wrapped as NewsItem.
     */
    public List<NewsItem> items = new ArrayList<>();

    public RecyclerView recyclerView;
    public InfoAdapter adapter;
    public j refreshLayout;
    public InformationCallback adCallback;

    public String category;//文章分类
    public String moduleId;//获取文章的类型标识
    public String adId;
    /**
     * Paging cursor sent with every request and replaced by the response's batch after each
     * successful load. A refresh sends the current value too, because nothing here resets it.
     */
    public int batch = 0;
    /**
     * Number of articles between two ads, and also the divisor for the ad count.
     */
    public int infoType;
    public int newItemCount;
    /**
     * Index of the first article from the latest response. The ad insert positions are counted
     * from here.
     */
    public int firstNewIndex;
    /**
     * Views from the latest onLoad. It is cleared at the start of each onLoad, and onRenderSuccess
     * inserts only while it is empty.
     */
    public List<View> adViews = new ArrayList<>();
    /**
     * Counts the ads inserted into the current batch. loadAdList resets it, and each next ad goes
     * infoType + 1 slots after the previous one.
     */
    public int insertOffset;
    public NewsClickHandler presenter;

    /**
     * Taken from AdLoader.getInstance on first use. destroy() runs on refresh and in releaseAds,
     * but the field keeps the same object, so later batches reuse it.
     */
    public AdLoader adLoader;


    /**
     * Handles failures from the HTTP callbacks on this handler's thread: it shows msg.obj as a
     * toast, then calls h() and i() on the refresh layout, the same pair that case 2 calls.
     */
    public Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            refreshLayout.h();
            refreshLayout.i();
        }
    };

    /**
     * Any message here starts loadAdList. loadData sends one only after a batch has been added, so
     * ads load after the articles are in items.
     */
    public Handler loadAdHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            loadAdList();
        }
    };

    /**
     * 1 means the ad step finished, 2 means the whole batch is done and the list is redrawn with
     * the refresh ended, 3 means the whole list is redrawn.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://广告加载完之后，再显示视频
                    // An empty adId skips the video and finishes the batch at once. Otherwise
                    // message 2 comes later from showVideoAd's callbacks.
                    if (adId.equals("")){
                        uiHandler.sendEmptyMessage(2);
                    }else {
                        showVideoAd();
                    }
                    break;
                case 2:
                    refreshLayout.h();
                    refreshLayout.i();
                    // Redraws the whole list, which covers the new articles, the ads inserted
                    // among them and the appended video.
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    // Sent by onRenderSuccess. It redraws without calling h() or i().
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.oset_fragment_item_information_type;
    }

    public InformationTypeFragment setAdCallback(InformationCallback adCallback) {
        this.adCallback = adCallback;
        return this;
    }

    public InformationTypeFragment setParams(String category, String moduleId, int infoType, String adId, NewsClickHandler presenter) {
        this.moduleId = moduleId;
        this.category = category;
        this.infoType = infoType;
        this.adId = adId;
        this.presenter = presenter;
        return this;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.lv);
        refreshLayout = view.findViewById(R.id.srl);
        // Both listeners call loadData: the one passed as d uses true, which clears the list
        // first, and the one passed as b uses false, which appends.
        refreshLayout.b(new d() {
            @Override
            public void a_(j refreshLayout) {//下拉刷新
                loadData(true);
            }
        });
        refreshLayout.b(new b() {
            @Override
            public void a(j refreshLayout) {//上拉加载更多
                loadData(false);
            }
        });

        // position indexes items, which also holds ad and video entries. An item click reports
        // onEvent(false), while ad and video closes report true.
        adapter = new InfoAdapter(getContext(), items, new NewsItemClickListener() {
            @Override
            public void onItemClick(int position) {
                presenter.handleClick(items.get(position));
                presenter.update();
                if (adCallback != null) {
                    adCallback.onEvent(false);
                }
            }
        });

        recyclerView.setAdapter(adapter);

        setupLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // presenter.update runs on every scroll state change as well as after each item
                // click.
                presenter.update();
            }
        });
        loadData(true);
    }

    /**
     * Posts the category, paging cursor, app key and module id. The response is read on the HTTP
     * client's callback thread.
     */
    public final void loadData(boolean isRefresh) {
        Map<String, Object> data = new HashMap<>();
        data.put("category", category);
        data.put("batch", batch);
        data.put("appKey", SdkConfig.appId);
        data.put("ModuleId", moduleId);
        // Both callbacks run off the UI thread, so every outcome goes to a Handler instead of
        // touching views here.
        HttpUtil.postJsonWithDevice(context, "http://content-api.adserver.example/content/toutiao", data, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.obj = "网络请求失败";
                errorHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A parse error and a response without data both end in a toast through
                // errorHandler, and neither one loads ads.
                String res = response.body().string();
                Log.e("res", res);
                NewsResponse newsResponse;
                try {
                    newsResponse = NewsParser.parse(res);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.obj = "解析数据失败";
                    errorHandler.sendMessage(message);
                    return;
                }
                if (newsResponse.getData() != null) {
                    // The list is changed on the UI thread, where the adapter reads it.
                    loadAdHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On refresh, old items are dropped and reported at once, and the
                            // previous ad loader is destroyed before the new batch is added.
                            if (isRefresh) {
                                items.clear();
                                adapter.notifyDataSetChanged();
                                if (adLoader!=null){
                                    adLoader.destroy();
                                    System.gc();
                                }
                            }
                            // Read before addAll, so it holds the old size. With 20 items and 10
                            // new ones, firstNewIndex is 20 and newItemCount is 10. After a
                            // refresh it is 0.
                            firstNewIndex = items.size();
                            newItemCount = newsResponse.getData().size();
                            items.addAll(newsResponse.getData());
                            // Queues loadAdList on this same handler, so it runs after this
                            // runnable ends and sees the new items and counts.
                            loadAdHandler.sendEmptyMessage(1);
                            batch = newsResponse.getBatch();
                        }
                    });
                } else {
                    Message message = new Message();
                    message.obj = newsResponse.getMessage();
                    errorHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Destroys the ad loader and asks for garbage collection, but keeps the field, so the next
     * batch reuses the same loader.
     */
    public void releaseAds(){
        if (adLoader!=null){
            adLoader.destroy();
            System.gc();
        }
    }

    /**
     * 设置adapter的布局样式
     */
    public final void setupLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Both a ready view and a failure send message 2, so the batch finishes whether or not a video
     * arrives. A ready view is appended after all the articles and ads of the batch.
     */
    public final void showVideoAd(){
        ContentLoader.getInstance().loadForSdk(getActivity(), adId, new AdCallback() {
            @Override
            public void onClose() {
                super.onClose();
                if (adCallback != null){
                    adCallback.onEvent(true);
                }
            }

            @Override
            public void onViewReady(View view) {
                super.onViewReady(view);
                items.add(new NewsItem(view));
                uiHandler.sendEmptyMessage(2);
            }

            @Override
            public void onFail(String code, String message) {
                Logger.error("showVideoContentError","code:"+code+"---message:"+message);
                uiHandler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * 添加广告数据
     */
    public final void loadAdList() {
        // One ad for every infoType new articles, rounded down: 10 articles with infoType 3 give 3
        // ads. 2 articles give 0, which turns into a single ad appended at the end of the list.
        int adCount = newItemCount / infoType;
        boolean isOne = false;
        if (adCount == 0) {
            isOne = true;
            adCount = 1;
        }
        insertOffset = 0;
        if (adLoader == null) {
            adLoader = AdLoader.getInstance();
        }
        boolean finalIsOne = isOne;
            // onError, a null list and a normal onLoad all send message 1, so the batch always
            // moves on to the video or finish step from here.
            adLoader.loadAd(getActivity(), recyclerView.getWidth(), 0, moduleId, adCount, new AdLoadListener() {
                @Override
                public void onError(String code, String message) {
                    uiHandler.sendEmptyMessage(1);
                }

                @Override
                public void onLoad(List<View> list) {
                    // Cleared even when list is null, so onRenderSuccess can then insert rendered
                    // views on its own.
                    adViews.clear();
                    if (list == null) {
                        uiHandler.sendEmptyMessage(1);
                        return;
                    }
                    adViews.addAll(list);
                    if (finalIsOne) {
                        items.add(new NewsItem(list.get(0)));
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            // Ad i goes after the infoType-th article of its group. With
                            // firstNewIndex 20, infoType 3 and 30 items, ads land at 23, 27 and
                            // 31, and each insert adds one to the size. Once a slot would reach
                            // the end, insertOffset stops rising and no later ad fits.
                            if (firstNewIndex + insertOffset * (infoType + 1) + infoType < items.size()) {
                                items.add(firstNewIndex + (infoType + 1) * i + infoType, new NewsItem(list.get(i)));
                                insertOffset++;
                            }
                        }
                    }
                    uiHandler.sendEmptyMessage(1);
                }

                @Override
                public void onClick(View view) {

                }

                @Override
                public void onRenderFail(View view, String code, String message) {

                }

                @Override
                public void onRenderSuccess(View view) {
                    // Only used when onLoad supplied no views. Each rendered view takes the next
                    // slot, counted by insertOffset. onLoad has already run the ad step, so only
                    // the list is redrawn.
                    if (adViews.size() == 0) {
                        if (finalIsOne) {
                            items.add(new NewsItem(view));
                        } else {
                            // Uses the same slot rule as onLoad, but <= also lets an ad become the
                            // last row. The slot comes from insertOffset because views arrive one
                            // at a time.
                            if (firstNewIndex + insertOffset * (infoType + 1) + infoType <= items.size()) {
                                items.add(firstNewIndex + insertOffset * (infoType + 1) + infoType, new NewsItem(view));
                                insertOffset++;
                            }
                        }
                    }
                    // Message 3 only redraws the list. It does not start the video step.
                    uiHandler.sendEmptyMessage(3);
                }

                @Override
                public void onShow(View view) {
                }

                @Override
                public void onShowFail(String code, String message) {

                }

                @Override
                public void onFinish(View view) {

                }

                @Override
                public void onClose(View view) {
                    if (adCallback != null){
                        adCallback.onEvent(true);
                    }
                }

            });

    }
}
