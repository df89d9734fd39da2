/*
 * Presenter for a screen listing Bluetooth devices. It keeps two lists: paired devices, rebuilt by
 * onFragmentCreated and updated when a headset-profile proxy reports connected devices and GATT
 * returns their RSSI; and nearby devices, filled from discovery broadcasts between onResumed and
 * onPaused. Every result goes back through the fragment contract, which also holds the search
 * counter, the purchase state and the delete-selection count. attachFragment must run before any
 * other method, because every other path reads the lateinit fragment. Long clicks start a
 * selection mode, and onDelete unpairs the selected devices.
 */
package com.dorlera.myheadphonesdetector.presentation.devicesList

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.dorlera.myheadphonesdetector.domain.DeviceEntity
import com.dorlera.myheadphonesdetector.util.getType
import com.dorlera.myheadphonesdetector.util.rssiToDistance
import com.dorlera.myheadphonesdetector.util.typeOfDevice
import com.obrinex.gdpr.GDPRManager

class DevicesListPresenter : DevicesListFragmentContract.Presenter {
    /**
     * Set only by attachFragment; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var fragment: DevicesListFragmentContract.Fragment;
    /**
     * Nearby devices from ACTION_FOUND broadcasts, one entry per address, in first-seen order.
     * refresh clears it in place rather than replacing it.
     */
    private var availableDevicesList : MutableList<DeviceEntity> = mutableListOf()
    /**
     * Paired devices. onFragmentCreated and refresh replace the whole list, and connected rows are
     * swapped out by index, so callers should not keep an old reference.
     */
    private var bondedDevicesList : MutableList<DeviceEntity> = mutableListOf()

    override fun attachFragment(view: DevicesListFragmentContract.Fragment) {
        this.fragment = view
    }

    override fun privacyButtonClicked(context: Context) {
        Log.d("===", "on privacy button click")
        // The click does nothing when this URL is null or empty.
        val policy = GDPRManager().privacyUrl;
        Log.d("===", "privacy path = '$policy'")
        if (policy.isNullOrEmpty()) return;
        goToSiteByUri(context, Uri.parse(policy))
    }

    private fun goToSiteByUri(context: Context, uri: Uri) {
        // Opens the URI in whatever app handles ACTION_VIEW for it.
        ContextCompat.startActivity(context, Intent(Intent.ACTION_VIEW, uri), null)
    }

    override fun premiumButtonClicked(context: Context) {
         fragment.onPremiumClick()
    }

    override fun onItemClicked(device: DeviceEntity, context: Context) {
        if (!fragment.isSubscriptionPurchased()) {
            // Without a subscription, a click is allowed while the stored count is at most 4. A
            // count of 4 is allowed and saved as 5; the next click sees 5 > 4 and is blocked
            // without raising the count. Subscribers skip the limit, but their count still grows.
            if (fragment.getSearchesCount() > 4) {
                return fragment.onBlockedSearchClick()
            }
        }
        fragment.saveSearchesCount( fragment.getSearchesCount()+1)
        fragment.goToNextFragment(device = device)
    }

    override fun onLongItemClicked(device: DeviceEntity): Boolean {
        // Enters selection mode with this device marked. check() then shows the count, or leaves
        // the mode if the fragment reports none selected.
        device.isDeleting = true
        fragment.showDeleting()
        fragment.changeConnectedDevice(device)
        fragment.changeListenersToDelete()
        check()
        return true
    }

    /**
     * Unmarks the device and leaves selection mode directly, without asking the fragment for a
     * count.
     */
    override fun longCheckedItem(device: DeviceEntity): Boolean {
        device.isDeleting = false
        fragment.hideDeleting()
        fragment.changeConnectedDevice(device)
        fragment.changeListenersToConnectedDevicesList()
        return true
    }

    override fun checkedItem(device: DeviceEntity) {
        // Toggles the mark. check() decides whether selection mode continues.
        device.isDeleting = !device.isDeleting
        fragment.changeConnectedDevice(device)
        check()
    }

    /**
     * The selected count comes from the fragment, not from the presenter's lists. Zero restores
     * the normal listeners; anything else is shown.
     */
    private fun check() {
        val amountOfDeleting = fragment.amountOfDeleting()
        if (amountOfDeleting == 0 ) {
            fragment.hideDeleting()
            fragment.changeListenersToConnectedDevicesList()
        }
        else { fragment.showCount(amountOfDeleting) }
    }

