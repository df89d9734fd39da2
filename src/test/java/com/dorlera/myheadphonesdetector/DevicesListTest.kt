/*
 * Exercises the devices list with two paired devices: headphones that the headset profile reports
 * connected, and a phone that is not. The @Before method grants everything, builds both devices
 * with the RSSI values their GATT connections will read, and launches past the start offer so the
 * list is the current screen. Tests read rows through AppHost.rows, which idles first so list
 * updates are laid out, and feed discovery through AppHost.found.
 */
package com.dorlera.myheadphonesdetector

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dorlera.myheadphonesdetector.presentation.activity.MainActivity
import com.dorlera.myheadphonesdetector.presentation.devicesList.DevicesListFragment
import com.obrinex.framework.Framework
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DevicesListTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var headphones: BluetoothDevice
    private lateinit var phone: BluetoothDevice
    private lateinit var activity: MainActivity

    @Before
    fun pairedDevicesAndTheList() {
        AppHost.ready()
        // 1048 and 524 are the classes that HelperRulesTest maps to headphones and phone; the rssi
        // argument is what a GATT read of each device returns.
        headphones = AppHost.device("00:11:22:33:44:01", "Buds", 1048, rssi = -30)
        phone = AppHost.device("00:11:22:33:44:02", "Phone", 524, rssi = -90)
        AppHost.pair(listOf(headphones, phone), connected = headphones)
        activity = AppHost.launchPastOffer()
        assertTrue(AppHost.screen(activity) is DevicesListFragment)
    }

    private fun view() = AppHost.screen(activity).requireView()

    private fun rows(id: Int) = AppHost.rows(activity, id)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.icon(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun `paired devices show, connected ones with their strength, and discovery adds each nearby device once`() {
        // Rows keep the bonded set's order, Buds then Phone.
        val (buds, phoneRow) = rows(R.id.pairedDevices)
        assertEquals("Buds", buds.text(R.id.device_name))
        assertEquals(app.getString(R.string.connected_status_text), buds.text(R.id.device_status))
        assertEquals(R.drawable.ic_headphones, buds.icon(R.id.device_type))
        // Buds is connected and reads -30 over GATT, inside the -26 to -70 band that getType rates
        // 3. The unconnected phone gets no status text and strength zero.
        assertEquals(R.drawable.ic_strength_three, buds.icon(R.id.bluetooth_power))
        assertEquals("Phone", phoneRow.text(R.id.device_name))
        assertEquals("", phoneRow.text(R.id.device_status))
        assertEquals(R.drawable.ic_phone, phoneRow.icon(R.id.device_type))
        assertEquals(R.drawable.ic_strength_zero, phoneRow.icon(R.id.bluetooth_power))
        // Every GATT connection opened to read signal strength has been closed again.
        assertTrue(shadowOf(headphones).bluetoothGatts.all { shadowOf(it).isClosed })

        // The watch is found twice, but the list keeps one row and shows the strength of the first
        // report, -20 (band 4), not -80. The TV at -75 falls in band 2.
        AppHost.found(AppHost.device("00:11:22:33:44:03", "Watch", 1796), -20)
        AppHost.found(AppHost.device("00:11:22:33:44:03", "Watch", 1796), -80)
        AppHost.found(AppHost.device("00:11:22:33:44:04", "TV", 1080), -75)
        val nearby = rows(R.id.availableDevices)
        assertEquals(listOf("Watch", "TV"), nearby.map { it.text(R.id.device_name) })
        assertEquals(listOf(R.drawable.ic_strength_four, R.drawable.ic_strength_two), nearby.map { it.icon(R.id.bluetooth_power) })
        assertEquals(listOf(R.drawable.ic_watch, R.drawable.ic_smart_tv), nearby.map { it.icon(R.id.device_type) })

        // Refresh empties the nearby list but leaves the paired rows. It also forgets what was
        // found, so the TV is accepted again.
        view().findViewById<View>(R.id.refreshButton).performClick()
        assertEquals(0, rows(R.id.availableDevices).size)
        assertEquals(listOf("Buds", "Phone"), rows(R.id.pairedDevices).map { it.text(R.id.device_name) })
        AppHost.found(AppHost.device("00:11:22:33:44:04", "TV", 1080), -75)
        assertEquals(listOf("TV"), rows(R.id.availableDevices).map { it.text(R.id.device_name) })
    }

    @Test
    fun `delete mode marks rows, counts them, cancels, and deletes by unpairing`() {
        val toolbar = view().findViewById<View>(R.id.toolbarDeletingLayout)
        val title = { view().findViewById<Toolbar>(R.id.toolbarDeleting).title.toString() }
        // A long click enters delete mode with that row marked. The toolbar title counts the
        // marked rows, and a marked row's type icon becomes a check.
        rows(R.id.pairedDevices)[1].performLongClick()
        assertEquals(View.VISIBLE, toolbar.visibility)
        assertEquals(app.getString(R.string.delete_format, "1"), title())
        assertEquals(R.drawable.ic_check, rows(R.id.pairedDevices)[1].icon(R.id.device_type))

        rows(R.id.pairedDevices)[0].performClick()
        assertEquals(app.getString(R.string.delete_format, "2"), title())
        rows(R.id.pairedDevices)[0].performClick()
        assertEquals(app.getString(R.string.delete_format, "1"), title())
        // In delete mode a click toggles a row; unmarking the last one leaves delete mode and
        // restores that row's type icon.
        rows(R.id.pairedDevices)[1].performClick()
        assertEquals(View.GONE, toolbar.visibility)
        assertEquals(R.drawable.ic_phone, rows(R.id.pairedDevices)[1].icon(R.id.device_type))

        rows(R.id.pairedDevices)[1].performLongClick()
        view().findViewById<View>(R.id.cancel).performClick()
        assertEquals(View.GONE, toolbar.visibility)
        assertEquals(listOf(R.drawable.ic_headphones, R.drawable.ic_phone), rows(R.id.pairedDevices).map { it.icon(R.id.device_type) })

        rows(R.id.pairedDevices)[1].performLongClick()
        // Delete unpairs only the marked phone: its bond goes to BOND_NONE and it leaves the
        // paired list, while the headphones stay bonded.
        view().findViewById<View>(R.id.delete).performClick()
        assertEquals(View.GONE, toolbar.visibility)
        assertEquals(listOf("Buds"), rows(R.id.pairedDevices).map { it.text(R.id.device_name) })
        assertEquals(BluetoothDevice.BOND_NONE, phone.bondState)
        assertEquals(BluetoothDevice.BOND_BONDED, headphones.bondState)
    }

    @Test
    fun `privacy opens the privacy address, and nothing without one`() {
        view().findViewById<View>(R.id.privacy_button).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://privacy.sample-vendor.example/api/v3/privacy/privacy", opened.dataString)

        // An empty configuration leaves no privacy address, so the button starts nothing. The
        // finally block restores the app's own configuration so that tests run after this one see
        // it.
        Framework.init("{}", arrayOf())
        try {
            view().findViewById<View>(R.id.privacy_button).performClick()
            assertNull(shadowOf(activity).nextStartedActivity)
        } finally {
            Framework.init(SsdApplication.appJson, SsdApplication.integrationClass)
        }
    }

    @Test
    fun `premium shows without a subscription and, tapped, presents the offer from the premium place`() {
        val premium = view().findViewById<View>(R.id.premiumButton)
        assertEquals(View.VISIBLE, premium.visibility)
        premium.performClick()
        // The tap only logs present_offer. The premium place is logged once the ad SDK reports
        // that the subscription content is appearing.
        assertEquals("present_offer", AppHost.events().last())
        AppHost.adListener().fullScreenContentWillAppear("subscription", "1")
        assertEquals("offer.Show {place=premium, source=subscription}", AppHost.events().last())
    }
}
