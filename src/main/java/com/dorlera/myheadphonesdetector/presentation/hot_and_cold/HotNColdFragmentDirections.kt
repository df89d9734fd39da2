/*
 * Supplies, through a companion function, the navigation action from the hot-and-cold screen to
 * the congratulations screen; the action takes no arguments and the class cannot be instantiated.
 */
package com.dorlera.myheadphonesdetector.presentation.hot_and_cold

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dorlera.myheadphonesdetector.R

class HotNColdFragmentDirections private constructor() {
  companion object {
    fun actionHotNColdFragmentToCongratulationsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_hotNColdFragment_to_congratulationsFragment)
  }
}
