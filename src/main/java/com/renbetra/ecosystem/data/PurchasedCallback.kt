package com.renbetra.ecosystem.data

/**
 * Callback for subscription purchase and trial state changes.
 */
interface PurchasedCallback {
    fun isPurchase(productPurchased:Boolean)
    fun isTrialActive(trialActive:Boolean)
}