    override fun onCancelDeleting() {
        fragment.cancelDeleting()
        fragment.hideDeleting()
        fragment.changeListenersToConnectedDevicesList()
    }

    override fun onDelete(context: Context) {
        // Only entries of bondedDevicesList whose isDeleting flag is set are unpaired. An address
        // that the adapter no longer reports as bonded is skipped by the continue.
        for (item in bondedDevicesList) {
            if (item.isDeleting) {
                val found: BluetoothDevice = BluetoothAdapter.getDefaultAdapter().bondedDevices.find {
                    it.address == item.address
                } ?: continue
                removeBond(found)
            }
        }
        // The fragment removes the selected rows even if none of them were unpaired.
        fragment.deleteSelected()
        fragment.hideDeleting()
        fragment.changeListenersToConnectedDevicesList()
    }

    override fun refresh(fragmentActivity : FragmentActivity, context: Context, vararg recycler: RecyclerView) {
        // Asks the adapter to turn on, then rebuilds both lists from scratch.
        BluetoothAdapter.getDefaultAdapter().enable()
        bondedDevicesList = mutableListOf()
        // Cleared in place: the nearby list's adapter shows this same list.
        availableDevicesList.clear()
        // The first notify lets the views drop the cleared rows. The second shows the list rebuilt
        // by onFragmentCreated. Connection state and RSSI arrive later, through the proxy and GATT
        // callbacks.
        recycler.forEach { view ->
            view.adapter?.notifyDataSetChanged()
        }
        onFragmentCreated(fragmentActivity, context);
        recycler.forEach { view ->
            view.adapter?.notifyDataSetChanged()
        }
    }

    override fun onFragmentCreated(fragmentActivity: FragmentActivity, context: Context) {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // Discovery results arrive as ACTION_FOUND broadcasts, which are handled only while
        // broadcastReceiver is registered.
        bluetoothAdapter.startDiscovery()
        val profileListener = object : BluetoothProfile.ServiceListener {
            override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                // For each device connected on the headset profile, the paired entry with the same
                // address is replaced by a connected one. set on the ArrayList does not change its
                // size, so writing by index inside forEach does not break the iteration.
                proxy.connectedDevices.forEach { connectedDevice ->
                    bondedDevicesList.forEach { item ->
                        if (item.address == connectedDevice?.address) {
                            val index = bondedDevicesList.indexOf(item)
                            bondedDevicesList[index] = DeviceEntity(
                                connectedDevice?.name ?: connectedDevice?.address!!,
                                typeOfDevice(connectedDevice?.bluetoothClass?.deviceClass!!),
                                isConnected = true,
                                wasConnected = true,
                                address = connectedDevice.address
                            )
                            // Shows the connected state right away, before any signal reading
                            // exists.
                            this@DevicesListPresenter.fragment.refreshBondedDevicesList()
                            val device =
                                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(
                                    connectedDevice.address
                                )
                            // The RSSI comes back asynchronously, so the row is rebuilt a second
                            // time once the reading is known, this time with a signal type. It can
                            // only be read once the connection is up.
                            val callback = object : BluetoothGattCallback() {
                                // The RSSI read that fills the signal type is started here, once
                                // the link reports STATE_CONNECTED.
                                override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
                                    if (newState == BluetoothProfile.STATE_CONNECTED) gatt?.readRemoteRssi()
                                }

                                override fun onReadRemoteRssi(
                                    gatt: BluetoothGatt?,
                                    rssi: Int,
                                    status: Int
                                ) {
                                    // The reading arrives on a binder thread, possibly after a
                                    // refresh rebuilt the list, so the row is found again by
                                    // address on the main thread. The client is then released.
                                    fragmentActivity.runOnUiThread {
                                        // indexOfFirst gives -1 when the row is gone, for example
                                        // after a refresh dropped the device, and then the reading
                                        // is ignored.
                                        val row = bondedDevicesList.indexOfFirst { it.address == connectedDevice.address }
                                        if (row >= 0) bondedDevicesList[row] = DeviceEntity(
                                            connectedDevice.name ?: connectedDevice.address!!,
                                            typeOfDevice(connectedDevice.bluetoothClass?.deviceClass!!),
                                            isConnected = true,
                                            wasConnected = true,
                                            address = connectedDevice.address,
                                            signalTypeOfStrength = getType(rssi)
                                        )
                                        this@DevicesListPresenter.fragment.refreshBondedDevicesList()
                                    }
                                    gatt?.close()
                                    super.onReadRemoteRssi(gatt, rssi, status)
                                }
                            }
                            // autoConnect is true, so the client keeps trying to connect. Whatever
                            // the direct calls below achieve, the callback above issues its own
                            // read once connected.
                            val gatt = device.connectGatt(context, true, callback)
                            gatt.connect()
                            gatt.readRemoteRssi()
                            gatt.connect()
                        }
                    }
                }
                // The proxy is released once its connected devices, if any, have been matched
                // against the saved list.
                bluetoothAdapter.closeProfileProxy(profile, proxy)
            }

