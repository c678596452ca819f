/*
 * Loads native feed ads for one placement and turns the server's answer into views for the host
 * app. loadAd checks emulator and init state, stores the activity, callback and clamped count,
 * then asks the server. The OkHttp callbacks only post messages to handler, so the views are
 * built, given exposure and click tracking, and reported through the NativeAdCallback on handler's
 * thread. Exposure and click reports are sent only when KeyValueCache finds no earlier mark for
 * the ad in SdkState.eventCache. The view builders read activity and adStyle, so loadAd must run
 * before any of them.
 */
package com.od.ad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.od.banner.ODWebViewActivity;
import com.od.cache.KeyValueCache;
import com.od.core.EventReporter;
import com.od.core.HttpHelper;
import com.od.core.LogUtil;
import com.od.core.SdkState;
import com.od.core.SdkUtil;
import com.od.listener.ActionClickCallback;
import com.od.listener.StyledViewCloseListener;
import com.od.util.JsonUtil;
import com.od.util.NativeAdCallback;
import com.od.util.ResponseBean;
import com.od.util.SimpleListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

public class AdController {

    /**
     * Set true when the listener registered for the plan fires, and reset to false at the start of
     * each onAdClick.
     */
    public boolean clicking;//是否点击状态
    public Activity activity;
    public NativeAdCallback listener;//广告结果监听
    /**
     * Number of views built per successful load, clamped to 1..3 by loadAd.
     */
    public int maxCount;
    /**
     * Passed as the pixel width to the style 3, style 4 and default builders, which scale the
     * image height from it.
     */
    public int adStyle;
    /**
     * Replaced by a new list on each successful response before message 1 is posted; the exposure
     * step looks views up in it by index.
     */
    public List<View> adViews;//广告view

