/*
 * Registers itself with SadManager as soon as it is built. It lets callers switch ads on or off,
 * log analytics events and persist a trial flag. It forwards full-screen content appear and
 * disappear events to the AdsCallback set with setAdsCallback. With no callback set, those events
 * are dropped.
 */
package com.renbetra.ecosystem.data.sad

import android.content.Context
import android.util.Log

import com.obrinex.analytics.Analytic
import com.obrinex.analytics.LoggerApi
import com.obrinex.preferences.PreferenceStorage
import com.obrinex.sadmanager.SadManager
import com.obrinex.sadmanager.support.SAdManagerStatus

/**
 * Internal implementation of SAdManager with advertising functionality
 */
class SADManagerImpl() : SADManager() {

    private var mLoggerApi: LoggerApi? = null

    private var adsCallback: AdsCallback? = null

    init {
        // Runs for every instance, so each SADManagerImpl built is registered as a listener.
        SadManager.addSAdManagerListener(this)
    }

    fun postEvent(event: String) {
        // The logger is fetched again on each call rather than cached up front.
        mLoggerApi = Analytic.getLoggerApi()
        mLoggerApi?.logEvent(event)
    }

    fun disableAds() {
        SadManager.setAdStatus(SAdManagerStatus.Nothing)
    }

    fun enableAds() {
        SadManager.setAdStatus(SAdManagerStatus.AllElemets)
    }

    fun setAdsCallback(adsCallback: AdsCallback) {
        this.adsCallback = adsCallback
    }

    interface AdsCallback {
        fun offerOpen(type: String)
        fun offerClose(type: String)
    }

    fun toggleTrial(isTrial: Boolean, context: Context) {
        Log.e("Test", "onPurchaseComplete")

        // Example: isTrial true stores the string {"hasTrial": true } under key "trial".
        val valueJSON = "{\"hasTrial\": $isTrial }"

        PreferenceStorage.putString(
            context,
            PreferenceStorage.CROSSPROMO_FS_ENVIRONMENT,
            "trial",
            valueJSON
        )
    }

    override fun fullScreenContentWillAppear(type: String?, id: String?) {
        // Precondition: type must be non-null whenever a callback is set; with no callback, the
        // safe call skips the argument entirely.
        adsCallback?.offerOpen(type!!)
    }

    override fun fullScreenContentDidDisappear(type: String?) {
        adsCallback?.offerClose(type!!)
    }
}
