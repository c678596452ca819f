package com.kc.openset;

/**
 * Reward and full-screen video callbacks. rewardId is the hex digest that the platform reports
 * with the close and the reward.
 */
public interface RewardAdListener {
    void onAdLoad();

    void onAdShow();

    void onAdClick();

    void onVideoStart();

    void onVideoEnd(String rewardId);

    void onReward(String rewardId);

    void onAdClose(String rewardId);

    void onAdError(String code, String message);
}
