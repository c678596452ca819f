/*
 * Loads one banner ad into a caller-supplied container and reports its lifecycle to an AdCallback.
 * loadBanner refuses when SdkState marks an emulator or a failed init; otherwise it stores the
 * plan id, container and listener in fields and requests a plan through HttpHelper with a
 * ResponseCallback holding this controller. Display then runs through messages on the handler: 1
 * inflates and fills the banner, 2 clears the container and reports an error, and 3 reports an
 * impression once per ad id using SdkState.eventCache. The handler reads the fields loadBanner
 * sets, so loadBanner must run before any message is handled.
 */
package com.od.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.od.cache.KeyValueCache;
import com.od.core.EventReporter;
import com.od.core.HttpHelper;
import com.od.core.LogUtil;
import com.od.core.SdkState;
import com.od.core.SdkUtil;
import com.od.util.AdCallback;
import com.od.util.ResponseBean;
import com.od.ad.view.AdPresenter;
import com.od.ad.view.ClickListener;
import com.od.ad.view.CloseClickListener;
import com.od.ad.view.FlagCallback;
import com.od.ad.view.LayoutListener;
import com.od.ad.view.ResponseCallback;

import java.util.Map;

public class BannerController {
    public String planId; // 广告位id
    public AdCallback loadListener;
    public ViewGroup container; // 填充广告布局
    public View bannerView; // 广告view
    /**
     * A Handler built without a Looper binds to the looper of the constructing thread, so the
     * controller must be created on a thread with a looper, and all view work here runs on that
     * thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BannerController bannerController;
            ResponseBean.AdInfo adInfo;
            View view;
            AdPresenter presenter;
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // 填充广告
                    bannerController = BannerController.this;
                    // The container size is read when the message is handled; if it has not been
                    // laid out yet both values are 0.
                    int width = bannerController.container.getWidth();
                    int height = bannerController.container.getHeight();
                    adInfo = (ResponseBean.AdInfo) msg.obj;
                    presenter = new AdPresenter();
                    Context context = bannerController.container.getContext();
                    AdCallback loadListener = bannerController.loadListener;
                    String posId = bannerController.planId;
                    if (context != null) {
                        // SdkUtil.context is refreshed before the SdkUtil layout, view-id and
                        // image calls that follow.
                        SdkUtil.context = context;
                    }
                    presenter.planId = posId;
                    view = LayoutInflater.from(context).inflate(SdkUtil.getLayoutId("od_view_banner"), null);
                    HttpHelper.getInstance().requestFlag(presenter.planId, new FlagCallback(presenter));
                    presenter.layout = (RelativeLayout) view.findViewById(SdkUtil.getViewId("rl_area_one"));
                    presenter.imageView = (ImageView) view.findViewById(SdkUtil.getViewId("iv_one"));
                    presenter.scrollView = (ScrollView) view.findViewById(SdkUtil.getViewId("sv_logo"));
                    presenter.logoView = (TextView) view.findViewById(SdkUtil.getViewId("tv_logo"));
                    presenter.closeView = (TextView) view.findViewById(SdkUtil.getViewId("tv_close"));
                    RelativeLayout layout = presenter.layout;
                    double imageWidth = adInfo.getImage().getWidth();
                    double imageHeight = adInfo.getImage().getHeight();
                    ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                    // Width comes from the container, then the height is replaced by scaling with
                    // the image's aspect ratio: a 640x100 image in a 1080-pixel-wide container
                    // gives (100 / 640) * 1080 = 168.75, truncated to 168.
                    layoutParams.width = width;
                    layoutParams.height = height;
                    layoutParams.height = (int) ((imageHeight / imageWidth) * layoutParams.width);
                    layout.setLayoutParams(layoutParams);

                    SdkUtil.loadImage(context, presenter.imageView, adInfo.getImage().getUrl());

                    presenter.imageView.setOnClickListener(new ClickListener(presenter, context, loadListener, adInfo));

                    presenter.closeView.setOnClickListener(new CloseClickListener(presenter, context, loadListener, adInfo, view));
                    presenter.scrollView.setVisibility(View.GONE);
                    bannerController.bannerView = view;
                    bannerController.container.addView(bannerController.bannerView);
                     // onLoaded fires once the view is added, before layout has run; the
                     // LayoutListener registered next receives the controller and ad for work
                     // after layout.
                     bannerController.loadListener.onLoaded();
                    bannerController.bannerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(bannerController, adInfo));
                    break;
                case 2: // 请求失败
                    bannerController = BannerController.this;
                    bannerController.container.removeAllViews();

                    // For message 2, msg.obj must be a Map whose "code" is an Integer and whose
                    // "message" is a String, or the casts throw.
                    Map hashMap = (Map) msg.obj;
                    bannerController.loadListener.onAdError(((Integer) hashMap.get("code")).intValue(), (String) hashMap.get("message"));
                    break;
                case 3: // 广告曝光
                    // An impression is only handled while the banner is still attached to a
                    // parent; a detached banner is ignored.
                    if (BannerController.this.bannerView.getParent() != null) {
                        adInfo = (ResponseBean.AdInfo) msg.obj;
                        // The key is the ad id followed by "show"; writing it afterwards means
                        // each ad id is reported at most once for the lifetime of
                        // SdkState.eventCache, whatever the stored value.
                        if (KeyValueCache.getFromCache(adInfo, new StringBuilder(), "show", SdkState.eventCache) == null) { // 如果在缓存中找不到这个广告的曝光数据才发送曝光请求
                            HttpHelper.getInstance().reportEvent("https://api.example/event/show", adInfo);
                            EventReporter.getInstance().report(adInfo, "曝光");
                        }
                        KeyValueCache.putInCache(adInfo, new StringBuilder(), "show", SdkState.eventCache, "111");  // 存曝光事件到缓存

                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    /*
     *  填充广告
     * @param   activity
     * @param   container  广告view添加的布局
     * @param   planId     广告位id
     * @param   loadListener   广告状态监听
     * */
    public void loadBanner(Activity activity, ViewGroup container, String planId, AdCallback loadListener) {
        // These checks run before any field is assigned, so a rejected call leaves the previous
        // plan, container and listener untouched; the flags are set by DeviceInitializer.
        if(SdkState.isEmulator) {
            LogUtil.getInstance().info("odInitError", "模拟器不能展示广告");
            loadListener.onAdError(70009, "od模拟器不能展示广告");
            return;
        }else if(SdkState.initFailed){
            LogUtil.getInstance().info("odInitError", "初始化失败了，不能调用广告");
            loadListener.onAdError(70010, "od初始化失败了，不能调用广告");
            return;
        }

        this.planId = planId;
        this.container = container;
        this.loadListener = loadListener;
        // Old views are cleared before the request, so the container stays empty until a banner or
        // an error arrives.
        container.removeAllViews();
        HttpHelper.getInstance().requestPlan("https://api.example/adplan/search_plan", planId, 1, new ResponseCallback(this));
    }

    public static synchronized BannerController create() {
        return new BannerController();
    }
}
