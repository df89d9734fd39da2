/*
 * Holds one shared, nullable ecosystem repository that initEcosystem creates from the dependency
 * factory. Every other method forwards to that repository through a safe call. So before
 * initEcosystem runs, or if the factory yields null, they do nothing and return null.
 */
package com.dorlera.myheadphonesdetector

import android.app.Activity
import android.content.Context
import android.util.Log
import com.renbetra.ecosystem.data.EcosystemRepository
import com.renbetra.ecosystem.data.sad.SADManagerImpl
import com.renbetra.ecosystem.di.EcosystemDependencyFactory

object Ecosystem {
    private var ecosystem: EcosystemRepository? = null

    fun initEcosystem(context: Context) {
        Log.d("ecosystem", "ecosystem initiated")
        // callLaunchScreen runs only when the factory returns a non-null repository. Calling init
        // again replaces the stored reference.
        ecosystem = EcosystemDependencyFactory.provideEcosystemRepository(context)?.apply {
            callLaunchScreen(context)
        }
    }


    fun initPurchaseManager(activity: Activity) = ecosystem?.initPurchaseManager(activity)


    /**
     * Returns null rather than false when no repository has been stored, so callers must treat
     * null as "unknown".
     */
    fun isPremiumActivated(): Boolean? {
        val isSubscriptionPurchased = ecosystem?.isSubscriptionPurchased()
        Log.d("ecosystem", "isSubscriptionPurchased = $isSubscriptionPurchased")
        return isSubscriptionPurchased
    }


    /**
     * Forwards to the overload of setDefaultAdsCallback that takes a callback; the no-argument
     * method below calls the other overload.
     */
    fun setCallback(adsCallback: SADManagerImpl.AdsCallback) {
        ecosystem?.setDefaultAdsCallback(adsCallback)
    }


    fun setDefaultAdsCallback() {
        ecosystem?.setDefaultAdsCallback()
    }


    fun setOfferPlace(place: String) {
        ecosystem?.setOfferPlace(place)
    }
}
