/*
 * Ties subscription state to ads and offer analytics. Construction registers a payment listener
 * with the purchase manager and a default ads callback with the ad helper. Purchase results update
 * the global ad status, the persisted flag and the ad helper. Trial results reach the ad helper
 * and the isTrialActive LiveData. The offer place set through setOfferPlace is read back whenever
 * an offer open or close is logged.
 */
package com.renbetra.ecosystem.data

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obrinex.launchscreen.LaunchScreenManager
import com.obrinex.launchscreen.ui.CustomLayout
import com.obrinex.sadmanager.SadManager
import com.obrinex.sadmanager.support.SAdManagerStatus
import com.renbetra.ecosystem.R
import com.renbetra.ecosystem.data.gdpr.GDPRManager
import com.renbetra.ecosystem.data.purchase.PurchaseManagerImpl
import com.renbetra.ecosystem.data.sad.SADManagerImpl

class EcosystemRepository(private val sharedPref: SharedPref ,
                                   private val purchaseManagerImpl: PurchaseManagerImpl,
                                   private val sAdManagerHelper: SADManagerImpl,
                                   private val gdprManager: GDPRManager,
                                   private val context: Context){
    /**
     * Holds false until the purchase manager reports trial state; it uses postValue so the report
     * may arrive off the main thread.
     */
    private val _isTrialActive = MutableLiveData(false)
    val isTrialActive: LiveData<Boolean> get() = _isTrialActive

    init {
        setOnPaymentListener()
        setDefaultAdsCallback()
    }

    fun setOfferPlace(value: String){
        purchaseManagerImpl.valueOfferPlace = value
    }

    fun getPrivacyUrl(): String{ return gdprManager.getPrivacyUrl() }

    fun getTosUrl(): String{ return gdprManager.getTosUrl() }

    fun initPurchaseManager(activity: Activity){
        purchaseManagerImpl.initPurchaseManager(activity)
    }
    private fun setOnPaymentListener(){
        purchaseManagerImpl.setOnPaymentListener(object : PurchaseManagerImpl.OnSubscriptionListener{
            // Not purchased stores false and re-enables ads; onSubscriptionPurchased mirrors this
            // with true and disableAds.
            override fun onSubscriptionNotPurchased() {
                setSubscriptionPurchased(false)
                enableAds()
            }

            override fun onSubscriptionPurchased() {
                setSubscriptionPurchased(true)
                disableAds()
            }

            override fun isTrialActive(trialActive: Boolean) {
                toggleTrial(trialActive)
                _isTrialActive.postValue(trialActive)
            }

        })
    }

    private fun offerActivityResult(requestCode: Int, data: Intent?){
        purchaseManagerImpl.offerActivityResult(requestCode, data)

    }
    fun logEventByName(event: String){
        sAdManagerHelper.postEvent(event)
    }
    private fun disableAds(){
        sAdManagerHelper.disableAds()
    }
    private fun enableAds(){
        sAdManagerHelper.enableAds()
    }

    fun toggleTrial(isTrial: Boolean){
        sAdManagerHelper.toggleTrial(isTrial, context)
    }

    fun setDefaultAdsCallback(adsCallback: SADManagerImpl.AdsCallback){
        sAdManagerHelper.setAdsCallback(adsCallback)
    }
    fun setDefaultAdsCallback(){
        sAdManagerHelper.setAdsCallback(object : SADManagerImpl.AdsCallback {
            override fun offerOpen(type: String) {
                // Logs offer.Show with the ad type as source and the last place from
                // setOfferPlace, then records that type as the purchase manager's offer source.
                Log.d("===", "event: event = offer.Show, valueSource = ${type}, valuePlace = ${purchaseManagerImpl.valueOfferPlace}")
                logEvent("offer.Show", valueSource = type, valuePlace = purchaseManagerImpl.valueOfferPlace)
                purchaseManagerImpl.valueOfferSource = type

            }

            // Same as offerOpen but for offer.Close, so the source is overwritten again with the
            // closing type.
            override fun offerClose(type: String) {
                Log.d("===", "event: event = offer.Close, valueSource = ${type}, valuePlace = ${purchaseManagerImpl.valueOfferPlace}")
                logEvent("offer.Close", valueSource = type, valuePlace = purchaseManagerImpl.valueOfferPlace)
                purchaseManagerImpl.valueOfferSource = type
            }
        })
    }

    /**
     * A purchase sets the ad status to Nothing, otherwise to AllElemets. A change in the stored
     * flag then reaches any callback registered through registerPurchaseListener.
     */
    fun setSubscriptionPurchased(purchased: Boolean) {
        if (purchased) SadManager.setAdStatus(SAdManagerStatus.Nothing)
        else SadManager.setAdStatus(SAdManagerStatus.AllElemets)
        sharedPref.setSubscriptionPurchased(purchased)
    }

    /**
     * False until a purchase result has been stored.
     */
    fun isSubscriptionPurchased(): Boolean {
        return sharedPref.getSubscriptionPurchased()
    }



    fun registerPurchaseListener(
        subscriptionPurchased: PurchasedCallback
    ) {
        sharedPref.registerPurchaseListener(subscriptionPurchased)
    }


    fun unregisterPurchaseListener() {
        sharedPref.unregisterPurchaseListener()
    }

    fun reInitPurchaseManager(activity: Activity){
        purchaseManagerImpl.reInitPurchaseManager(activity)
    }
    fun getPrice(): Boolean{
        return purchaseManagerImpl.getPrice()
    }

    /**
     * The context parameter, not the repository's own context, builds the launch layout; any
     * exception is printed and swallowed so startup goes on.
     */
    fun callLaunchScreen(context: Context){

        try {
            LaunchScreenManager.run {
                setCustomFragment(object :CustomLayout(context, R.layout.layout_launch_screen, R.id.progressBar){
                    override fun onMaxTimerArrived(time: Long) {
                        Log.d("ECOSYSTEM", "onMaxTimerArrived")
                    }
                })
            }
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Disables ads only, leaving the stored purchase flag and LiveData unchanged.
     */
    fun testBuy(){
        disableAds()
    }

}
