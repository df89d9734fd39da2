// Stand-in for Huawei's in-app purchase SDK (billing): answers from what Iap holds. The purchase
// screen is the store's, so its result intent carries the outcome (extras "returnCode", "errMsg",
// "inAppPurchaseData"); without one the purchase reads as cancelled.
package com.huawei.hms.iap

import android.content.Intent
import com.huawei.hmf.tasks.Task
import com.huawei.hms.iap.entity.OrderStatusCode
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.ProductInfoReq
import com.huawei.hms.iap.entity.ProductInfoResult
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseIntentResult
import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.huawei.hms.support.api.client.Status

class IapClient {
    object PriceType {
        const val IN_APP_SUBSCRIPTION = 2
    }

    fun obtainProductInfo(req: ProductInfoReq): Task<ProductInfoResult> =
        Task(ProductInfoResult(Iap.products.filter { it.productId in req.productIds }))

    /**
     * Ignores req.priceType; Huawei's client returns only purchases of the requested price type.
     */
    fun obtainOwnedPurchases(req: OwnedPurchasesReq): Task<OwnedPurchasesResult> =
        Task(OwnedPurchasesResult(Iap.ownedPurchases))

    fun obtainOwnedPurchaseRecord(req: OwnedPurchasesReq): Task<OwnedPurchasesResult> =
        Task(OwnedPurchasesResult(Iap.ownedPurchases))

    fun createPurchaseIntent(req: PurchaseIntentReq): Task<PurchaseIntentResult> =
        Task(PurchaseIntentResult(Status(Intent(ACTION_PURCHASE).putExtra("productId", req.productId))))

    fun parsePurchaseResultInfoFromIntent(data: Intent): PurchaseResultInfo = PurchaseResultInfo(
        data.getIntExtra("returnCode", OrderStatusCode.ORDER_STATE_CANCEL),
        data.getStringExtra("errMsg") ?: "",
        data.getStringExtra("inAppPurchaseData")
    )

    companion object {
        const val ACTION_PURCHASE = "com.huawei.hms.iap.PURCHASE"
    }
}
