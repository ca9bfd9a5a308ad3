/*
 * Receives a reward video's events; the reward event names its ad position.
 */
package com.velvonex.core.ad;

public interface JhRewardVideoAdListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailed(String message);

    void onAdShowed();

    void onAdRewarded(String adunitPositionId);
}
