// Stand-in for Huawei's in-app purchase SDK: its request and result entities, with the members
// the app reads or sets.
package com.huawei.hms.iap.entity

import org.json.JSONObject

object OrderStatusCode {
    const val ORDER_STATE_SUCCESS = 0
    const val ORDER_STATE_FAILED = -1
    const val ORDER_STATE_CANCEL = 60000
    const val ORDER_HWID_NOT_LOGIN = 60050
    const val ORDER_PRODUCT_OWNED = 60051
}

class ProductInfoReq {
    var priceType = 0
    var productIds: List<String> = emptyList()
}

class ProductInfo(
    var productId: String = "",
    var productName: String = "",
    var price: String = "",
    var subSpecialPrice: String? = null,
    var subFreeTrialPeriod: String? = null
)

class ProductInfoResult(val productInfoList: List<ProductInfo>)

class OwnedPurchasesReq {
    var priceType = 0
}

class OwnedPurchasesResult(val inAppPurchaseDataList: List<String>)

class PurchaseIntentReq {
    var productId = ""
    var priceType = 0
    var developerPayload = ""
}

class PurchaseIntentResult(val status: com.huawei.hms.support.api.client.Status?)

class PurchaseResultInfo(val returnCode: Int, val errMsg: String, val inAppPurchaseData: String?)

/** Parses a purchase's JSON; throws JSONException when it is not valid JSON. */
class InAppPurchaseData(json: String) {
    private val data = JSONObject(json)
    val purchaseState: Int = data.optInt("purchaseState", -1)
    val isSubValid: Boolean = data.optBoolean("subIsvalid", false)
    val trialFlag: Int = data.optInt("trialFlag", 0)
}
