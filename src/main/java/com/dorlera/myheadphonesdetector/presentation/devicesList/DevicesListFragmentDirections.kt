/*
 * Builds the navigation action from the device list to HotNColdFragment, carrying the chosen
 * DeviceEntity in the arguments Bundle under the key "Device".
 */
package com.dorlera.myheadphonesdetector.presentation.devicesList

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dorlera.myheadphonesdetector.R
import com.dorlera.myheadphonesdetector.domain.DeviceEntity
import java.io.Serializable

class DevicesListFragmentDirections private constructor() {
    /**
     * As a data class, two actions holding equal devices compare equal.
     */
    private data class ActionDevicesListFragmentToHotNColdFragment(val Device: DeviceEntity) : NavDirections {
        override fun getActionId(): Int = R.id.action_devicesListFragment_to_hotNColdFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Parcelable is checked before Serializable, at runtime against DeviceEntity's class.
            // If DeviceEntity implements neither, the exception is thrown when the arguments are
            // read during navigation, not when the action is created.
            if (Parcelable::class.java.isAssignableFrom(DeviceEntity::class.java)) {
                result.putParcelable("Device", this.Device as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(DeviceEntity::class.java)) {
                result.putSerializable("Device", this.Device as Serializable)
            } else {
                throw UnsupportedOperationException("${DeviceEntity::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        /**
         * The public factory returns the NavDirections interface, so callers never see the private
         * action class.
         */
        fun actionDevicesListFragmentToHotNColdFragment(device: DeviceEntity): NavDirections =
                ActionDevicesListFragmentToHotNColdFragment(device)
    }
}
