/*
 * Connects Huawei HMS in-app subscriptions to the MockPurchaseManager flow. initPurchaseManager
 * must run first: it registers this object as an observer, keeps a weak reference to the activity,
 * publishes a placeholder product list and then loads the real products in the background, which
 * sets isPrice and starts a trial check. A purchase starts in shouldPurchaseSubscription, which
 * stores the product id in valueCurrentSubs and opens the HMS payment screen. The result comes
 * back through onOfferActivityResult and is reported to MockPurchaseManager as a map keyed by that
 * id. OnSubscriptionListener receives trial availability and subscription state.
 */
package com.renbetra.ecosystem.data.purchase

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.util.Log
import android.widget.Toast

import com.obrinex.sadpurchase.MockPurchaseManager
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hmf.tasks.Task
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapApiException
import com.huawei.hms.iap.IapClient
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.huawei.hms.iap.entity.OrderStatusCode
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.ProductInfoReq
import com.huawei.hms.iap.entity.ProductInfoResult
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseIntentResult
import com.renbetra.ecosystem.data.logEvent
import com.brimetor.ecosystem.utils.isInternetAvailable

import java.lang.ref.WeakReference

import org.json.JSONException

private const val TAG = "AdsHelper"
private const val REQUEST_CODE = 4002

/**
 * Purchase manager provided to the ecosystem repository
 */
class PurchaseManagerImpl() : PurchasedManager() {

    /**
     * Assigned only in initPurchaseManager; any method that touches it earlier (placeholder,
     * setSubscriptions, successPurchase, errorPurchase) throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMockPurchaseManager: MockPurchaseManager

    /**
     * Weak so the activity can still be collected; once it is, get() yields null, and that null is
     * what checkTrial, didUpdateSubscriptions and offerActivityResult pass to Iap.getIapClient.
     */
    private var weakMainActivity: WeakReference<Activity>? = null
    /**
     * True only after a product load returns a non-empty list; gotoPay refuses to start a purchase
     * while it is false, including while the load is still pending.
     */
    private var isPrice = false
    /**
     * Optional; when null, the successPayment and failurePayment calls in
     * subscriptionPurchaseDidComplete and errorPurchase are skipped.
     */
    private var onPayment: OnPaymentListener? = null
    /**
     * Receives trial availability from checkTrial and purchased or not-purchased state from the
     * purchase and restore paths.
     */
    private var listener: OnSubscriptionListener? = null
    /**
     * Public analytics values passed as valuePlace and valueSource to every IAP.buy* logEvent
     * call; the defaults equal PLACE_START and START_OFFER.
     */
    var valueOfferPlace = "start"
    var valueOfferSource = "start_offer"

    /**
     * Product id of the purchase in flight, set in shouldPurchaseSubscription and used as the
     * result key when the payment result arrives; empty until the first purchase.
     */
    private var valueCurrentSubs  = ""

    /**
     * Despite the name, this sets the OnSubscriptionListener, not onPayment; passing null detaches
     * it.
     */
    fun setOnPaymentListener(listener: OnSubscriptionListener?) {
        this.listener = listener
    }

    /**
     * Order matters: the manager instance must be assigned before sendProductInfoPlaceholder,
     * which writes to it.
     */
    fun initPurchaseManager(activity: Activity) {
        mMockPurchaseManager = MockPurchaseManager.getInstance()

        // Registers this instance so the observer callbacks overridden below are delivered here.
        mMockPurchaseManager.addObserver(this)

        weakMainActivity = WeakReference(activity)

        // placeholder product info until the real products are loaded
        sendProductInfoPlaceholder()
        // then loading real product info from HMS Core
        // if everything is ok, isPrice value will be true
        loadProducts(activity)
    }

    /**
     * False both when loading failed and while it has not finished yet.
     */
    fun getPrice(): Boolean {
        Log.d("TAG", "getPrice: $isPrice")
        return isPrice
    }

    /**
     * Publishes one entry, name "1motrial" and price "...", in the same name/price map shape that
     * setSubscriptions later uses for real prices.
     */
    private fun sendProductInfoPlaceholder(){
        val subscriptions = ArrayList<Map<String, Any>>()

        val subInfoMap = HashMap<String, Any>()
        subInfoMap["name"] = "1motrial"
        subInfoMap["price"] = "..."

        subscriptions.add(subInfoMap)
        mMockPurchaseManager.setSubscriptions(subscriptions)
    }