            override fun onServiceDisconnected(profile: Int) {

            }
        }

        // Rebuilt from scratch so devices that are no longer paired drop out; every paired device
        // starts marked not connected until the proxy callback marks the connected ones.
        bondedDevicesList = mutableListOf()
        // Display name falls back to the address when the device has no name.
        bluetoothAdapter.bondedDevices.forEach { device ->
            bondedDevicesList.add(
                DeviceEntity(
                    device.name ?: device.address!!,
                    typeOfDevice(device.bluetoothClass.deviceClass),
                    isConnected = false,
                    address = device.address
                )
            )
        }
        // The proxy arrives asynchronously, so the fragment first receives every paired device as
        // not connected, and onServiceConnected updates them later.
        bluetoothAdapter.getProfileProxy(context, profileListener, BluetoothProfile.HEADSET)
        fragment.showDevicesList(bondedDevicesList)
        fragment.changeListenersToConnectedDevicesList()
    }

     override fun onResumed(fragmentActivity: FragmentActivity) {
        // Paired with onPaused, so broadcasts update the nearby list only while the screen is
        // resumed.
        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        fragmentActivity.registerReceiver(broadcastReceiver, filter)
    }

    override fun onPaused(fragmentActivity: FragmentActivity, context: Context) {
        try {
            // The catch covers a pause with no matching registration, such as a second pause.
            fragmentActivity.unregisterReceiver(broadcastReceiver)
        } catch (e: IllegalArgumentException) {
            // The receiver was not registered.
        }
    }


    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action: String? = intent?.action
            if (BluetoothDevice.ACTION_FOUND == action) {
                val device: BluetoothDevice? =
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                if (device != null) {
                    // Short.MIN_VALUE stands in when the broadcast has no RSSI extra. The same
                    // value feeds both the distance estimate and the strength type.
                    val rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE)
                    // Only the first sighting of an address is kept, so later broadcasts for that
                    // device do not update its distance or strength.
                    addUniq(
                        availableDevicesList,
                        DeviceEntity(
                            device.name ?: device.address,
                            typeOfDevice(device.bluetoothClass.deviceClass),
                            isConnected = false,
                            wasConnected = false,
                            address = device.address,
                            signalDistance = rssiToDistance(rssi),
                            signalTypeOfStrength = getType(rssi.toInt())
                        )
                    )
                    // The whole list is sent on every broadcast, even when addUniq added nothing.
                    fragment.showAvailableDevices(availableDevicesList)
                }
            }
        }
    }


    // Unpairs the paired device with the same address through BluetoothDevice's hidden removeBond.
    private fun removeBond(removed: BluetoothDevice) {
        // Bonded devices are read again here, so an empty or null set unpairs nothing.
        val bondedDevices = BluetoothAdapter.getDefaultAdapter().bondedDevices
        if (!bondedDevices.isNullOrEmpty())
            // removeBond is invoked on each bonded device whose address matches.
            bondedDevices.filter { it.address.equals(removed.address) }.forEach { it.javaClass.getMethod("removeBond").invoke(it) }
    }
    private fun addUniq(list: MutableList<DeviceEntity>, device: DeviceEntity) {
        // Duplicates are judged by address alone, and the first entry wins.
        if (list.none { it.address == device.address }) list.add(device)
    }
}
