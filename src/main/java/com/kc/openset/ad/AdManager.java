/*
 * Starts each ad format and wires up its callbacks. Every load method first reports a request
 * event with the current channel and a per-format type code: splash 0, banner 1, interstitial 2,
 * full screen 3, reward 4, native list 5. It then gives the ad key to the matching controller,
 * along with a callback that keeps the activity, request id, slot id and listeners. Those
 * callbacks move later events onto the activity's UI thread, where tasks report them and call the
 * app's listeners. Tasks read channel and userId back from this shared instance. Reward and
 * full-screen ads are loaded first and then shown by a separate call.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.kc.openset.AdListener;
import com.kc.openset.AdLoadListener;
import com.kc.openset.RewardAdListener;
import com.kc.openset.common.HttpUtil;
import com.kc.openset.common.SdkConfig;
import com.kc.openset.listener.AdBatchListener;
import com.kc.openset.helper.Logger;
import com.od.DeviceInitializer;
import com.od.banner.BannerController;
import com.od.ad.AdController;
import com.od.interstitial.InterstitialController;
import com.od.reward.FullScreenController;
import com.od.reward.RewardController;
import com.od.splash.SplashController;
import com.od.util.ODFileProvider;

import java.io.File;

public class AdManager {

    /**
     * Sent as the channel on every report and put in front of every error code given to listeners.
     * With the default channel, code 40 reaches a listener as "opendsp40".
     */
    public String channel = "opendsp";
    /**
     * Null until setUserId is called. The reward impression task appends it to the verification
     * request only when it is non-null and non-empty.
     */
    public String userId = null;

    public static AdManager instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * callback built from it shares one channel and one user id.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Static reader for tasks, which hold only a reference to the manager. It returns the channel
     * as it is when the event runs, not as it was at load time.
     */
    public static String getChannel(AdManager adManager) {
        return adManager.channel;
    }

    public static String getUserId(AdManager adManager) {
        return adManager.userId;
    }

    public AdManager setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public AdManager setChannel(String channel) {
        this.channel = channel;
        // The channel is stored first. Then SdkConfig.sessionId goes to DeviceInitializer when the
        // new value equals "opendsp", and SdkConfig.userAgent for any other value.
        DeviceInitializer.setChannel(channel.equals("opendsp") ? SdkConfig.sessionId : SdkConfig.userAgent);
        return this;
    }

    /**
     * Gives the context and key to DeviceInitializer, sets SdkConfig.debug to true, and resets the
     * logger with that flag, so every call leaves debug logging on.
     */
    public void init(Context context, String key) {
        DeviceInitializer.init(context, key);
        // opendsp entries of the sequences are tried once this init has run.
        SdkConfig.debug = true;
        DeviceInitializer.resetLogger(SdkConfig.debug);
        Logger.info("osetInit", "初始化adx完成");
    }

    /**
     * Returns true when ODFileProvider can build a URI for the file under the package name plus
     * ".odfileprovider", for example "com.app.odfileprovider". The URI is discarded, and any
     * exception is logged and yields false.
     */
    public boolean checkFileProvider(Context context, File file) {
        try {
            ODFileProvider.getUriForFile(context, context.getPackageName() + ".odfileprovider", file);
            return true;
        } catch (Exception e) {
            Logger.error("initError", "请检查dsp需要配置的odfileprovider是否正确");
            return false;
        }
    }

    public void loadSplashAd(final Activity activity, String advertId, String requestId, ViewGroup container, String adKey, AdListener listener, AdBatchListener batchListener) {
        // The request is reported before the load starts. 0 is the type code every splash report
        // uses, and advertId becomes the callback's posId.
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/request", activity, requestId, advertId, 0, channel);
        SplashController.getInstance().loadSplash(activity, container, adKey, new SplashCallback(this, activity, requestId, advertId, listener, batchListener));
    }

    public void loadBannerAd(final Activity activity, String advertId, String requestId, ViewGroup container, String adKey, AdListener listener, AdBatchListener batchListener) {
        // Every banner report uses type code 1, and advertId becomes the callback's posId.
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/request", activity, requestId, advertId, 1, channel);
        BannerController.create().loadBanner(activity, container, adKey, new BannerCallback(this, activity, requestId, advertId, listener, batchListener));
    }

    public void loadInterstitialAd(final Activity activity, String advertId, String requestId, String adKey, AdListener listener, AdBatchListener batchListener) {
        // Every interstitial report uses type code 2, and advertId becomes the callback's posId.
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/request", activity, requestId, advertId, 2, channel);
        InterstitialController.getInstance().loadInterstitial(activity, adKey, new InterstitialCallback(this, activity, requestId, advertId, listener, batchListener));
    }

    /**
     * Unlike the splash and banner loads, requestId comes before adKey and advertId here, so
     * arguments cannot be copied across by position.
     */
    public void loadFullScreenAd(final Activity activity, String requestId, String adKey, String advertId, RewardAdListener rewardListener, AdBatchListener batchListener) {
        // Type code 3. advertId is reported and kept as the slot id, while adKey is what the
        // controller loads.
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/request", activity, requestId, advertId, 3, channel);
        FullScreenController.getInstance().load(adKey, new FullScreenCallback(this, activity, rewardListener, requestId, advertId, batchListener));
    }

    /**
     * needUserId is kept on the callback. When it is true, the impression task sends a reward
     * verification request carrying requestId.
     */
    public void loadRewardAd(final Activity activity, boolean needUserId, String requestId, String adKey, String advertId, RewardAdListener rewardListener, AdBatchListener batchListener) {

        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/request", activity, requestId, advertId, 4, channel);
        RewardController.getInstance().load(adKey, new RewardCallback(this, activity, rewardListener, requestId, advertId, batchListener, needUserId));
    }

    public void loadInformationAd(Activity activity, String advertId, String requestId, int adCount, String adKey, int w, AdLoadListener loadListener, AdBatchListener batchListener) {
        // Type code 5. w is the controller's image width and adCount its number of views.
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/request", activity, requestId, advertId, 5, channel);
        AdController.newInstance().loadAd(activity, w, adKey, adCount, new InformationCallback(this, activity, requestId, advertId, loadListener, batchListener));
    }

    /**
     * Takes no slot or request id and defers to the RewardController singleton that loadRewardAd
     * used, as showFullScreen does with FullScreenController.
     */
    public void showReward(Activity activity) {
        RewardController.getInstance().show(activity);
    }

    public void showFullScreen(Activity activity) {
        FullScreenController.getInstance().show(activity);
    }
}
