/*
 * Supplies, through a companion function, the navigation action from the start offer screen to the
 * Bluetooth screen; the action takes no arguments and the class cannot be instantiated.
 */
package com.dorlera.myheadphonesdetector.presentation.startOfferView

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dorlera.myheadphonesdetector.R

class StartOfferFragmentDirections private constructor() {
  companion object {
    fun actionStartOfferFragmentToBluetoothFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_startOfferFragment_to_bluetoothFragment)
  }
}
