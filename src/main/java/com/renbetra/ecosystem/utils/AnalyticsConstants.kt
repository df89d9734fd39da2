/*
 * Analytics strings: purchase and offer event names, place and source values, and parameter keys.
 */
package com.renbetra.ecosystem.utils

/**
 * START_OFFER and PLACE_START equal the defaults of valueOfferSource and valueOfferPlace in
 * PurchaseManagerImpl.
 */
const val START_OFFER = "start_offer"

const val PLACE_START = "start"
const val PLACE_CYCLE = "cycle"
const val PLACE_LIMITS = "limits"
const val PLACE_PREMIUM = "premium"

const val NAME_MAIN = "main"
const val NAME_SEARCH = "search"

const val NAME_CONGRATS = "congrats"

/**
 * These equal the event names logged literally by PurchaseManagerImpl during a purchase.
 */
const val IAP_BUY = "IAP.buy"
const val IAP_BUY_SUCCESS = "IAP.buy.success"
const val IAP_BUY_CANCEL = "IAP.buy.cancel"
const val IAP_BUY_ERROR = "IAP.buy.error"

const val OFFER_SHOW = "offer.Show"
const val OFFER_CLOSE = "offer.Close"

const val KEY_PLACE = "place"
const val KEY_SOURCE = "source"

const val NAME_KEY = "Name"
