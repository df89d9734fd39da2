/*
 * Supplies the navigation action that leaves the Bluetooth screen. The private constructor leaves
 * the companion's factory as the only way in.
 */
package com.dorlera.myheadphonesdetector.presentation.bluetooth

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dorlera.myheadphonesdetector.R

class BluetoothFragmentDirections private constructor() {
    companion object {
        /**
         * Returns an action with no arguments, bound to the generated action id.
         */
        fun actionBluetoothFragmentToDevicesListFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_bluetoothFragment_to_devicesListFragment)
    }
}
