/*
 * Robolectric tests that drive the app through AppHost against the stubbed billing, ad and
 * analytics SDKs. They check when the app counts a subscription as active and what it then shows
 * and logs. Tests set what the store answers in Iap (products and owned purchase JSON) before
 * launching, and the @After step puts it back to unpaid. Network state is switched through the
 * shadowed ConnectivityManager, and ad callbacks are fired by hand through AppHost.adListener().
 * Purchase outcomes are fed back as the store screen's result intent and read from Ecosystem, the
 * last SadManager log line, analytics events and the shown fragment.
 */
package com.dorlera.myheadphonesdetector

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import com.dorlera.myheadphonesdetector.presentation.bluetooth.BluetoothFragment
import com.dorlera.myheadphonesdetector.presentation.devicesList.DevicesListFragment
import com.dorlera.myheadphonesdetector.presentation.startOfferView.StartOfferFragment
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapClient
import com.huawei.hms.iap.entity.OrderStatusCode
import com.huawei.hms.iap.entity.ProductInfo
import com.obrinex.launchscreen.LaunchScreenManager
import com.obrinex.preferences.PreferenceStorage
import com.obrinex.sadpurchase.MockPurchaseManager
import com.renbetra.ecosystem.data.PurchasedCallback
import com.renbetra.ecosystem.data.purchase.PurchasedManager
import com.renbetra.ecosystem.di.EcosystemDependencyFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A purchase that counts: purchaseState 0 and subIsvalid true; its trialFlag 1 goes with
     * hasTrial false in the last test.
     */
    private val valid = """{"purchaseState":0,"subIsvalid":true,"trialFlag":1}"""
    /**
     * Same state but subIsvalid false, and InAppPurchaseData reads the missing trialFlag as 0;
     * owning only this leaves the user unsubscribed.
     */
    private val expired = """{"purchaseState":0,"subIsvalid":false}"""
    /**
     * Filled by listenToPurchases; JUnit makes a new instance for each test, so these start empty
     * in every test.
     */
    private val results = mutableListOf<Map<String, Any>?>()
    private val errors = mutableListOf<Map<String, Any>?>()

    /**
     * Iap keeps its lists in an object, so whatever a test sets there is put back to the unpaid
     * default after it.
     */
    @After
    fun storeAnswersUnpaidAgain() {
        Iap.products = emptyList()
        Iap.ownedPurchases = emptyList()
    }

    private fun subscribed() = Ecosystem.isPremiumActivated()
    /**
     * The SadManager stub logs each setAdStatus as "ad status <name>"; last() throws when nothing
     * is logged yet, so call this only after the app has set a status.
     */
    private fun adStatus() = ShadowLog.getLogsForTag("SadManager").last().msg

    /** Listens to the purchase SDK as the app does, keeping the purchase results and errors. */
    private fun listenToPurchases() = MockPurchaseManager.getInstance().addObserver(object : PurchasedManager() {
        override fun subscriptionPurchaseDidComplete(map: Map<String, Any>?) { results += map }
        override fun didFailToUpdateInAppsAndSubscriptionsWithError(error: Map<String, Any>?) { errors += error }
    })

    @Test
    fun `the purchase manager starts once online, and owned purchases decide the subscription`() {
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val network = (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetwork
        // Capabilities with no transport type make the device read as offline.
        connectivity.setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        Iap.ownedPurchases = listOf(expired)
        val activity = AppHost.launch()
        assertEquals(R.layout.layout_launch_screen, LaunchScreenManager.customLayout!!.layoutId)
        assertEquals(R.id.progressBar, LaunchScreenManager.customLayout!!.progressBarId)
        AppHost.idle(2_500)
        // No ad status is expected while offline, even after 2.5 s.
        assertTrue(ShadowLog.getLogsForTag("SadManager").isEmpty())

        // Adding Wi-Fi brings the device online; a second later the expired purchase alone should
        // leave the user unsubscribed, ads on and the start offer shown.
        connectivity.setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().apply { shadowOf(this).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        AppHost.idle(1_000)
        assertEquals(false, subscribed())
        assertEquals("ad status AllElemets", adStatus())
        assertTrue(AppHost.screen(activity) is StartOfferFragment)

        val told = mutableListOf<Boolean>()
        // Registered only after startup, so told records just the change caused below.
        EcosystemDependencyFactory.provideEcosystemRepository(app).registerPurchaseListener(object : PurchasedCallback {
            override fun isPurchase(productPurchased: Boolean) { told += productPurchased }
            override fun isTrialActive(trialActive: Boolean) {}
        })
        // One valid purchase among the owned ones is expected to be enough once the observer hears
        // that subscriptions were updated.
        Iap.ownedPurchases = listOf(expired, valid)
        AppHost.purchaseObserver().didUpdateSubscriptions()
        assertEquals(true, subscribed())
        assertEquals("ad status Nothing", adStatus())
        assertEquals(listOf(true), told)
    }

    @Test
    fun `a subscriber skips the offer and sees no premium button`() {
        Iap.ownedPurchases = listOf(valid)
        AppHost.ready()
        val activity = AppHost.launch()
        assertEquals(true, subscribed())
        assertTrue(AppHost.screen(activity) is DevicesListFragment)
        assertEquals(View.GONE, AppHost.screen(activity).requireView().findViewById<View>(R.id.premiumButton).visibility)
    }

    @Test
    fun `without products the purchase fails, no internet offline, unknown online`() {
        val activity = AppHost.launch()
        assertEquals("ad status AllElemets", adStatus()) // no owned purchases: not subscribed
        val observer = AppHost.purchaseObserver()
        listenToPurchases()
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val network = (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetwork
        connectivity.setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        // Offline, exactly one error is expected (single() fails otherwise), and the result
        // carries error_id 0.
        observer.shouldPurchaseSubscription(mapOf("name" to "1motrial"), activity)
        assertEquals(mapOf("error_message" to "No internet connection", "error_id" to 1), errors.single())
        assertEquals(mapOf("1motrial" to mapOf("success" to false, "error_id" to 0, "error_message" to "Purchase error")), results.last())
        // The Analytic stub logs parameters through a TreeMap, so keys come sorted and place
        // always precedes source.
        assertEquals("IAP.buy {place=start, source=start_offer}", AppHost.events().last())

        // Online but with no product to sell: no new error, error_id 1 in the result, and no store
        // screen is started.
        connectivity.setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().apply { shadowOf(this).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        observer.shouldPurchaseSubscription(mapOf("name" to "1motrial"), activity)
        assertEquals(1, errors.size)
        assertEquals(mapOf("1motrial" to mapOf("success" to false, "error_id" to 1, "error_message" to "Purchase error")), results.last())
        assertEquals(false, subscribed())
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun `with products the store's result decides success, failure, owned, cancel`() {
        // 1motrial has a free trial period, so hasTrial is expected true in the crosspromo
        // preferences; the buys below use 1mosale.
        Iap.products = listOf(ProductInfo("1motrial", price = "2.99", subFreeTrialPeriod = "P7D"), ProductInfo("1mosale", price = "4.99"))
        val activity = AppHost.launchPastOffer()
        assertEquals("{\"hasTrial\": true }", app.getSharedPreferences(PreferenceStorage.CROSSPROMO_FS_ENVIRONMENT, Context.MODE_PRIVATE).getString("trial", null))
        val observer = AppHost.purchaseObserver()
        listenToPurchases()
        Ecosystem.setOfferPlace("premium")
        // The SadManager stub shows no ads, so the offer's appearance is fired by hand; the place
        // set just before goes into the event.
        AppHost.adListener().fullScreenContentWillAppear("subscription", "1")
        assertEquals("offer.Show {place=premium, source=subscription}", AppHost.events().last())

        // Asks to buy 1mosale, takes the store screen the app started, answers it with the given
        // code and message and returns the last analytics event; started is null and throws if no
        // screen was opened.
        fun buy(returnCode: Int?, errMsg: String = ""): String {
            observer.shouldPurchaseSubscription(mapOf("name" to "1mosale"), activity)
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(IapClient.ACTION_PURCHASE, started.intent.action)
            val data = Intent().putExtra("errMsg", errMsg)
            // Without returnCode the IapClient stub reads ORDER_STATE_CANCEL (60000), which should
            // give the cancel event.
            if (returnCode != null) data.putExtra("returnCode", returnCode)
            observer.onOfferActivityResult(started.requestCode, Activity.RESULT_OK, data)
            return AppHost.events().last()
        }

        // ORDER_STATE_FAILED (-1) is expected as error_id 6 with the store's message;
        // ORDER_PRODUCT_OWNED (60051) also counts as an error, not a purchase.
        assertEquals("IAP.buy.error {place=premium, source=subscription}", buy(OrderStatusCode.ORDER_STATE_FAILED, "declined"))
        assertEquals(mapOf("1mosale" to mapOf("success" to false, "error_id" to 6, "error_message" to "declined")), results.last())
        assertEquals("IAP.buy.error {place=premium, source=subscription}", buy(OrderStatusCode.ORDER_PRODUCT_OWNED, "owned"))
        assertEquals("IAP.buy.cancel {place=premium, source=subscription}", buy(null))
        // A cancel reports error_id 1 with the empty message sent.
        assertEquals(mapOf("1mosale" to mapOf("success" to false, "error_id" to 1, "error_message" to "")), results.last())
        assertEquals(false, subscribed())

        // Success alone is expected to turn the subscription on, although no inAppPurchaseData
        // extra is sent and Iap still owns nothing.
        assertEquals("IAP.buy.success {place=premium, source=subscription}", buy(OrderStatusCode.ORDER_STATE_SUCCESS))
        assertEquals(mapOf("1mosale" to mapOf("success" to true)), results.last())
        assertEquals(true, subscribed())
    }

    @Test
    fun `the start offer logs its own events, holds the timer while open and moves on when closed`() {
        val activity = AppHost.launch()
        val ads = AppHost.adListener()
        ads.fullScreenContentWillAppear("start_offer", "1")
        assertEquals("offer.Show {place=start, source=start_offer}", AppHost.events().last())
        // 12 s pass while the offer is open and it stays on screen; the screen changes only once
        // it closes.
        AppHost.idle(12_000)
        assertTrue(AppHost.screen(activity) is StartOfferFragment)

        ads.fullScreenContentDidDisappear("start_offer")
        assertEquals("offer.Close {place=start, source=start_offer}", AppHost.events().last())
        AppHost.idle()
        assertTrue(AppHost.screen(activity) is BluetoothFragment)

        // Closing another kind of full-screen content logs its own place and source but leaves the
        // screen where it is.
        Ecosystem.setOfferPlace("cycle")
        ads.fullScreenContentDidDisappear("interstitial")
        assertEquals("offer.Close {place=cycle, source=interstitial}", AppHost.events().last())
        AppHost.idle()
        assertTrue(AppHost.screen(activity) is BluetoothFragment)
    }

    @Test
    fun `a used trial is not offered again`() {
        // Same trial product as above, but the owned purchase has trialFlag 1, so hasTrial is
        // expected false and the repository reports no active trial.
        Iap.products = listOf(ProductInfo("1motrial", price = "2.99", subFreeTrialPeriod = "P7D"))
        Iap.ownedPurchases = listOf(valid)
        AppHost.launch()
        assertEquals("{\"hasTrial\": false }", app.getSharedPreferences(PreferenceStorage.CROSSPROMO_FS_ENVIRONMENT, Context.MODE_PRIVATE).getString("trial", null))
        assertFalse(EcosystemDependencyFactory.provideEcosystemRepository(app).isTrialActive.value!!)
    }
}
