package com.od.reward;

/**
 * 全屏视频: the reward controller's load and show, for ads of type 3.
 */
public class FullScreenController extends RewardController {
    public static FullScreenController instance;

    public FullScreenController() {
        adType = 3;
    }

    public static synchronized FullScreenController getInstance() {
        if (instance == null) {
            instance = new FullScreenController();
        }
        return instance;
    }
}
