/*
 * Maps a Bluetooth device class value to a short device-type label, returning "unknown" for any
 * value not listed.
 */
package com.dorlera.myheadphonesdetector.util

import android.bluetooth.BluetoothClass.Device

fun typeOfDevice(deviceClass: Int): String {
    val type: String
    // Only the exact constants listed here match; for example, Device.COMPUTER_SERVER is not
    // listed, so it returns "unknown".
    when (deviceClass) {
        Device.COMPUTER_UNCATEGORIZED, Device.COMPUTER_DESKTOP, Device.COMPUTER_LAPTOP -> type = "notebook"
        Device.AUDIO_VIDEO_WEARABLE_HEADSET, Device.AUDIO_VIDEO_HEADPHONES -> type = "headphones"
        Device.PHONE_CORDLESS, Device.PHONE_ISDN, Device.PHONE_SMART, Device.PHONE_CELLULAR -> type = "phone"
        Device.COMPUTER_WEARABLE, Device.WEARABLE_WRIST_WATCH -> type = "watch"
        3 -> type = "ipad"
        Device.AUDIO_VIDEO_VIDEO_MONITOR -> type = "TV"
        else -> {
            type = "unknown"
        }
    }
    return type
}
