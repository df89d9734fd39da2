/*
 * Pairs the two roles of the Bluetooth permission screen. The fragment passes events to the
 * presenter with a context and activity, and the presenter answers through the Fragment callbacks.
 */
package com.dorlera.myheadphonesdetector.presentation.bluetooth

import android.content.Context
import androidx.fragment.app.FragmentActivity

interface BluetoothFragmentContract {
    interface Presenter {
        fun viewCreated(context: Context, fragmentActivity: FragmentActivity)
        fun onRequestResult(context: Context, activity: FragmentActivity)

        fun buttonClicked(context: Context, activity: FragmentActivity)
        /**
         * Here Fragment resolves to the nested Fragment interface below, not androidx's Fragment,
         * which is why BluetoothFragment passes itself.
         */
        fun attachFragment(view: Fragment)
    }

    interface Fragment {
        fun requestPermission(permission: String)
        fun setText(text: String)

        fun hideButton(hide: Boolean)

        fun goToNextFragment()
    }
}
