/*
 * Builds the navigation action from the congratulations screen to the device list. The action
 * carries no arguments, so ActionOnlyNavDirections holds only the action id.
 */
package com.dorlera.myheadphonesdetector.presentation.congratulations

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dorlera.myheadphonesdetector.R

class CongratulationsFragmentDirections private constructor() {
    companion object {
        fun actionCongratulationsFragmentToDevicesListFragment(): NavDirections = ActionOnlyNavDirections(
                R.id.action_congratulationsFragment_to_devicesListFragment)
    }
}
