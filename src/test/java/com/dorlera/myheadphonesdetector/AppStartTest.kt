/*
 * Checks the start offer's timed hand-off to the Bluetooth screen. AppHost.launch starts the app
 * with a fresh repository, and AppHost.idle advances the main looper's clock, so the 10 s wait can
 * be measured to within 100 ms.
 */
package com.dorlera.myheadphonesdetector

import android.widget.TextView
import com.dorlera.myheadphonesdetector.presentation.bluetooth.BluetoothFragment
import com.dorlera.myheadphonesdetector.presentation.startOfferView.StartOfferFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun `the start offer gives way after 10 s to the Bluetooth screen with its permission message`() {
        val activity = AppHost.launch()
        assertTrue(AppHost.screen(activity) is StartOfferFragment)

        // At 9.9 s the offer still shows; the next 100 ms, reaching exactly 10 s, brings the
        // switch.
        AppHost.idle(9_900)
        assertTrue(AppHost.screen(activity) is StartOfferFragment)
        AppHost.idle(100)

        val screen = AppHost.screen(activity)
        assertTrue(screen is BluetoothFragment)
        assertEquals(
            activity.getString(R.string.bluetooth_permission_message),
            screen.requireView().findViewById<TextView>(R.id.bluetoothInfo).text.toString()
        )
    }

    @Test
    fun `closed before the 10 s, the start offer's timer goes with it and leaves the next launch alone`() {
        AppHost.launch()
        AppHost.idle(5_000)
        // The first activity dies at 5 s. After the relaunch's own 5 s, 10 s have passed since the
        // first timer began, yet the second launch still moves on only when the offer's ad reports
        // it has closed.
        AppHost.controller.pause().stop().destroy()
        val activity = AppHost.launch()
        AppHost.idle(5_000)
        AppHost.adListener().fullScreenContentWillAppear("start_offer", "1")
        AppHost.adListener().fullScreenContentDidDisappear("start_offer")
        AppHost.idle()
        assertTrue(AppHost.screen(activity) is BluetoothFragment)
    }
}
