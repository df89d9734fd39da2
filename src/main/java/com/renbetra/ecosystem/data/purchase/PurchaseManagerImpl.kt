package com.renbetra.ecosystem.data.purchase

/**
 * Unused in this file.
 */
private const val TAG = "AdsHelper"
private const val REQUEST_CODE = 4002

/**
 * Purchase manager provided to the ecosystem repository
 */
class PurchaseManagerImpl() : PurchasedManager(){
}
