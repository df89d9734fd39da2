/*
 * Estimates distance from an RSSI reading with a quadratic clamped at zero; for example, -50 gives
 * 15.5 + 3.62 - 0.0088, about 19.11. Non-negative input returns 0.0 for Int but 100.1 for Short.
 */
package com.dorlera.myheadphonesdetector.util

// Quadratic approximation of distance from the signal strength
fun rssiToDistance(rssi: Int): Double {
    if (rssi >= 0) {
        return 0.0
    } else {
        val calculated =
            0.0062 * rssi * rssi - 0.0724 * rssi - 0.0088
        return if (calculated < 0) 0.0 else calculated
    }
}

fun rssiToDistance(rssi: Short): Double {
    if (rssi >= 0) {
        return 100.1
    } else {
        val calculated =
            0.0062 * rssi * rssi - 0.0724 * rssi - 0.0088
        return if (calculated < 0) 0.0 else calculated
    }
}