    //静态方法初始化对象
    public static AdController newInstance() {
        return new AdController();
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the controller. Message 1 carries the ad, message 2 an error code in arg1 and
     * text in obj, and message 3 a delayed exposure with the view index in arg1.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://广告请求成功
                    // msg.obj is the same ad on every pass, so all maxCount views are built from
                    // one AdInfo; for example, maxCount 3 gives three views of the same ad.
                    for (int i = 0; i < maxCount; i++) {
                        ResponseBean.AdInfo item = (ResponseBean.AdInfo) msg.obj;
                        View view = null;
                        // Style types 1 and 2 use the fixed text-and-image layouts, 3 and 4 the
                        // resized styled layouts, and any other value the image-only layout.
                        switch (item.getStyle().getType()) {
                            case 1:
                                view = createOneTwoView(item, 1);
                                break;
                            case 2:
                                view = createOneTwoView(item, 2);
                                break;
                            case 3:
                                view = createStyledView(AdController.this,item, adStyle, 3);
                                break;
                            case 4:
                                view = createStyledView(AdController.this,item, adStyle, 4);
                                break;
                            default:
                                view = createFiveView(item, adStyle);
                                break;
                        }
                        adViews.add(view);
                        final View finalView = view;
                        final int index = i;
                        // The view was just appended to a list that starts empty for each load, so
                        // index i refers to it.
                        adViews.get(i).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                //曝光
                                if (finalView.getLocalVisibleRect(new Rect())) {
                                    Message message = new Message();
                                    message.what = 3;
                                    message.obj = item;
                                    message.arg1 = index;
                                    // The report waits one second and is checked again in case 3,
                                    // while onAdShow is told at once.
                                    handler.sendMessageDelayed(message, 1000);
                                    listener.onAdShow(finalView);
                                    finalView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        });
                        adViews.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onAdClick(AdController.this,activity, item, finalView);
                            }
                        });
                    }
                    // Called once, after all views are built, with the whole list.
                    listener.onAdLoad(adViews);
                    break;
                case 2://广告请求失败
                    // arg1 holds the numeric code, for example 70002 for a network failure, and is
                    // passed on as text.
                    listener.onAdError(KeyValueCache.newStringBuilder("").append(msg.arg1 ).toString(), (String) msg.obj);
                    break;
                case 3://处理曝光
                    // Skips reporting if the view was detached from its parent during the
                    // one-second delay.
                    if (adViews.get(msg.arg1).getParent() != null) {
                        ResponseBean.AdInfo item = (ResponseBean.AdInfo) msg.obj;
                        // Only the first exposure of each ad reaches the server and EventReporter;
                        // the mark is written afterwards, so later exposures are skipped.
                        if (KeyValueCache.getFromCache(item, new StringBuilder(), "show", SdkState.eventCache) == null) {
                            HttpHelper.getInstance().reportEvent("https://api.example/event/show", item);
                            EventReporter.getInstance().report(item, "曝光");
                        }
                        KeyValueCache.putInCache(item, new StringBuilder(), "show", SdkState.eventCache, "111");
                    }
                    break;
            }
        }
    };

    //设置点击状态
    public static boolean setClicking(AdController that, boolean clicking) {
        that.clicking = clicking;
        return clicking;
    }

    /**
     * Both guard checks answer with an error and return before any state is stored or any request
     * is made.
     */
    public void loadAd(Activity activity, int adStyle, String adPlanId, int maxCount, NativeAdCallback listener) {
        //检测是否模拟器
        if (SdkState.isEmulator) {
            LogUtil.getInstance().info("odInitError", "模拟器不能展示广告");
            listener.onAdError("70009", "od模拟器不能展示广告");
            return;
        }
        if (SdkState.initFailed) {
            LogUtil.getInstance().info("odInitError", "初始化失败了，不能调用广告");
            listener.onAdError("70010", "od初始化失败了，不能调用广告");
            return;
        }
        this.activity = activity;
        this.listener = listener;
        // Clamps to 1..3: 5 becomes 3, 0 becomes 1, 2 stays 2.
        this.maxCount = maxCount > 3 ? 3 : maxCount < 1 ? 1 : maxCount;
        this.adStyle = adStyle;
        // A null activity leaves the shared SdkUtil.context as it was, while the view builders
        // still use this.activity.
        if (activity != null) SdkUtil.context = activity;
        //回调时设置点击状态
        HttpHelper.getInstance().registerListener(adPlanId, new SimpleListener() {
            @Override
            public void onTrigger() {
                setClicking(AdController.this, true);
            }
        });
        //请求信息流接口
        HttpHelper.getInstance().requestPlan("https://api.example/adplan/search_plan", adPlanId, 5, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = 2;
                message.arg1 = 70002;
                message.obj = KeyValueCache.newStringBuilder("od网络请求失败").append(e.getMessage()).toString();
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as text once; it cannot be read a second time.
                String body = response.body().string();
                LogUtil.getInstance().debug("odhttpresponse", body);
                try {
                    ResponseBean entity = JsonUtil.parse(body, ResponseBean.class);
                    Message message = new Message();
                    // Success needs both code 1 and a data object; any other case forwards the
                    // server's code and message as the error.
                    if (entity.getCode() == 1 && entity.getData() != null) {
                        adViews = new ArrayList<>();
                        message.what = 1;
                        message.obj = entity.getData();
                    } else {
                        message.what = 2;
                        message.arg1 = entity.getCode();
                        message.obj = entity.getMessage();
                    }
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = 70003;
                    message.obj = KeyValueCache.newStringBuilder("od数据解析失败").append(e.getMessage()).toString();
                    handler.sendMessage(message);
                }
            }
        });
    }

    //点击事件
    public static void onAdClick(AdController that,Activity activity, ResponseBean.AdInfo item, View view) {
        that.clicking = false;
        if(item.getAction().getType()==1){
            // Type 1 opens the ad's url in the SDK's web view activity on every click, but the
            // click report and the onAdClick callback happen only for the first click on each ad.
            Intent intent = new Intent(activity, ODWebViewActivity.class);
            intent.putExtra("url",item.getAction().getUrl());
            activity.startActivity(intent);
            if (KeyValueCache.getFromCache(item, new StringBuilder(), "click", SdkState.eventCache) == null) {
                HttpHelper.getInstance().reportEvent("https://api.example/event/click", item);
                EventReporter.getInstance().report(item, "点击");
                that.listener.onAdClick(view);
            }
            KeyValueCache.putInCache(item, new StringBuilder(), "click", SdkState.eventCache, "111");
    }else if(item.getAction().getType()==2){
            // Type 2 hands the action to SdkUtil.handleAction, with an ActionClickCallback holding
            // the controller, activity, ad and view.
            SdkUtil.handleAction(activity, item, new ActionClickCallback(that,activity,item,view));
    }

    }

    //创建样式
    public static View createStyledView(AdController that,ResponseBean.AdInfo item, int width, int type) {
        View view = null;
        if (type == 3){
            view = LayoutInflater.from(that.activity).inflate(SdkUtil.getLayoutId("od_view_information_three"), null);
        }else {
            view = LayoutInflater.from(that.activity).inflate(SdkUtil.getLayoutId("od_view_information_four"), null);
        }
        ImageView ivImage = (ImageView) view.findViewById(SdkUtil.getViewId("iv_image"));
        TextView tvDesc = (TextView) view.findViewById(SdkUtil.getViewId("tv_desc"));
        TextView tvTitle = (TextView) view.findViewById(SdkUtil.getViewId("tv_title"));
        // Width-mode scaling keeps the image's aspect ratio at the given width.
        ivImage.setLayoutParams(that.resizeLayoutParams(ivImage, width, 0,item.getImage().getWidth(), item.getImage().getHeight(), 0));
        tvTitle.setText(item.getText().getTitle());
        tvDesc.setText(item.getText().getDesc());
        SdkUtil.loadImage(that.activity, ivImage, item.getImage().getUrl());
        ImageView img_close = (ImageView) view.findViewById(SdkUtil.getViewId("iv_close"));
        img_close.setOnClickListener(new StyledViewCloseListener(that,item, view));
        return view;
    }

    //创建1，2样式
    public final View createOneTwoView(ResponseBean.AdInfo item, int type) {
        View view = null;
        if (type == 1){
            view = LayoutInflater.from(activity).inflate(SdkUtil.getLayoutId("od_view_information_one"), null);
        }else {
            view = LayoutInflater.from(activity).inflate(SdkUtil.getLayoutId("od_view_information_two"), null);
        }
        ImageView ivImage = (ImageView) view.findViewById(SdkUtil.getViewId("iv_image"));
        TextView tvDesc = (TextView) view.findViewById(SdkUtil.getViewId("tv_desc"));
        TextView tvTitle = (TextView) view.findViewById(SdkUtil.getViewId("tv_title"));
        tvDesc.setText(item.getText().getDesc());
        tvTitle.setText(item.getText().getTitle());
        SdkUtil.loadImage(activity, ivImage, item.getImage().getUrl());
        ImageView img_close = (ImageView) view.findViewById(SdkUtil.getViewId("iv_close"));
        img_close.setOnClickListener(new StyledViewCloseListener(this,item, view));
        return view;
    }

    /**
     * Image-only layout with a close button; no text is set.
     */
    public final View createFiveView(ResponseBean.AdInfo item, int width) {
        View view = LayoutInflater.from(activity).inflate(SdkUtil.getLayoutId("od_view_information_five"), null);
        ImageView ivImage = (ImageView) view.findViewById(SdkUtil.getViewId("iv_image"));
        ivImage.setLayoutParams(resizeLayoutParams(ivImage, width, 0,item.getImage().getWidth(), item.getImage().getHeight(), 0));
        SdkUtil.loadImage(activity, ivImage, item.getImage().getUrl());
        ImageView img_close = (ImageView) view.findViewById(SdkUtil.getViewId("iv_close"));
        img_close.setOnClickListener(new StyledViewCloseListener(this,item, view));
        return view;
    }

    /*
        view view
        int newWidth 新的宽度
        int newHeight 新的高度
        double originW 图片原始宽度
        double originH 图片原始高度
        int mode 宽缩放 或高缩放    0 宽缩放   1 高缩放
        根据图片范围缩放比例
    */
    public final ViewGroup.LayoutParams resizeLayoutParams(View view, int newWidth, int newHeight, double originW, double originH, int mode) {
        // Changes and returns the view's own LayoutParams. In mode 0 the height follows the width:
        // a 600x300 image at width 1080 gives height (300/600)*1080 = 540. Mode 1 does the
        // reverse, starting from newHeight.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = newWidth;
        lp.height = newHeight;
        try {
            if (mode == 0) {
                lp.height = (int) ((originH / originW) * lp.width);
            } else {
                lp.width = (int) ((originW / originH) * lp.height);
            }
        } finally {
            // Returning from finally hands back lp even if the scaling step throws, and the
            // exception is discarded.
            return lp;
        }
    }

}
