/*
 * Key under which SharedPref stores and watches the purchase flag.
 */
package com.renbetra.ecosystem.data

const val KEY_SUBSCRIPTION_PURCHASED = "KEY_SUBSCRIPTION_PURCHASED"
