/*
 * Drives the Bluetooth screen through its gates: the permission button, the Bluetooth switch,
 * location services and a missing adapter. Each test sets Robolectric's shadow state for
 * permissions, adapter or location before toBluetoothScreen launches the app and waits out the 10
 * s start offer. The answer method then stands in for the system's permission dialog. Adapter and
 * location changes arrive as broadcasts or shadow updates, each followed by AppHost.idle so the
 * app's receivers run before the next assertion.
 */
package com.dorlera.myheadphonesdetector

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH
import android.Manifest.permission.BLUETOOTH_ADMIN
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.dorlera.myheadphonesdetector.presentation.activity.MainActivity
import com.dorlera.myheadphonesdetector.presentation.bluetooth.BluetoothFragment
import com.dorlera.myheadphonesdetector.presentation.devicesList.DevicesListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class BluetoothScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the location service, through which the location test switches location and GPS
     * off and back on.
     */
    private val location = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    /**
     * Fails early if the start offer did not give way after 10 s, so the later assertions are
     * about the Bluetooth screen.
     */
    private fun toBluetoothScreen(): MainActivity {
        val activity = AppHost.launch()
        AppHost.idle(10_000)
        assertTrue(AppHost.screen(activity) is BluetoothFragment)
        return activity
    }

    private fun info(activity: MainActivity) =
        AppHost.screen(activity).requireView().findViewById<TextView>(R.id.bluetoothInfo).text.toString()

    private fun button(activity: MainActivity) =
        AppHost.screen(activity).requireView().findViewById<View>(R.id.bluetooth_permission_button)

    /** Answers the app's last permission request as the system would, granting or denying it. */
    private fun answer(activity: MainActivity, grant: Boolean): String {
        // The request must hold exactly one permission, since single throws otherwise; this also
        // checks that the app asks for permissions one at a time.
        val request = shadowOf(activity).lastRequestedPermission
        val permission = request.requestedPermissions.single()
        if (grant) shadowOf(app).grantPermissions(permission) else shadowOf(app).denyPermissions(permission)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Activity ignores new permission requests while this flag says one is pending. No real
        // dialog ever closes here, so the flag is cleared by hand to let the app's follow-up
        // request go through.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
        activity.onRequestPermissionsResult(request.requestCode, arrayOf(permission), intArrayOf(result))
        AppHost.idle()
        return permission
    }

    @Test
    fun `the button asks each permission in turn, then waits for Bluetooth and moves on`() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val activity = toBluetoothScreen()
        assertEquals(app.getString(R.string.bluetooth_permission_message), info(activity))

        button(activity).performClick()
        AppHost.idle()
        // A denial does not move on: the next request is for BLUETOOTH again. Only a grant
        // advances to BLUETOOTH_ADMIN and then to ACCESS_FINE_LOCATION.
        assertEquals(BLUETOOTH, answer(activity, grant = false))
        assertEquals(BLUETOOTH, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        assertEquals(BLUETOOTH, answer(activity, grant = true))
        assertEquals(BLUETOOTH_ADMIN, answer(activity, grant = true))
        assertEquals(ACCESS_FINE_LOCATION, answer(activity, grant = true))

        assertEquals(View.GONE, button(activity).visibility)
        assertEquals(app.getString(R.string.enable_bluetooth_message), info(activity))
        // Turned on and off again while the app is in the background: the screen still waits.
        AppHost.controller.pause().stop()
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        AppHost.idle()
        AppHost.controller.start().resume()
        AppHost.idle()
        assertTrue(AppHost.screen(activity) is BluetoothFragment)
        // STATE_TURNING_ON is not enough; only STATE_ON moves the screen to the devices list.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON))
        AppHost.idle()
        assertTrue(AppHost.screen(activity) is BluetoothFragment)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        AppHost.idle()
        assertTrue(AppHost.screen(activity) is DevicesListFragment)
    }

    @Test
    fun `with location off it asks for location and waits for the location change, GPS or not`() {
        shadowOf(app).grantPermissions(BLUETOOTH, BLUETOOTH_ADMIN, ACCESS_FINE_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        location.setLocationEnabled(false)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val activity = toBluetoothScreen()
        assertEquals(View.GONE, button(activity).visibility)
        assertEquals(app.getString(R.string.enable_location_message), info(activity))

        // Only the location setting is turned back on while GPS stays off, and that alone lets the
        // screen move on.
        location.setLocationEnabled(true)
        AppHost.idle()
        assertTrue(AppHost.screen(activity) is DevicesListFragment)
    }

    @Test
    fun `without a Bluetooth adapter it says so and hides the button`() {
        shadowOf(app).grantPermissions(BLUETOOTH, BLUETOOTH_ADMIN, ACCESS_FINE_LOCATION)
        // Makes the platform report Bluetooth as unsupported for this test.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        val activity = toBluetoothScreen()
        assertEquals(app.getString(R.string.not_available_message), info(activity))
        assertEquals(View.GONE, button(activity).visibility)
    }
}
