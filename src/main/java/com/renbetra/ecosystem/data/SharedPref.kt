/*
 * Persists the subscription flag in SharedPreferences and lets one callback watch its changes
 * through a change listener. That listener is replaced on each registration.
 */
package com.renbetra.ecosystem.data

import android.content.SharedPreferences

class SharedPref(
    private val sharedPreferences: SharedPreferences,
) {

    private var sharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener? =
        null

    fun setSubscriptionPurchased(purchased: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_SUBSCRIPTION_PURCHASED, purchased).apply()
    }

    fun getSubscriptionPurchased(): Boolean {
        return sharedPreferences.getBoolean(KEY_SUBSCRIPTION_PURCHASED, false)
    }

    fun registerPurchaseListener(
        callback: PurchasedCallback
    ) {
        // Removing the previous listener first means only the latest callback stays registered.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)
        // Kept in a field because SharedPreferences holds listeners weakly and unregistering needs
        // this same instance.
        sharedPreferenceChangeListener =  object : SharedPreferences.OnSharedPreferenceChangeListener {
            override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
                // Only the subscription key is forwarded; isTrialActive is never called here.
                if (key == KEY_SUBSCRIPTION_PURCHASED) {
                    callback.isPurchase(sharedPreferences!!.getBoolean(KEY_SUBSCRIPTION_PURCHASED, false))
                }
            }
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)
    }

    fun unregisterPurchaseListener() {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)
    }
}
