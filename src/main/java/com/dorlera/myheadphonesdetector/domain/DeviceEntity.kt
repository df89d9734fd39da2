/*
 * A mutable, parcelable record of one device's name, type, connection flags, optional address,
 * signal values and deleting state; the defaults fill in any field left out.
 */
package com.dorlera.myheadphonesdetector.domain

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeviceEntity(
    var name: String = "Unknown",
    var type: String = "unknown",
    var wasConnected: Boolean = false,
    var isConnected: Boolean = false,
    var address: String? = null,
    var signalDistance: Double = 100.0,
    var signalTypeOfStrength: Int = 0,
    var isDeleting: Boolean = false
) : Parcelable
