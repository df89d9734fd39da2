/*
 * String constants for event names, screen and argument identifiers, and the subscription product
 * ids.
 */
package com.renbetra.ecosystem.utils

//ADS
//EVENT
const val EVENT_GO_TO_SCREEN = "go_to_screen"


const val EVENT_PREMIUM = "present_offer"
const val EVENT_ADS_CROSS = "cross"
const val EVENT_PRESENT_STANDARD_BANNER = "present_standard_banner"

const val EVENT_LOCK_ELEMENT = "lockElements"
const val EVENT_BLOCK = "block"

const val EVENT_CONTEST = "competition.banner"

//ARG
const val ADD_NEW = "add_new"
const val ADD_LOCKED = "add_locked"
const val EXPORT_LOCKED = "export_locked"
const val COLOR = "color"
const val ICON = "icon"
const val IMAGE = "image"
const val CYCLE = "cycle"
const val PARTNERTASK = "partnertask"
const val START = "start"
const val SUBTASK = "subtask"
const val EXPORT = "export"
const val PREMIUM_CLICK ="premium_click"

//CONST
const val GO_TO_SCREEN = "go_to_screen"
const val MAIN_IDEA = "main_idea"


const val PREMIUM_PLACE ="premium"
/**
 * These two ids must match those requested in createProductInfoReq and looked up in
 * subscriptionPurchaseDidComplete.
 */
const val MONTH_1_SUBSCRIPTION_WITH_TRIAL ="1motrial"
const val MONTH_1_SUBSCRIPTION_WITHOUT_TRIAL ="1mosale"

const val MAP_NAME = "map"

/**
 * Same value as MONTH_1_SUBSCRIPTION_WITH_TRIAL.
 */
const val ONE_MO_TRIAL = "1motrial"
const val PROJECTS_NAME = "projects"
const val SETTINGS_NAME = "settings"
