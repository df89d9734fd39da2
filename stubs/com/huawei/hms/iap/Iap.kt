// Stand-in for Huawei's in-app purchase SDK (billing). It answers unpaid: no products and no owned
// purchases unless a test's own call sets them here.
package com.huawei.hms.iap

import android.app.Activity
import com.huawei.hms.iap.entity.ProductInfo

object Iap {
    /** Products the store offers: none unless a test sets them. */
    var products: List<ProductInfo> = emptyList()

    /** Owned purchases, each an InAppPurchaseData JSON: none unless a test sets them. */
    var ownedPurchases: List<String> = emptyList()

    fun getIapClient(activity: Activity?): IapClient = IapClient()
}
