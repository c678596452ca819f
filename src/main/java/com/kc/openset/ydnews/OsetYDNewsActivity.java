/*
 * Hosts a horizontal row of channel tabs over one fragment per channel and runs a reading
 * countdown shared by all of them. onCreate reads credentials, ad ids and countdown settings, then
 * builds the channels and the tab adapter and shows the first channel. Fragments drive the
 * countdown through newsListener: onTimerStart begins a one-second tick, and onNewsClick opens the
 * article screen with the current count, which returns through onActivityResult. onStop halts the
 * tick and onResume restarts it. On completion, the host callback receives a digest of the request
 * id.
 */
package com.kc.openset.ydnews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kc.openset.R;
import com.kc.openset.common.HttpUtil;
import com.kc.openset.common.SdkConfig;
import com.kc.openset.information.InformationItemFragment;
import com.kc.openset.information.NewsTypeAdapter;
import com.kc.openset.helper.HashUtil;
import com.kc.openset.news.NewsItemClickListener;
import com.kc.openset.util.CircularProgressView;

import java.util.ArrayList;
import java.util.List;

public class OsetYDNewsActivity extends AppCompatActivity {
    public RecyclerView rv;
    public ImageView backImage;
    public NewsTypeAdapter adapter;

    //资讯平台appId
    public String appId;
    //资讯平台appKey
    public String appKey;
    //播放总时长
    public int maxTime;
    //已播放时长
    public int downTime;
    //是否需要验证
    public boolean isVerify = false;

    public RelativeLayout downloadLayout;
    public CircularProgressView progressView;
    public String requestId = "";
    /**
     * Set only by onStop, so onResume restarts the tick only after a stop; the first start always
     * comes from a fragment calling onTimerStart.
     */
    public boolean paused = false;

    /**
     * Filled in step with titles, so tab position i selects fragments.get(i); showFragment also
     * uses i as the fragment tag.
     */
    public ArrayList<InformationItemFragment> fragments = new ArrayList<>();
    public Activity activity;
    public List<String> titles;


