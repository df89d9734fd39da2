/*
 * Guides the user through granting the Bluetooth and fine-location permissions, then waits for
 * system location and Bluetooth to be switched on before telling the fragment to move on. Both
 * viewCreated and buttonClicked end in tryToGoNextScreen once all three permissions are held, and
 * it checks location first, then Bluetooth. When either setting is off, a broadcast receiver is
 * registered on the activity and writes into a MutableLiveData. An observer bound to the
 * activity's lifecycle unregisters that receiver and continues once the value turns true.
 * attachFragment must come before any other call, since every method uses the lateinit fragment.
 */
package com.dorlera.myheadphonesdetector.presentation.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dorlera.myheadphonesdetector.R

class BluetoothFragmentPresenter : BluetoothFragmentContract.Presenter{

    /**
     * Set only by attachFragment, so any other method called first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragment: BluetoothFragmentContract.Fragment
    /**
     * Written by bluetoothReceiver and read by the observer in activateBluetoothObserver. It
     * starts false, so when LiveData first hands that observer the current value, the observer
     * does nothing until a STATE_ON broadcast arrives.
     */
    private var isBluetoothOn = MutableLiveData<Boolean>(false)
    /**
     * Written by locationReceiver, and it starts false. The non-null start value is what lets
     * tryToGoNextScreen dereference value with !!.
     */
    private var isLocationOn = MutableLiveData<Boolean>(false)

    override fun attachFragment(view: BluetoothFragmentContract.Fragment) {
        fragment = view
    }

    override fun viewCreated(context: Context, fragmentActivity: FragmentActivity) {
        // If any permission is missing, only the explanation text is shown, and the button stays
        // visible so buttonClicked can request the permissions.
        if (!isAllPermissionsGranted(context)) {
            fragment.setText(context.getString(R.string.bluetooth_permission_message))
        } else {
            fragment.hideButton(true)
            tryToGoNextScreen(context, fragmentActivity)
        }
    }

    override fun buttonClicked(context: Context, activity: FragmentActivity) {
        // Requests one missing permission at a time, in a fixed order. onRequestResult calls
        // straight back in here, so each answer leads to the next check, and a denied permission
        // is requested again.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermission(Manifest.permission.BLUETOOTH)
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermission(Manifest.permission.BLUETOOTH_ADMIN)
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            fragment.hideButton(true)
            tryToGoNextScreen(context, activity)
        }
    }

    override fun onRequestResult(context: Context, activity: FragmentActivity) {
        buttonClicked(context, activity)
    }

    private fun tryToGoNextScreen(context: Context, activity: FragmentActivity) {
        // Location is checked before Bluetooth. While location is off, the location observer takes
        // over and carries out the Bluetooth check itself once location turns on.
        if (!isLocationEnabled(context)) {
            fragment.setText(context.getString(R.string.enable_location_message))
            activateLocationReceiver(activity)
        } else {
            val bluetoothEnabled = isBluetoothEnabled()
            when {
                bluetoothEnabled != null -> {
                    if (bluetoothEnabled) {
                        fragment.goToNextFragment()
                    } else {
                        // isLocationOn has observers only once activateLocationReceiver has
                        // registered the receiver, and its observer unregisters it as soon as the
                        // value turns true, so it is unregistered here only while still registered.
                        if (isLocationOn.hasObservers() && !isLocationOn.value!!) {
                            activity.unregisterReceiver(locationReceiver)
                        }
                        fragment.setText(context.getString(R.string.enable_bluetooth_message))
                        activateBluetoothObserver(activity)
                    }
                }
                else -> {
                    // A null adapter means the device has no Bluetooth, so the flow ends here with
                    // the button hidden and no receiver registered.
                    fragment.setText(activity.baseContext.getString(R.string.not_available_message))
                    fragment.hideButton(true)
                }
            }
        }
    }

    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // ERROR is the fallback when the extra is missing, so it is handled like any
                    // state other than STATE_ON: the value turns false again and the
                    // enable-Bluetooth text shows again.
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    if (state == BluetoothAdapter.STATE_ON) {
                        isBluetoothOn.value = true
                    } else {
                        isBluetoothOn.value = false
                        fragment.setText(context.getString(R.string.enable_bluetooth_message))
                    }
                }
            }
        }
    }

    private fun activateBluetoothObserver(activity: FragmentActivity) {
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        // Each call registers the receiver and attaches another observer. Because the observer is
        // bound to the activity's lifecycle, LiveData removes it when the activity is destroyed.
        activity.registerReceiver(bluetoothReceiver, filter)
        isBluetoothOn.observe(activity, Observer {
            if (it) {
                // The receiver is dropped before navigating, so later state broadcasts no longer
                // update the value or the text.
                activity.unregisterReceiver(bluetoothReceiver)
                fragment.goToNextFragment()
            }
        })
    }

    private val locationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action){
                LocationManager.MODE_CHANGED_ACTION -> {
                    // The same overall location setting as tryToGoNextScreen checks, so a mode
                    // without GPS counts as on too.
                    isLocationOn.value =  isLocationEnabled(context)
                }
            }
        }
    }

    private fun activateLocationReceiver(activity: FragmentActivity) {
        val filter = IntentFilter(LocationManager.MODE_CHANGED_ACTION)
        activity.registerReceiver(locationReceiver, filter)
        isLocationOn.observe(activity, Observer {
            if(it){
                activity.unregisterReceiver(locationReceiver)
                // The Bluetooth text is set first so that it stays shown if Bluetooth is off and
                // the Bluetooth observer takes over.
                fragment.setText(activity.baseContext.getString(R.string.enable_bluetooth_message))
                val bluetoothEnabled = isBluetoothEnabled()
                // With a null adapter nothing more happens here, whereas tryToGoNextScreen shows
                // the not-available message and hides the button in that case.
                when{
                    bluetoothEnabled != null -> {
                        when{
                            bluetoothEnabled -> fragment.goToNextFragment()
                            else -> activateBluetoothObserver(activity)
                        }
                    }
                }
            }
        })
    }

    /**
     * Returns null when the device has no default adapter, otherwise whether that adapter is
     * switched on.
     */
    private fun isBluetoothEnabled(): Boolean? =
        when (BluetoothAdapter.getDefaultAdapter()) {
            null -> null
            else -> BluetoothAdapter.getDefaultAdapter().isEnabled
        }

    /**
     * Checks the same three permissions that buttonClicked requests, and in the same order.
     */
    private fun isAllPermissionsGranted(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    private fun isLocationEnabled(context: Context): Boolean {
        // From API 28 LocationManager exposes the setting directly. Older versions read
        // LOCATION_MODE, where any value but LOCATION_MODE_OFF means some location mode is active.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            lm.isLocationEnabled
        } else {
            val locationMode = Settings.Secure.getInt(
                    context.contentResolver,
                    Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF)

            locationMode != Settings.Secure.LOCATION_MODE_OFF
        }
    }

}
