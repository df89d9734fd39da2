/*
 * Gives empty bodies for the SAdManagerListener ad callbacks, so a subclass registered with the ad
 * manager overrides only the events it handles.
 */
package com.renbetra.ecosystem.data.sad

import android.view.View

import com.obrinex.sadmanager.SAdManagerListener

/**
 * Open so SADManagerImpl can extend it; it overrides only the two full-screen content callbacks.
 */
open class SADManager() : SAdManagerListener {
    override fun rewardedVideoIsFailedToShow(errorTitle: RuntimeException?) {
    }

    override fun rewardedVideoIsReadyToShow() {
    }

    override fun rewardedVideoWillAppear() {
    }

    override fun rewardedVideoDidDisappear(isRewarded: Boolean) {
    }

    /**
     * Empty here; SADManagerImpl overrides it to forward offer-open events.
     */
    override fun fullScreenContentWillAppear(type: String?, id: String?) {
    }

    override fun fullScreenContentDidDisappear(type: String?) {
    }

    override fun nativeContentDidDisappear(placementName: String?) {
    }

    override fun standardBannerIsReadyToShow(view: View?, params: MutableMap<String, Any>?) {
    }

    override fun contentIsReady(content: MutableList<Map<String, Map<String, Any>>>?) {
    }

    override fun contentViewIsFailedToShow(placementName: String?, error: RuntimeException?) {
    }

    override fun nativeContentNeedClose(placementName: String?) {
    }

    override fun nativeCloseButtonClicked(placementName: String?) {
    }

    override fun nativeContentIsReadyToShow(placementNames: MutableList<String>?) {
    }

    override fun nativeContentWillAppear(placementName: String?) {
    }

    override fun standardBannerCloseButtonClicked() {
    }
}
