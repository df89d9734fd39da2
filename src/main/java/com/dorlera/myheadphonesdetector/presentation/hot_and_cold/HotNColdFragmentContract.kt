/*
 * Defines the two halves of the hot-and-cold screen. The presenter gets its fragment through
 * attachFragment and receives lifecycle, button and RSSI events. It then drives the fragment
 * through the show, animation and navigation calls.
 */
package com.dorlera.myheadphonesdetector.presentation.hot_and_cold

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.dorlera.myheadphonesdetector.domain.DeviceEntity

interface HotNColdFragmentContract {
    interface Fragment {
        fun startAnimation()
        fun showCold()
        fun showHot()
        fun showType(signalTypeOfStrength: Int)
        fun showDistance(signalDistance: Double)
        fun goToPreviousFragment()
        fun goToNextFragment()
    }

    interface Presenter {
        fun attachFragment(view: Fragment)
        fun onDestroy()
        fun onViewCreated(context: Context, activity: FragmentActivity)
        fun onToolbarBackButtonClicked()
        fun onCatchButtonClicked()
        fun onRssiReaded(rssi: Int)
        fun getDevice(device: DeviceEntity?, activity: FragmentActivity)
    }
}
