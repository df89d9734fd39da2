/*
 * Pins the helper functions' rules with tables of inputs and expected outputs. It covers the
 * connection type read from shadowed network capabilities, RSSI to distance and strength band,
 * Bluetooth class to device name, and date checks compared against java.time arithmetic.
 */
package com.dorlera.myheadphonesdetector

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.brimetor.ecosystem.utils.getConnectionType
import com.brimetor.ecosystem.utils.isInternetAvailable
import com.dorlera.myheadphonesdetector.util.getCurrentDate
import com.dorlera.myheadphonesdetector.util.getType
import com.dorlera.myheadphonesdetector.util.isHalfOfYearPassed
import com.dorlera.myheadphonesdetector.util.rssiToDistance
import com.dorlera.myheadphonesdetector.util.typeOfDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class HelperRulesTest {
    @Test
    fun `connection type follows the active network's first transport`() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetwork
        // Replaces the active network's capabilities with only the given transports, then reads
        // the connection type.
        fun on(vararg transports: Int): Int {
            val capabilities = ShadowNetworkCapabilities.newInstance()
            transports.forEach { shadowOf(capabilities).addTransportType(it) }
            shadowOf(manager).setNetworkCapabilities(network, capabilities)
            return getConnectionType(app)
        }
        assertEquals(0, on())
        assertFalse(isInternetAvailable(app))
        assertEquals(1, on(NetworkCapabilities.TRANSPORT_CELLULAR))
        assertEquals(2, on(NetworkCapabilities.TRANSPORT_WIFI))
        assertEquals(3, on(NetworkCapabilities.TRANSPORT_VPN))
        assertTrue(isInternetAvailable(app))
        // With Wi-Fi and cellular both present the result is 1, the cellular code, not Wi-Fi's 2.
        assertEquals(1, on(NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR))
        // With no active network info, the type falls back to 0.
        shadowOf(manager).setActiveNetworkInfo(null)
        assertEquals(0, getConnectionType(app))
    }

    @Test
    fun `signal rules - distance, strength bands and device classes`() {
        // The Int and Short overloads agree for -50 (19.1112 m). At 0, however, the Int overload
        // gives 0.0, as it does for a positive value such as 7, while the Short overload gives
        // 100.1.
        assertEquals(19.1112, rssiToDistance(-50), 1e-9)
        assertEquals(19.1112, rssiToDistance((-50).toShort()), 1e-9)
        assertEquals(0.0698, rssiToDistance(-1), 1e-9)
        assertEquals(0.0, rssiToDistance(0), 0.0)
        assertEquals(0.0, rssiToDistance(7), 0.0)
        assertEquals(100.1, rssiToDistance(0.toShort()), 0.0)

        // The pairs sit on each band edge: 0 to -25 is 4, -26 to -70 is 3, -71 to -85 is 2, -86 to
        // -100 is 1, and positive values or values below -100 are 0.
        val bands = mapOf(3 to 0, 0 to 4, -25 to 4, -26 to 3, -70 to 3, -71 to 2, -85 to 2, -86 to 1, -100 to 1, -101 to 0)
        assertEquals(bands, bands.mapValues { getType(it.key) })

        val classes = mapOf(256 to "notebook", 260 to "notebook", 268 to "notebook", 1028 to "headphones", 1048 to "headphones",
            516 to "phone", 520 to "phone", 524 to "phone", 532 to "phone", 280 to "watch", 1796 to "watch",
            3 to "ipad", 1080 to "TV", 1056 to "unknown")
        // 1056 is the one class here without a name, and it maps to unknown.
        assertEquals(classes, classes.mapValues { typeOfDevice(it.key) })
    }

    @Test
    fun `dates - today's form and half a year passed across month and year ends`() {
        val today = LocalDate.now()
        assertEquals(today.toString(), getCurrentDate())
        assertTrue(getCurrentDate().matches(Regex("""\d{4}-\d{2}-\d{2}""")))

        // The expected answer is whether the date plus six months falls strictly before today, so
        // a date exactly six months back has not yet passed. The list spans different month
        // lengths and the turn from December to January.
        val dates = listOf(today, today.minusMonths(5), today.minusMonths(7), today.minusYears(2), today.minusMonths(13),
            LocalDate.of(today.year - 1, 12, 31), LocalDate.of(today.year, 1, 1))
        assertEquals(
            dates.map { it.plusMonths(6).isBefore(today) },
            dates.map { isHalfOfYearPassed(it.toString()) }
        )
    }
}
