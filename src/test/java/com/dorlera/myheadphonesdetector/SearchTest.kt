/*
 * Follows a device from the list into the hot-and-cold search and beyond. The fields build paired
 * headphones whose GATT connection reads -20 and a TV with no GATT reading. The @Before method
 * pairs the headphones as connected, lands on the devices list and reports the TV found at -40.
 * The search method taps a row and then settles, because the app's coroutines post from other
 * threads. The back method goes through the back dispatcher so the navigation handlers run as they
 * would for the system back key.
 */
package com.dorlera.myheadphonesdetector

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.dorlera.myheadphonesdetector.domain.DeviceEntity
import com.dorlera.myheadphonesdetector.presentation.activity.MainActivity
import com.dorlera.myheadphonesdetector.presentation.congratulations.CongratulationsFragment
import com.dorlera.myheadphonesdetector.presentation.devicesList.DevicesListFragment
import com.dorlera.myheadphonesdetector.presentation.hot_and_cold.HotNColdFragment
import com.renbetra.ecosystem.di.EcosystemDependencyFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val app = RuntimeEnvironment.getApplication()
    private val headphones = AppHost.device("00:11:22:33:44:01", "Buds", 1048, rssi = -20)
    private val tv = AppHost.device("00:11:22:33:44:04", "TV", 1080)
    private lateinit var activity: MainActivity

    @Before
    fun toDevicesList() {
        AppHost.ready()
        AppHost.pair(listOf(headphones), connected = headphones)
        activity = AppHost.launchPastOffer()
        AppHost.found(tv, -40)
    }

    private fun view() = AppHost.screen(activity).requireView()
    private fun text(id: Int) = view().findViewById<TextView>(id).text.toString()
    private fun back() = activity.onBackPressedDispatcher.onBackPressed().also { AppHost.idle() }

    private fun search(listId: Int) {
        AppHost.rows(activity, listId)[0].performClick()
        AppHost.settle()
    }

    @Test
    fun `five searches go through without a subscription, the sixth is blocked, a subscriber has no limit`() {
        // Each of the first five searches opens the search screen with the tapped TV as its Device
        // argument. Each return shows the list with a single item decoration, so re-entering the
        // list does not stack spacing.
        repeat(5) {
            search(R.id.availableDevices)
            assertTrue(AppHost.screen(activity) is HotNColdFragment)
            assertEquals("TV", AppHost.screen(activity).requireArguments().getParcelable<DeviceEntity>("Device")!!.name)
            back()
            assertTrue(AppHost.screen(activity) is DevicesListFragment)
            assertEquals(1, view().findViewById<RecyclerView>(R.id.availableDevices).itemDecorationCount)
        }
        // The number of searches so far is kept in the activity's preferences under
        // device_list_preferences_key.
        assertEquals(5, activity.getPreferences(Context.MODE_PRIVATE).getInt(app.getString(R.string.device_list_preferences_key), 0))

        // With the count at 5 and no subscription, the tap stays on the list and logs block. The
        // offer shown afterwards is logged with the limits place.
        search(R.id.availableDevices)
        assertTrue(AppHost.screen(activity) is DevicesListFragment)
        assertEquals("block", AppHost.events().last())
        AppHost.adListener().fullScreenContentWillAppear("subscription", "1")
        assertEquals("offer.Show {place=limits, source=subscription}", AppHost.events().last())

        // Marking the subscription as bought in the repository the factory provides lifts the
        // limit on the very next tap.
        EcosystemDependencyFactory.provideEcosystemRepository(app).setSubscriptionPurchased(true)
        search(R.id.availableDevices)
        assertTrue(AppHost.screen(activity) is HotNColdFragment)
    }

    @Test
    fun `a device that was connected is polled over GATT, hot within 5 m, cold beyond, circles 500 ms apart`() {
        // The headphones were connected, so their distance comes from GATT: -20 gives 3.9192 m,
        // which is under 5 m, so the screen shows hot.
        search(R.id.pairedDevices)
        assertEquals("Buds", text(R.id.device_name))
        assertEquals(String.format(app.getString(R.string.distance_format), 3.9192), text(R.id.distance))
        assertEquals(app.getString(R.string.hot_text), text(R.id.hot_or_cold_text))
        assertEquals(app.getColor(R.color.hot_text_color), view().findViewById<TextView>(R.id.hot_or_cold_text).currentTextColor)
        assertEquals(View.VISIBLE, view().findViewById<View>(R.id.dividerHotLeft).visibility)
        assertEquals(View.GONE, view().findViewById<View>(R.id.dividerColdRight).visibility)
        assertEquals(app.getString(R.string.hot_message_text), text(R.id.advice))
        val circles = listOf(R.id.circle1, R.id.circle2, R.id.circle3, R.id.circle4).map { view().findViewById<ImageView>(it) }
        assertEquals(R.drawable.ic_hot_circle, shadowOf(circles[3].drawable).createdFromResId)
        // The circles start one at a time: only the first is animated at once, and the second
        // joins 500 ms later.
        assertEquals(listOf(true, false, false, false), circles.map { it.animation != null })
        AppHost.idle(500)
        assertEquals(listOf(true, true, false, false), circles.map { it.animation != null })

        val gatt = shadowOf(headphones).bluetoothGatts.last()
        // The new GATT reading of -40 is picked up within the 4 s that follow: 12.8072 m is beyond
        // 5 m, so the screen turns cold.
        shadowOf(gatt).setRssi(-40)
        AppHost.idle(4_000)
        AppHost.settle()
        assertEquals(String.format(app.getString(R.string.distance_format), 12.8072), text(R.id.distance))
        assertEquals(app.getString(R.string.cold_text), text(R.id.hot_or_cold_text))
        assertEquals(View.VISIBLE, view().findViewById<View>(R.id.dividerColdLeft).visibility)
        assertEquals(View.GONE, view().findViewById<View>(R.id.dividerHotRight).visibility)
        assertEquals(app.getString(R.string.cold_message_text), text(R.id.advice))
        assertEquals(R.drawable.ic_cold_circle, shadowOf(circles[0].drawable).createdFromResId)

        // Leaving by the toolbar's navigation button returns to the list and closes the GATT
        // connection.
        view().findViewById<Toolbar>(R.id.toolbar).getChildAt(0).performClick() // the navigation button
        AppHost.idle()
        assertTrue(AppHost.screen(activity) is DevicesListFragment)
        assertTrue(shadowOf(gatt).isClosed)
    }

    @Test
    fun `any other device is followed by LE scan, its readings averaged each cycle, until back`() {
        val scans = shadowOf(BluetoothAdapter.getDefaultAdapter())
        search(R.id.availableDevices)
        // The TV was never connected, so it is followed by LE scan, and before any scan reading
        // the screen shows cold.
        assertEquals(app.getString(R.string.cold_text), text(R.id.hot_or_cold_text))
        val scan = scans.singleLeScanCallback
        // A reading from another device is ignored and the scan keeps running; a reading from the
        // TV ends this cycle's scan.
        scan.onLeScan(headphones, -10, ByteArray(0))
        AppHost.settle()
        assertEquals(1, scans.leScanCallbacks.size)
        scan.onLeScan(tv, -10, ByteArray(0))
        AppHost.settle()
        assertEquals(0, scans.leScanCallbacks.size)

        // After 4.5 s the cycle's distances are averaged: the -40 from discovery (12.8072 m) and
        // the scan's -10 (1.3352 m) give 7.0712 m, which is still cold. A new scan then starts.
        AppHost.idle(4_500)
        AppHost.settle()
        assertEquals(String.format(app.getString(R.string.distance_format), (12.8072 + 1.3352) / 2), text(R.id.distance))
        assertEquals(app.getString(R.string.cold_text), text(R.id.hot_or_cold_text))
        assertEquals(1, scans.leScanCallbacks.size)
        // The next cycle's -10 reading brings the distance under 5 m, so the screen turns hot.
        scans.singleLeScanCallback.onLeScan(tv, -10, ByteArray(0))
        AppHost.idle(4_500)
        AppHost.settle()
        assertEquals(app.getString(R.string.hot_text), text(R.id.hot_or_cold_text))

        back()
        assertTrue(AppHost.screen(activity) is DevicesListFragment)
        // Leaving stops the scan, and 9 s later, two cycles' worth, no scan has restarted.
        assertEquals(0, scans.leScanCallbacks.size)
        AppHost.idle(9_000)
        assertEquals(0, scans.leScanCallbacks.size)
    }

    @Test
    fun `catch leads to congratulations, whose button and back return to the list for good`() {
        search(R.id.availableDevices)
        // Catch opens the congratulations screen, logs the screen event and starts the confetti
        // animation.
        view().findViewById<View>(R.id.catch_button).performClick()
        AppHost.idle()
        assertTrue(AppHost.screen(activity) is CongratulationsFragment)
        assertEquals("go_to_screen {Name=congrats}", AppHost.events().last())
        assertNotNull(view().findViewById<View>(R.id.confetti).animation)
        view().findViewById<View>(R.id.back_button).performClick()
        AppHost.idle()
        assertTrue(AppHost.screen(activity) is DevicesListFragment)

        // The TV is found again before the second search, so row 0 of the nearby list is the TV.
        AppHost.found(tv, -40)
        search(R.id.availableDevices)
        view().findViewById<View>(R.id.catch_button).performClick()
        AppHost.idle()
        // System back from congratulations also returns to the list, and the congratulations
        // screen is gone for good: a second back finishes the activity instead of showing it
        // again.
        back()
        assertTrue(AppHost.screen(activity) is DevicesListFragment)
        assertNull(view().findViewById<View>(R.id.confetti))
        back()
        assertTrue(activity.isFinishing)
    }
}
