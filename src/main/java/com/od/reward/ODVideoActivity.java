/*
 * An activity that plays the ad's video. The controller fills the static adInfo and callback
 * before starting it, and onCreate copies them into instance fields. Playback starts once the
 * video is prepared, and every way of finishing, whether skip, close or any other finish call,
 * ends with onAdClose.
 */
package com.od.reward;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.od.ad.view.ClickListener;
import com.od.core.EventReporter;
import com.od.core.SdkUtil;
import com.od.util.ResponseBean;
import com.od.util.VideoAdCallback;

/**
 * Plays a reward or full-screen video: skip ends it early, completion shows the close button.
 */
public class ODVideoActivity extends Activity {
    public static ResponseBean.AdInfo adInfo;
    public static VideoAdCallback callback;

    public ResponseBean.AdInfo ad;
    public VideoAdCallback listener;
    public VideoView videoView;
    public TextView skipView;
    public TextView closeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkUtil.context = getApplicationContext();
        // Copied at creation so this instance keeps its ad even if the statics are set again for a
        // later show.
        ad = adInfo;
        listener = callback;
        setContentView(SdkUtil.getLayoutId("od_activity_video"));
        videoView = (VideoView) findViewById(SdkUtil.getViewId("vv_video"));
        skipView = (TextView) findViewById(SdkUtil.getViewId("tv_skip"));
        closeView = (TextView) findViewById(SdkUtil.getViewId("tv_close"));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });
        // Only a video played to the end calls onVideoComplete; a skip calls onAdSkip instead.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                skipView.setVisibility(View.GONE);
                closeView.setVisibility(View.VISIBLE);
                listener.onVideoComplete();
            }
        });
        // A tap on the video opens the landing page like other ads do, with the VideoAdCallback
        // serving as the AdCallback.
        videoView.setOnClickListener(new ClickListener(null, this, listener, ad));
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdSkip();
                finish();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The listeners are set before the URI, so the prepared callback is already in place when
        // preparation completes.
        videoView.setVideoURI(Uri.parse(ad.getVideo().getUrl()));
        EventReporter.getInstance().reportOnce(ad, "show");
        listener.onAdShow();
    }

    @Override
    public void finish() {
        super.finish();
        // Because finish is overridden, a skip gives onAdSkip and then onAdClose, while the close
        // button gives onAdClose alone.
        listener.onAdClose();
    }
}