    /**
     * Reads the purchase record history of subscriptions and marks the trial as used if any record
     * has trialFlag 1. It then reports isTrialOn && !isTrialUsed to the listener. There is no
     * failure listener, so isTrialActive is never called when the query fails.
     */
    private fun checkTrial(isTrialOn: Boolean) {
        val ownedPurchasesReq = OwnedPurchasesReq()
        ownedPurchasesReq.priceType = IapClient.PriceType.IN_APP_SUBSCRIPTION
        val task: Task<OwnedPurchasesResult> =
            Iap.getIapClient(weakMainActivity?.get()).obtainOwnedPurchaseRecord(ownedPurchasesReq)
        // Local to each call and captured by the success lambda, so every check starts from "not
        // used".
        var isTrialUsed = false
        task.addOnSuccessListener { ownedPurchasesResult ->
            Log.e("AdsHelper", "checkTrial -> Did update result: ${ownedPurchasesResult.inAppPurchaseDataList.size}")

            val inAppPurchaseDataList = ownedPurchasesResult.inAppPurchaseDataList
            for (inAppPurchaseDataJson in inAppPurchaseDataList) {
                try {
                    // A record that fails to parse lands in the catch and does not count as trial
                    // usage.
                    val subPurchaseData = InAppPurchaseData(inAppPurchaseDataJson)

                    val purchaseState = subPurchaseData.purchaseState
                    val isSubValid = subPurchaseData.isSubValid
                    val trialFlag = subPurchaseData.trialFlag

                    if(trialFlag == 1){
                        isTrialUsed = true
                    }

                    Log.e("AdsHelper", "checkTrial -> $inAppPurchaseDataJson TRIAL FLAG: $trialFlag")

                    Log.e("AdsHelper", "checkTrial -> $inAppPurchaseDataJson PURCHASE STATE: $purchaseState")
                    Log.e("AdsHelper", "checkTrial -> $inAppPurchaseDataJson IS SUB VALID: $isSubValid")
                    Log.e("AdsHelper", "_____________________________________________________________")

                } catch (e: Exception) {
                    e.stackTrace
                }
            }

            // Example: a product with a trial period (isTrialOn true) plus one record with
            // trialFlag 1 gives false; with no such record it gives true.
            val isTrailAvailable = isTrialOn && !isTrialUsed

            Log.e("AdsHelper", "checkTrial -> isTrailAvailable = $isTrailAvailable}")
            Log.e("AdsHelper", "checkTrial -> isTrialOn = $isTrialOn}")
            Log.e("AdsHelper", "checkTrial -> isTrialUsed = $isTrialUsed}")

            listener?.isTrialActive(isTrailAvailable)
        }
    }

