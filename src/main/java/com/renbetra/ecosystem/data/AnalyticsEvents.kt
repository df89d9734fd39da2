/*
 * Forwards named events to the analytics logger, optionally packing one key-value pair or the
 * source and place values into a new map.
 */
package com.renbetra.ecosystem.data

import com.obrinex.analytics.Analytic

fun logEvent(event : String )
{
    Analytic.getLoggerApi().logEvent(event)
}

fun logEvent(event : String, key: String , value:Any)
{

    val map = HashMap<String,Any>()
    map[key]= value

    Analytic.getLoggerApi().logEvent(event,map)

}

fun logEvent(event : String, valueSource: Any, valuePlace: Any)
{

    val map = HashMap<String,Any>()
    map["source"]= valueSource
    map["place"]= valuePlace

    Analytic.getLoggerApi().logEvent(event,map)

}
