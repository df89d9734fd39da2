/*
 * Classifies the device's active network by transport into a small integer code. It uses the
 * capabilities API on Android M and later and the older network-info API below that; availability
 * just means a nonzero code.
 */
package com.brimetor.ecosystem.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

/**
 * True for any recognised transport, VPN included; an active network with some other transport
 * gives false.
 */
fun isInternetAvailable(context: Context): Boolean {
    return getConnectionType(context) != 0
}

// Returns 0 when there is no connection, 1 for cellular, 2 for wifi and 3 for VPN.
fun getConnectionType(context: Context): Int {
    var result = 0
    // The nullable cast means a missing service skips the block and leaves the result at 0.
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    cm?.run {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cm.getNetworkCapabilities(cm.activeNetwork)?.run {
                // When several transports are reported, cellular wins over wifi and wifi over VPN.
                result = when {
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 1
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 2
                    hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> 3
                    else -> 0
                }
            }
        } else {
            cm.activeNetworkInfo?.run {
                result = when (type) {
                    ConnectivityManager.TYPE_MOBILE -> 1
                    ConnectivityManager.TYPE_WIFI -> 2
                    ConnectivityManager.TYPE_VPN -> 3
                    else -> 0
                }
            }
        }
    }
    return result
}