    /**
     * Requests info for the subscription products. A non-empty result sets isPrice, publishes real
     * prices and, after noting whether any product offers a free trial, chains checkTrial. An
     * empty result or a failure leaves isPrice false and skips the trial check.
     */
    private fun loadProducts(activity: Activity) {
        val iapClient = Iap.getIapClient(activity)
        val task = iapClient.obtainProductInfo(createProductInfoReq())
        task.addOnSuccessListener { result ->
            Log.e("AdsHelper", "RESULT: $result")
            Log.e("AdsHelper", "RESULTS LIST: ${result.productInfoList.size}")
            if (result.productInfoList.isNotEmpty()) {

                isPrice = true

                setSubscriptions(result)

                var isTrial = false
                for (product in result.productInfoList) {
                    // A single product with a non-null trial period is enough to make isTrial
                    // true.
                    if (product.subFreeTrialPeriod != null) {
                        isTrial = true
                    }
                    Log.e("AdsHelper", "Product: ${product.productName}")
                    Log.e("AdsHelper", "Product: ${product.productId}")
                    Log.e("AdsHelper", "Product sale price: ${product.subSpecialPrice}")
                    Log.e("AdsHelper", "Product original local price: ${product.price}")
                    Log.e("AdsHelper", "Product subFreeTrialPeriod: ${product.subFreeTrialPeriod}")
                }
                checkTrial(isTrial)

            } else {
                isPrice = false
            }
        }.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(e: Exception) {
                Log.e("AdsHelper", e.message.toString())

                // Clearing the flag makes a later gotoPay report an error instead of calling HMS;
                // a not-signed-in error is only logged and never retried here.
                isPrice = false
                if (e is IapApiException) {
                    val returnCode = e.statusCode
                    if (returnCode == OrderStatusCode.ORDER_HWID_NOT_LOGIN) {
                        Log.e("AdsHelper", "Please sign in to the app with a HUAWEI ID.")
                    } else {
                        Log.e("AdsHelper", "Err else: ${e.message}")
                    }
                } else {
                    Log.e("AdsHelper", "Err: ${e.message}")
                }
            }
        })
    }

    /**
     * Asks for the subscription price type with ids "1motrial" and "1mosale", the same two keys
     * that subscriptionPurchaseDidComplete looks up.
     */
    private fun createProductInfoReq(): ProductInfoReq {
        val productInfoReq = ProductInfoReq()
        val productIds = ArrayList<String>()

        productInfoReq.priceType = IapClient.PriceType.IN_APP_SUBSCRIPTION
        productIds.add("1motrial")
            productIds.add("1mosale")
        productInfoReq.productIds = productIds

        return productInfoReq
    }

    /**
     * Each map holds name = productId and price = product.price; shouldPurchaseSubscription later
     * reads "name" back as the product id to buy.
     */
    private fun setSubscriptions(products: ProductInfoResult) {
        val subscriptions = ArrayList<Map<String, Any>>()

        for (product in products.productInfoList) {
            val subInfoMap = HashMap<String, Any>()

            subInfoMap["name"] = product.productId
            subInfoMap["price"] = product.price

            subscriptions.add(subInfoMap)
            mMockPurchaseManager.setSubscriptions(subscriptions)
        }
    }

    /**
     * Reports a connection error map (error_id 1) to the mock manager, then a failed purchase with
     * code 0 keyed by "1motrial".
     */
    private fun showNoInternetError() {
        val errorMap = HashMap<String, Any>()
        errorMap["error_message"] = "No internet connection"
        errorMap["error_id"] = 1
        mMockPurchaseManager.setInAppAndSubscriptionError(errorMap)
        errorPurchase(0, "Purchase error", "1motrial")
    }

    /**
     * Code 1 is the same code offerActivityResult uses for a canceled payment.
     */
    private fun showUnKnowError(){
        errorPurchase(1, "Purchase error", "1motrial")
    }

    /**
     * When products never loaded, it reports no internet (code 0) or an unknown error (code 1) and
     * returns without contacting HMS. Otherwise it creates a purchase intent and, if it has a
     * resolution, opens the HMS payment screen with request code 4002. A null result or status, or
     * no resolution, is only logged, so no outcome reaches the mock manager. A failure shows a
     * toast.
     */
    private fun gotoPay(activity: Activity, currentProductId: String) {
        if (!isPrice){
            val isInternetAvailable: Boolean = isInternetAvailable(activity.applicationContext)
            if (!isInternetAvailable){
                showNoInternetError()
            }
            // The two checks are exclusive, so exactly one error is reported before returning.
            if (isInternetAvailable){
                showUnKnowError()
            }
            return
        }

        val iapClient = Iap.getIapClient(activity)
        val task = iapClient.createPurchaseIntent(createPurchaseIntentReq(currentProductId))
        task.addOnSuccessListener(object : OnSuccessListener<PurchaseIntentResult?> {
            override fun onSuccess(result: PurchaseIntentResult?) {
                Log.i("AdsHelper", "createPurchaseIntent, onSuccess")
                if (result == null) {
                    Log.e("AdsHelper", "result is null")
                    return
                }
                val status = result.status
                if (status == null) {
                    Log.e("AdsHelper", "status is null")
                    return
                }
                if (status.hasResolution()) {
                    try {
                        // 4002 must match the request code checked in offerActivityResult, or the
                        // result is ignored.
                        status.startResolutionForResult(activity, 4002)
                    } catch (exp: IntentSender.SendIntentException) {
                        Log.e("AdsHelper", exp.message.toString())
                    }
                } else {
                    Log.e("AdsHelper", "intent is null")
                }
            }
        }).addOnFailureListener(object : OnFailureListener {
            override fun onFailure(e: Exception) {
                Log.e("AdsHelper", e.message.toString())
                Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                if (e is IapApiException) {
                    val returnCode = e.statusCode
                    Log.e(
                        "AdsHelper",
                        "createPurchaseIntent, returnCode: $returnCode"
                    )
                }
            }
        })
    }

    /**
     * The price type must be subscription to match the ids loaded in createProductInfoReq.
     */
    private fun createPurchaseIntentReq(productId: String): PurchaseIntentReq {
        val req = PurchaseIntentReq()
        req.productId = productId
        req.priceType = IapClient.PriceType.IN_APP_SUBSCRIPTION
        req.developerPayload = "test"
        return req
    }

    /**
     * Takes the product id from the map's "name" entry. A null map yields the string "null" as the
     * id, and a null activity throws at activity!!. IAP.buy is logged right after gotoPay returns:
     * before the payment outcome, and also when gotoPay bailed out early.
     */
    override fun shouldPurchaseSubscription(
        subInfoMap: Map<String, Any>?,
        activity: Activity?
    ) {
        Log.e("AdsHelper", "shouldPurchaseSubscription() with a")
        val productId = subInfoMap?.get("name")
        // Stored before gotoPay because offerActivityResult keys the outcome with this value.
        valueCurrentSubs = productId.toString()
        gotoPay(activity!!, productId.toString())

        Log.d(
            "===",
            "event: event = IAP.buy, valueSource = $valueOfferSource, valuePlace = $valueOfferPlace"
        )
        logEvent("IAP.buy", valueSource = valueOfferSource, valuePlace = valueOfferPlace)
    }

    /**
     * resultCode is dropped; the outcome is read only from the intent data.
     */
    override fun onOfferActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        offerActivityResult(requestCode, data)
    }

    /**
     * Acts only on request code 4002, and null data returns without reporting anything. Success
     * marks the stored product as purchased, notifies the listener and logs IAP.buy.success.
     * Failed or already-owned reports error code 6; cancel reports code 1. Any other return code
     * falls through with no report.
     */
    fun offerActivityResult(requestCode: Int, data: Intent?) {
        if (requestCode == 4002) {
            Log.e("AdsHelper", "onActivityResult()")
            if (data == null) {
                Log.e("AdsHelper", "data is null")
                return
            }

            // The constant value 4002 passed in can identify the purchase request initiated by calling the createPurchaseIntent API.
            val info = Iap.getIapClient(weakMainActivity?.get()).parsePurchaseResultInfoFromIntent(data)

            Log.e("AdsHelper", "INFO: ${info.inAppPurchaseData}")

            when (info.returnCode) {

                // Payment is successful.
                OrderStatusCode.ORDER_STATE_SUCCESS -> {
                    successPurchase(valueCurrentSubs)
                    listener?.onSubscriptionPurchased()

                    Log.d(
                        "===",
                        "event: event = IAP.buy.success, valueSource = $valueOfferSource, valuePlace = $valueOfferPlace"
                    )
                    logEvent("IAP.buy.success", valueSource = valueOfferSource, valuePlace = valueOfferPlace)

                    return
                }

                // Payment failed or the product is already owned.
                OrderStatusCode.ORDER_STATE_FAILED, OrderStatusCode.ORDER_PRODUCT_OWNED -> {

                    Log.e("AdsHelper", "FAILED or OWNER")
                    errorPurchase(6, info.errMsg, valueCurrentSubs)

                    Log.d(
                        "===",
                        "event: event = IAP.buy.error, valueSource = $valueOfferSource, valuePlace = $valueOfferPlace"
                    )
                    logEvent("IAP.buy.error", valueSource = valueOfferSource, valuePlace = valueOfferPlace)

                    return
                }

                // Payment is canceled.
                OrderStatusCode.ORDER_STATE_CANCEL -> {
                    Log.e("AdsHelper", "Cancel purchase")
                    Log.e("AdsHelper", "Cancel status: ${info.returnCode}")
                    errorPurchase(1, info.errMsg, valueCurrentSubs)

                    Log.d(
                        "===",
                        "event: event = IAP.buy.cancel, valueSource = $valueOfferSource, valuePlace = $valueOfferPlace"
                    )
                    logEvent("IAP.buy.cancel", valueSource = valueOfferSource, valuePlace = valueOfferPlace)

                    return
                }

            }
        }
    }

    /**
     * Queries the currently owned subscriptions. An empty list reports not purchased. Otherwise
     * the first valid subscription reports purchased and ends the scan, while each invalid one
     * before it reports not purchased. For example [invalid, valid] produces
     * onSubscriptionNotPurchased, then onSubscriptionPurchased. A null list or a failure produces
     * no callback, and entries that fail JSON parsing are skipped.
     */
    override fun didUpdateSubscriptions() {
        Log.e("AdsHelper", "didUpdateSubscriptions()")
        val ownedPurchasesReq = OwnedPurchasesReq()
        ownedPurchasesReq.priceType = IapClient.PriceType.IN_APP_SUBSCRIPTION
        val task = Iap.getIapClient(weakMainActivity?.get()).obtainOwnedPurchases(ownedPurchasesReq)
        task.addOnSuccessListener(object : OnSuccessListener<OwnedPurchasesResult?> {
            override fun onSuccess(ownedPurchasesResult: OwnedPurchasesResult?) {
                Log.e("AdsHelper", "Did update result: $ownedPurchasesResult")
                val inAppPurchaseDataList = ownedPurchasesResult?.inAppPurchaseDataList
                if (inAppPurchaseDataList != null) {
                    Log.e("AdsHelper", "inAppPurchaseDataList.size = ${inAppPurchaseDataList.size}")
                    if (inAppPurchaseDataList.size == 0) {
                        listener?.onSubscriptionNotPurchased()
                    } else {
                        for (inAppPurchaseDataJson in inAppPurchaseDataList) {
                            try {
                                val subPurchaseData = InAppPurchaseData(inAppPurchaseDataJson)
                                val purchaseState = subPurchaseData.purchaseState
                                val isSubValid = subPurchaseData.isSubValid
                                Log.e("AdsHelper", "PURCHASE STATE: $purchaseState")
                                Log.e("AdsHelper", "IS SUB VALID: $isSubValid")

                                if (isSubValid) {
                                    listener?.onSubscriptionPurchased()
                                    return
                                } else {
                                    listener?.onSubscriptionNotPurchased()
                                }
                                continue
                            } catch (e: JSONException) {
                            }
                        }
                    }
                }
            }
        }).addOnFailureListener { e ->
            if (e is IapApiException) {
                Log.e("AdsHelper", "API Exception: ${e.localizedMessage}")
            } else {
                Log.e("AdsHelper", "Else: ${e.localizedMessage}")
            }
        }
    }

    /**
     * Expects a map keyed by product id whose values hold a "success" flag, the shape built by
     * successPurchase and errorPurchase. "1motrial" is checked before "1mosale". Example:
     * {"1mosale": {"success": true}} reports success. A null map, missing keys or success false
     * report failure. A value that is not a HashMap throws ClassCastException, which is swallowed
     * with no callback.
     */
    override fun subscriptionPurchaseDidComplete(result: Map<String, Any>?) {
        Log.e("AdsHelper", "subscriptionPurchaseDidComplete(${result ?: "map is null"})")
        try {
            val dataTrial = result?.get("1motrial") // hard-coded
            val dataSale = result?.get("1mosale")
            Log.e("AdsHelper", "MAP: $result")
            if (dataTrial != null && (dataTrial as HashMap<*, *>)["success"] as Boolean? == true) {
                Log.e("AdsHelper", "subscriptionPurchase() : Success")
                onPayment?.successPayment()
                listener?.onSubscriptionPurchased()
            } else if (dataSale != null && (dataSale as HashMap<*, *>)["success"] as Boolean? == true) {
                Log.e("AdsHelper", "subscriptionPurchase() : Success")
                onPayment?.successPayment()
                listener?.onSubscriptionPurchased()
            } else {
                Log.e("AdsHelper", "subscriptionPurchase() : Failure")
                listener?.onSubscriptionNotPurchased()
                onPayment?.failurePayment()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Wraps {"success": true} under the product id, the shape read by
     * subscriptionPurchaseDidComplete.
     */
    private fun successPurchase(currentInApp : String) {
        val map = HashMap<String, Any>()
        map["success"] = true

        val result = HashMap<String, Any>()
        result[currentInApp] = map

        mMockPurchaseManager.handleSubscriptionPurchaseCompletion(result)
    }

    /**
     * Builds {"success": false, "error_id", "error_message"} under the product id; codes in use
     * are 0 for no internet, 1 for unknown error or cancel, and 6 for failed or already owned.
     */
    private fun errorPurchase(code: Int, errMsg: String, currentInApp : String) {
        val map = HashMap<String, Any>()
        map["success"] = false
        map["error_id"] = code
        map["error_message"] = errMsg

        val result = HashMap<String, Any>()
        onPayment?.successPayment()
        result[currentInApp] = map

        mMockPurchaseManager.handleSubscriptionPurchaseCompletion(result)
    }

    /**
     * Replaces the activity reference and reloads products without registering the observer again;
     * initPurchaseManager must have run, since a successful load writes to the mock manager.
     */
    fun reInitPurchaseManager(activity: Activity) {
        weakMainActivity = WeakReference(activity)
        loadProducts(activity)
    }

    interface OnPaymentListener {
        fun successPayment()
        fun failurePayment()
    }

    /**
     * isTrialActive comes only from checkTrial; purchased and not-purchased come from
     * didUpdateSubscriptions, offerActivityResult and subscriptionPurchaseDidComplete.
     */
    interface OnSubscriptionListener {
        fun onSubscriptionPurchased()
        fun onSubscriptionNotPurchased()
        fun isTrialActive(trialAvailable: Boolean)
    }

}
