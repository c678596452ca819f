/*
 * Hosts one content view and turns the time spent on it into a reward. onCreate reads the limits
 * from the intent and asks ContentAdManager for the view. onResume starts a one-second tick on
 * timerHandler, and onStop cancels it and reports the pause. Each tick advances downTime until it
 * reaches maxTime. Every event goes to SdkConfig.listener, read once in onCreate.
 */
package com.kc.openset;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.kc.openset.ad.ContentAdManager;
import com.kc.openset.common.HttpUtil;
import com.kc.openset.common.SdkConfig;
import com.kc.openset.util.CircularProgressView;

/**
 * Content page of ContentLoader's mode 1: shows the content of posId and runs a countdown of
 * maxTime seconds, reported to SdkConfig.listener, that ends in onReward.
 */
public class TestContentAllianceActivity extends AppCompatActivity {

    public AdCallback listener;
    public FrameLayout frameLayout;
    public RelativeLayout downloadLayout;
    public CircularProgressView progressView;

    /**
     * Seconds the page must be seen; 0 turns the countdown off.
     */
    public int maxTime;
    /**
     * Seconds counted so far; it survives onStop, so a resumed page continues from where it
     * stopped.
     */
    public int downTime;
    public boolean isVerify;
    public long posId;
    public String desc;
    public int rewardCount;
    /**
     * Stays empty until the verify request is sent; once it is non-empty, no further request goes
     * out for this page.
     */
    public String requestId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oset_activity_content);
        listener = SdkConfig.listener;
        frameLayout = findViewById(R.id.fl);
        downloadLayout = findViewById(R.id.rl_down);
        progressView = findViewById(R.id.ocpv_progress);
        ImageView backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
                finish();
            }
        });

        this.maxTime = getIntent().getIntExtra("maxTime", 0);
        this.isVerify = getIntent().getBooleanExtra("isVerify", false);
        this.posId = getIntent().getLongExtra("posId", 0);
        this.desc = getIntent().getStringExtra("desc");
        // rewardCount is 10 when the intent carries none.
        this.rewardCount = getIntent().getIntExtra("rewardCount", 10);

        ContentAdManager.getInstance().loadContent(this, String.valueOf(posId), desc, new AdCallback() {
            @Override
            public void onViewReady(View view) {
                frameLayout.addView(view);
                listener.onShow();
            }

            @Override
            public void onFail(String eventCode, String msg) {
                listener.onFail(eventCode, msg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ticks only when a limit is set and not yet reached, as on the article page.
        if (downTime < maxTime && maxTime != 0) {
            downloadLayout.setVisibility(View.VISIBLE);
            // Progress is a percent, e.g. 30 of 60 seconds gives 50.
            progressView.setProgress((int) (downTime * 100.000 / maxTime));
            timerHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a running countdown has a pending tick, so a finished or never-started one reports
        // no onPause.
        if (timerHandler.hasMessages(1)) {
            timerHandler.removeMessages(1);
            listener.onPause(downTime, isVerify);
        }
    }

    /**
     * One tick a second: progress to the listener, one verify request once fewer than 15 seconds
     * remain, and at maxTime onReward with rewardCount, then onComplete.
     */
    public Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            downTime++;
            progressView.setProgress((int) (downTime * 100.000 / maxTime));
            listener.onProgress(downTime, isVerify);
            // With maxTime 60 the request goes out on tick 46, when 14 seconds remain, and only
            // when isVerify is set.
            if ((maxTime - downTime < 15) && requestId.isEmpty() && isVerify) {
                requestId = SdkConfig.generateRequestId();
                HttpUtil.getVerify("https://api.reward-service.example/reward/input/", requestId);
            }
            if (downTime < maxTime) {
                timerHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                // At maxTime no tick is queued, so onReward and onComplete fire once, and onResume
                // no longer restarts because downTime is not below maxTime.
                downloadLayout.setVisibility(View.GONE);
                listener.onReward(rewardCount, isVerify);
                listener.onComplete(downTime, isVerify);
            }
        }
    };
}
