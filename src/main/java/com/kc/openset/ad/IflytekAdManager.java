/*
 * Wraps the iFlytek ad SDK: one shared instance initializes it, checks the file provider it needs,
 * and loads splash and banner ads. Each load first sends a request report, then builds the SDK ad
 * with the device id as oaid and attaches a SplashAdListener or BannerAdListener that holds this
 * manager. The ad object is kept in a field so the request-success task can later call showAd on
 * it. A new load replaces that field.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.iflytek.voiceads.IFLYBannerAd;
import com.iflytek.voiceads.IFLYAdSdk;
import com.iflytek.voiceads.IFLYSplashAd;
import com.iflytek.voiceads.download.IFlyFileProvider;
import com.kc.openset.AdListener;
import com.kc.openset.common.HttpUtil;
import com.kc.openset.common.SdkConfig;
import com.kc.openset.listener.AdBatchListener;
import com.kc.openset.helper.Logger;

import java.io.File;

/**
 * 讯飞SDK初始化、开屏和banner加载
 */
public class IflytekAdManager {
    /**
     * Set on the first getInstance call and returned by every later call.
     */
    public static IflytekAdManager instance;//单例
    public IFLYSplashAd splashAd;
    /**
     * The request-success task reads this field through getBannerAd when it runs, so it acts on
     * the banner from the latest loadBannerAd. The field is null after destroyBanner until the
     * next load.
     */
    public IFLYBannerAd bannerAd;

    public static IflytekAdManager getInstance(){
        if (instance == null){
            instance = new IflytekAdManager();
        }
        return instance;
    }

    /**
     * 初始化讯飞SDK
     *
     * @param context           上下文
     */
    public void initSdk(Context context, String mainProcessName) {
        IFLYAdSdk.setParameter("main_process_name", mainProcessName);
        IFLYAdSdk.init(context);
    }

    public boolean checkFileProvider(Context context, File file) {
        try {
            // Returns true only when getUriForFile accepts the authority made of the package name
            // plus ".iFlyFileProvider". Any exception it throws gives false and an error log.
            IFlyFileProvider.getUriForFile(context, context.getPackageName()+".iFlyFileProvider", file);
            return true;
        } catch (Exception e) {
            Logger.error("initError", "请检查科大讯飞需要配置的iFlyFileProvider是否正确");
            return false;
        }
    }

    /**
     * 请求开屏广告
     * @param activity 请求广告的Activity
     * @param apiId 获取广告的宿主标签标识
     * @param adPositionId 申请联盟的广告id
     * @param container 广告添加到viewGroup里面
     * @param listener 广告监听回调
     */
    public void loadSplashAd(Activity activity, String apiId, String tag, String adPositionId, ViewGroup container, AdListener listener, AdBatchListener batchListener) {
        // The id and module slots get tag and apiId, the same pair stored as SplashAdListener's
        // positionId and moduleId, so later splash reports match this request. adPositionId goes
        // only to the SDK.
        HttpUtil.reportEvent("http://track.adserver.example/track/event/request", activity, tag, apiId, 0, "xuefei");
        splashAd = new IFLYSplashAd(activity, adPositionId, new SplashAdListener(this,activity, tag, apiId, listener,  container, batchListener));
        splashAd.setParameter("oaid",SdkConfig.getDeviceId(activity));
        /**
         * 设置倒计时
         */
        splashAd.setParameter("count_down",5);
        /**
         * 下载提醒开关
         */
        splashAd.setParameter("download_alert",true);
        splashAd.setParameter("debug_mode", true);
        splashAd.loadAd();
    }

    /**
     * 销毁banner广告
     */
    public void destroyBanner() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }


    public void loadBannerAd(Activity activity, String apiId, String apiToken, String positionId, ViewGroup container, AdListener listener, AdBatchListener batchListener) {
        // Clears any earlier view from the container, because the new banner is added to it before
        // loading.
        container.removeAllViews();
        HttpUtil.reportEvent("http://track.adserver.example/track/event/request", activity, apiToken, apiId, 1, "xuefei");
        bannerAd = IFLYBannerAd.createBannerAd(activity, positionId);
        bannerAd.setParameter("oaid",SdkConfig.getDeviceId(activity));
        bannerAd.setParameter("download_alert",true);
        container.addView(bannerAd);
        // The banner is already in the container. showAd runs later from BannerRequestSuccessTask,
        // once the SDK calls onAdLoaded on this listener.
        bannerAd.loadAd(new BannerAdListener(this, activity, apiToken, apiId, listener, batchListener));
    }

    public IFLYSplashAd getSplashAd() {
        return splashAd;
    }

    public IFLYBannerAd getBannerAd() {
        return bannerAd;
    }

}