    public void initViews() {
        rv = findViewById(R.id.rv);
        backImage = findViewById(R.id.iv_back);
        progressView = findViewById(R.id.ocpv_progress);
        downloadLayout = findViewById(R.id.rl_down);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YdNewsCallback loader = SdkConfig.newsLoader;
                if (loader != null) {
                    // The host is told before finish; with no newsLoader set, the list simply
                    // closes.
                    loader.onClose();
                }
                finish();
            }
        });

        // Must run first: the adapter takes titles, and showFragment(0) needs fragments filled.
        initChannels();
        adapter = new NewsTypeAdapter(this, titles, new NewsItemClickListener() {
            @Override
            public void onItemClick(int position) {
                adapter.setSelectedIndex(position);
                showFragment(position);
            }
        });
        rv.setAdapter(adapter);

        initRecyclerView();
        showFragment(0);
    }

    /**
     * Valid indexes are 0 to 14, matching the 15 channels. One transaction hides every fragment
     * the manager holds, and a second adds or shows the chosen one. Example: the first tap on
     * position 3 adds fragments.get(3) under tag "3", and later taps find it by that tag and show
     * it.
     */
    public void showFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                transaction.hide(f);
            }
        }
        transaction.commit();
        if (!this.fragments.get(index).isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_news, this.fragments.get(index), index + "")
                    .commit();
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(index + "");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.show(fragment);
            fragmentTransaction.commit();
        }
    }

    public int getLayoutId() {
        return R.layout.oset_activity_news;
    }

    public final void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(layoutManager);
    }

    public NewsEventListener newsListener = new NewsEventListener() {
        @Override
        public void onTimerStart() {
            // All channel fragments share this listener; timerRunning stops a second call from
            // starting a parallel tick chain while one is live.
            if (!timerRunning && maxTime != 0 && downTime < maxTime) {
                timerRunning = true;
                downloadLayout.setVisibility(View.VISIBLE);
                timerHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }

        @Override
        public void onNewsClick(NewsItem news) {
            // Passes downTime but not requestId, so the article screen continues the count with
            // its own id.
            Intent intent = new Intent(activity, OSETYDWebViewActivity.class);
            intent.putExtra("url", news.getUrl());
            intent.putExtra("title", news.getTitle());
            intent.putExtra("image", news.getImage());
            intent.putExtra("maxTime", maxTime);
            intent.putExtra("isVerify", isVerify);
            intent.putExtra("downTime", downTime);
            intent.putExtra("insertId", insertId);
            intent.putExtra("bannerId", bannerId);
            intent.putExtra("isShare", isShare);
            // The same request code is matched in onActivityResult to take the count back.
            activity.startActivityForResult(intent, 11111);
        }
    };

    /**
     * Each fragment copies appId and appKey as they are at this moment, so onCreate must read them
     * before initViews.
     */
    public final void initChannels() {
        titles = new ArrayList<>();
        titles.add("推荐");
        fragments.add(new InformationItemFragment().setAppCredentials(appId, appKey).setChannel("推荐",newsListener));

        titles.add("热点");
        fragments.add(new InformationItemFragment().setAppCredentials(appId, appKey).setChannel("热点",newsListener));

        titles.add("国际");
        fragments.add(new InformationItemFragment().setAppCredentials(appId, appKey).setChannel("国际",newsListener));

        titles.add("视频");
        fragments.add(new InformationItemFragment().setAppCredentials(appId, appKey).setChannel("视频",newsListener));

        titles.add("科技");
        fragments.add(new InformationItemFragment().setAppCredentials(appId, appKey).setChannel("科技",newsListener));

        titles.add("娱乐");
        fragments.add(new InformationItemFragment().setAppCredentials(appId, appKey).setChannel("娱乐",newsListener));

        titles.add("搞笑");
        fragments.add(new InformationItemFragment().setAppCredentials(appId, appKey).setChannel("搞笑",newsListener));

        titles.add("旅游");
        fragments.add(new InformationItemFragment().setAppCredentials(appId, appKey).setChannel("旅游",newsListener));

        titles.add("科学");
        fragments.add(new InformationItemFragment().setAppCredentials(appId, appKey).setChannel("科学",newsListener));

        titles.add("生活");
        fragments.add(new InformationItemFragment().setAppCredentials(appId, appKey).setChannel("生活",newsListener));

        titles.add("汽车");
        fragments.add(new InformationItemFragment().setAppCredentials(appId, appKey).setChannel("汽车",newsListener));

        titles.add("体育");
        fragments.add(new InformationItemFragment().setAppCredentials(appId, appKey).setChannel("体育",newsListener));

        titles.add("美食");
        fragments.add(new InformationItemFragment().setAppCredentials(appId, appKey).setChannel("美食",newsListener));

        titles.add("房产");
        fragments.add(new InformationItemFragment().setAppCredentials(appId, appKey).setChannel("房产",newsListener));

        titles.add("育儿");
        fragments.add(new InformationItemFragment().setAppCredentials(appId, appKey).setChannel("育儿",newsListener));
    }

    public String bannerId;
    public String insertId;
    public boolean isShare = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called before onResume on return, so the restarted tick continues from the count the
        // article screen reached.
        if (requestCode == 11111) {
            downloadLayout.setVisibility(View.GONE);
            // The layout is hidden first and shown again only while counting is unfinished;
            // requestId is taken over only in that case.
            this.downTime = data.getIntExtra("downTime", 0);
            if (downTime < maxTime && maxTime != 0) {
                requestId = data.getStringExtra("requestId");
                downloadLayout.setVisibility(View.VISIBLE);
                progressView.setProgress((int) (downTime * 100.000 / maxTime));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        activity = this;

        this.appId = getIntent().getStringExtra("ydAppId");
        this.appKey = getIntent().getStringExtra("ydAppKey");
        this.bannerId = getIntent().getStringExtra("bannerId");
        this.insertId = getIntent().getStringExtra("insertId");
        this.maxTime = getIntent().getIntExtra("maxTime", 0);
        this.isVerify = getIntent().getBooleanExtra("isVerify", false);
        this.isShare = getIntent().getBooleanExtra("isShare", false);

        initViews();
    }

    /**
     * True while a tick chain is queued and cleared in onStop; completion leaves it set, but the
     * downTime < maxTime checks still block a restart.
     */
    public boolean timerRunning = false;

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            if (!timerRunning && maxTime != 0 && downTime < maxTime) {
                timerRunning = true;
                paused = false;
                timerHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag and setting paused lets the next onResume schedule exactly one new
        // tick.
        timerRunning = false;
        paused = true;
        timerHandler.removeMessages(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // As on the article screen, every key returns false and the default key handling is
        // skipped.
        return false;
    }

    /**
     * Same tick rules as the article screen: one message per second, handled on the main thread.
     */
    public Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            downTime++;
            progressView.setProgress((int) (downTime * 100.000 / maxTime));
            // With maxTime 60, the tick that brings downTime to 46 leaves 14 and generates the id
            // once; a requestId taken back from the article screen skips this step.
            if ((maxTime - downTime < 15) && requestId.isEmpty() && isVerify) {
                requestId = SdkConfig.generateRequestId();
                HttpUtil.getVerify("https://api.reward-service.example/reward/input/", requestId);
            }
            if (downTime < maxTime) {
                timerHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                //时间到了，结束定时并回调结果
                downloadLayout.setVisibility(View.GONE);

                YdNewsCallback loader = SdkConfig.newsLoader;
                if (loader != null) {
                    // requestId is still empty when verification is off, yet the host is called
                    // either way.
                    loader.onRewardResult(HashUtil.digestToHex(requestId));
                }
            }
        }
    };
}
