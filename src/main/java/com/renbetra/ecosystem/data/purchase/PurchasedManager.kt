/*
 * Gives empty bodies for the CheckUpdateCallBack and MockPurchaseManagerObserver callbacks, so a
 * subclass such as PurchaseManagerImpl overrides only the ones it handles. Each method here
 * ignores its arguments and does nothing.
 */
package com.renbetra.ecosystem.data.purchase

import android.app.Activity
import android.content.Intent

import com.obrinex.sadpurchase.MockPurchaseManagerObserver
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack

/**
 * Open so PurchaseManagerImpl can extend it and be registered as an observer.
 */
open class PurchasedManager() : CheckUpdateCallBack, MockPurchaseManagerObserver {
    override fun didFailToUpdateInAppsAndSubscriptionsWithError(error: Map<String, Any>?) {}

    override fun didUpdateInApps() {}

    override fun didUpdateSubscriptions() {}

    override fun inAppPurchaseDidComplete(purchase: Map<String, Any>?) {}

    override fun inAppRestoreDidComplete(restore: Map<String, Any>?) {}

    override fun onMarketInstallInfo(intent: Intent?) {}

    override fun onMarketStoreError(responseCode: Int) {}

    /**
     * Does nothing here; PurchaseManagerImpl overrides it so HMS payment results reach its
     * handler.
     */
    override fun onOfferActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onUpdateInfo(intent: Intent?) {}

    override fun onUpdateStoreError(responseCode: Int) {}

    override fun restoreDidFailWithError(error: Map<String, Any>?) {}

    override fun shouldPurchaseInApp(product: Map<String, Any>?) {}

    override fun shouldPurchaseInApp(product: Map<String, Any>?, activity: Activity?) {}

    override fun shouldPurchaseSubscription(product: Map<String, Any>?) {}

    /**
     * The overload with an activity is the one PurchaseManagerImpl overrides to start a payment.
     */
    override fun shouldPurchaseSubscription(map: Map<String, Any>?, activity: Activity?) {}

    override fun shouldRestorePurchases() {}

    override fun subscriptionPurchaseDidComplete(map: Map<String, Any>?) {}

    override fun subscriptionRestoreDidComplete(restore: Map<String, Any>?) {}
}
