/*
 * Maps RSSI to level 4, 3, 2 or 1 over 0..-25, -25..-70, -70..-85 and -85..-100, and to 0
 * otherwise; shared bounds take the earlier branch, so -25 gives 4.
 */
package com.dorlera.myheadphonesdetector.util

fun getType(rssi: Int): Int {
    return when (rssi) {
        in 0 downTo -25 -> {
            4
        }
        in -25 downTo -70 -> {
            3
        }
        in -70 downTo -85 -> {
            2
        }
        in -85 downTo -100 -> {
            1
        }
        else -> {
            0
        }
    }
}
