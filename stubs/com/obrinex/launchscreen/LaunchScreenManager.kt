// Stand-in for the app maker's launch screen SDK: keeps the custom launch layout it is given; it
// shows no launch screen of its own.
package com.obrinex.launchscreen

import com.obrinex.launchscreen.ui.CustomLayout

object LaunchScreenManager {
    var customLayout: CustomLayout? = null
        private set

    fun setCustomFragment(layout: CustomLayout) {
        customLayout = layout
    }
}
