/*
 * Drives a hot-and-cold proximity view by turning Bluetooth signal-strength readings into a
 * distance held in LiveData, whose observer shows that distance and a hot or cold state on the
 * fragment. getDevice must run before onViewCreated, because it sets the lateinit currentDevice
 * and registers the observer. Devices marked wasConnected are polled through a GATT client every
 * 4.5 seconds. Other devices are found by repeated LE scans, whose readings a separate animation
 * loop averages. The loopIsOn flag gates every repeat, and onDestroy clears it and releases the
 * GATT client, the scan and the observer.
 */
package com.dorlera.myheadphonesdetector.presentation.hot_and_cold

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dorlera.myheadphonesdetector.domain.DeviceEntity
import com.dorlera.myheadphonesdetector.util.rssiToDistance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HotNColdPresenter: HotNColdFragmentContract.Presenter {
    private var fragment: HotNColdFragmentContract.Fragment? = null
    /**
     * Holds readings waiting to be averaged. After each average it holds only that average, which
     * then counts as one sample in the next pass.
     */
    private var listOfDistance: MutableList<Double> = mutableListOf()
    private lateinit var currentDevice: DeviceEntity
    /**
     * Starts at 100.0 before any reading, and getDevice overwrites it with the device's stored
     * distance.
     */
    private var distance = MutableLiveData(100.0)
    /**
     * Each rescheduled scan, animation step and RSSI poll checks this flag only after its delay.
     * Clearing it stops the repeats once their current wait ends.
     */
    private var loopIsOn = false
    private lateinit var stopScan: Runnable
    private lateinit var startScan: Runnable
    private var gatt: BluetoothGatt? = null
    private var observer: Observer<Double>? = null

    override fun attachFragment(view: HotNColdFragmentContract.Fragment) {
        fragment = view
    }

    override fun getDevice(device: DeviceEntity?, activity: FragmentActivity) {
        currentDevice = device?:DeviceEntity()
        // The observer is registered after this value is set, so it receives the stored distance
        // once the activity is active, and the view shows the last known value first.
        distance.value = currentDevice.signalDistance

        val observer = Observer<Double> {
            currentDevice.signalDistance = it
            fragment?.showDistance(currentDevice.signalDistance)
            // Example: 4.2 and exactly 5.0 show hot, while 5.1 shows cold.
            if (currentDevice.signalDistance <= 5.0) {
                fragment?.showHot()
            } else {
                fragment?.showCold()
            }
        }
        distance.observe(activity, observer)
        this.observer = observer
        listOfDistance.add(currentDevice.signalDistance)
    }

    override fun onViewCreated(context: Context, activity: FragmentActivity) {
        loopIsOn = true
        getRssi(currentDevice, context, activity)
    }

    override fun onCatchButtonClicked() {
        loopIsOn = false
        fragment?.goToNextFragment()
    }

    override fun onToolbarBackButtonClicked() {
        loopIsOn = false
        fragment?.goToPreviousFragment()
    }

    override fun onRssiReaded(rssi: Int) {
        // The GATT callback can arrive off the main thread, and LiveData.value may only be set on
        // the main thread, so the update is dispatched there.
        CoroutineScope(Dispatchers.Main).launch {
            distance.value = rssiToDistance(rssi)
        }
    }

    private fun getRssi(device: DeviceEntity, context: Context, activity: FragmentActivity) {

        if (currentDevice.wasConnected) {
            val bluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            val remoteDevice = bluetoothAdapter.getRemoteDevice(device.address)
            val gattCallback = object : BluetoothGattCallback() {
                override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
                    onRssiReaded(rssi)
                    super.onReadRemoteRssi(gatt, rssi, status)
                }
            }
            // autoConnect set to true lets the stack connect whenever the device becomes available
            // instead of making a single attempt; the client is kept so onDestroy can close it.
            val gatt = remoteDevice.connectGatt(context, true, gattCallback)
            this.gatt = gatt

            this.loop(device, gatt)
        } else {
            val scanCallback =
                BluetoothAdapter.LeScanCallback { bleDevice, rssi, _ ->
                    CoroutineScope(Dispatchers.Main).launch {
                        // The scan reports every nearby device, so only readings from the chosen
                        // address are stored, and the first match stops the scan.
                        if (bleDevice.address == currentDevice.address) {
                            listOfDistance.add(rssiToDistance(rssi))
                            stopScan.run()
                        }
                    }
                }
            startScan = Runnable {
                BluetoothAdapter.getDefaultAdapter().startLeScan(scanCallback)
            }
            // Stop scanning after a match and restart it after a pause while the loop is on
            stopScan = Runnable {
                BluetoothAdapter.getDefaultAdapter().stopLeScan(scanCallback)
                // The restart is checked against loopIsOn only after the pause, which is the same
                // 4500 ms used by the animation and polling loops.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (loopIsOn) {
                        startScan.run()
                    }
                }, 4500L)
            }
            if (loopIsOn) {
                startScan.run()
                CoroutineScope(Dispatchers.Main).launch {
                    startAnimation()
                }
            }
        }
    }

    private fun startAnimation() {
        CoroutineScope(Dispatchers.IO).launch {
            CoroutineScope(Dispatchers.Main).launch {
                // Average the collected readings into a single distance
                if (listOfDistance.size > 1) {
                    var newDistance = 0.0
                    for (number in listOfDistance) {
                        newDistance += number
                    }
                    distance.value = newDistance / listOfDistance.size
                    // Example: readings 10.0, 6.0 and 2.0 average to 6.0, and the list restarts as
                    // [6.0]. A single stored value is skipped because it is already its own
                    // average.
                    listOfDistance = mutableListOf(distance.value!!)
                }
                fragment?.startAnimation()
                delay(4500)
                if (loopIsOn) {
                    // Each step launches a new coroutine instead of looping in place.
                    startAnimation()
                }
            }
        }
    }

    private fun loop(device: DeviceEntity, gatt: BluetoothGatt) {
        CoroutineScope(Dispatchers.IO).launch {
            CoroutineScope(Dispatchers.Main).launch {
                // The client reconnects before each poll while the entity reports it is not
                // connected. The RSSI answer comes back through onReadRemoteRssi, which passes it
                // to onRssiReaded.
                if (!device.isConnected) {
                    gatt.connect()
                }
                gatt.readRemoteRssi()
                fragment?.startAnimation()
                delay(4500)
                if (loopIsOn) {
                    loop(device, gatt)
                }
            }
        }
    }

    /**
     * Ends the loops and releases the GATT client, the LE scan and the distance observer.
     */
    override fun onDestroy() {
        loopIsOn = false
        fragment = null
        // gatt is null when the scan branch was used.
        gatt?.close()
        // stopScan exists only after the scan branch ran. Running it also posts a delayed restart,
        // which finds loopIsOn already false and does nothing.
        if (::stopScan.isInitialized) stopScan.run()
        observer?.let { distance.removeObserver(it) }
    }

}
