// Stand-in for the app maker's ad SDK: the events it reports to its listeners.
package com.obrinex.sadmanager;

import android.view.View;

import java.util.List;
import java.util.Map;

public interface SAdManagerListener {
    void rewardedVideoIsFailedToShow(RuntimeException errorTitle);

    void rewardedVideoIsReadyToShow();

    void rewardedVideoWillAppear();

    void rewardedVideoDidDisappear(boolean isRewarded);

    void fullScreenContentWillAppear(String type, String id);

    void fullScreenContentDidDisappear(String type);

    void nativeContentDidDisappear(String placementName);

    void standardBannerIsReadyToShow(View view, Map<String, Object> params);

    void contentIsReady(List<Map<String, Map<String, Object>>> content);

    void contentViewIsFailedToShow(String placementName, RuntimeException error);

    void nativeContentNeedClose(String placementName);

    void nativeCloseButtonClicked(String placementName);

    void nativeContentIsReadyToShow(List<String> placementNames);

    void nativeContentWillAppear(String placementName);

    void standardBannerCloseButtonClicked();
}
