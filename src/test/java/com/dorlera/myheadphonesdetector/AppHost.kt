package com.dorlera.myheadphonesdetector

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH
import android.Manifest.permission.BLUETOOTH_ADMIN
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorlera.myheadphonesdetector.presentation.activity.MainActivity
import com.renbetra.ecosystem.di.EcosystemDependencyFactory
import com.obrinex.sadmanager.SAdManagerListener
import com.obrinex.sadpurchase.MockPurchaseManager
import com.obrinex.sadpurchase.MockPurchaseManagerObserver
import com.obrinex.sadmanager.SadManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowView
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * Robolectric's part as the app's host: launches the manifest's launcher activity (the manifest's
 * application is created first), runs the main looper's clock and reads what the screen shows.
 */
object AppHost {
    /** Drives the lifecycle of the activity that launch last started. */
    lateinit var controller: ActivityController<MainActivity>

    /** Launches the app as a new process would: without the repository an earlier launch built. */
    fun launch(): MainActivity {
        // The repository is kept in a static field that outlives a launch. Clearing it by
        // reflection makes this launch build a new one. The field is found by name, so renaming it
        // breaks every launch here.
        EcosystemDependencyFactory::class.java.getDeclaredField("ecosystemRepository")
            .apply { isAccessible = true }.set(null, null)
        // View animations as Android runs them, not stepped by Robolectric, whose frames advance the clock.
        ShadowView.setUseRealViewAnimations(true)
        // A new controller on each launch, so controller always drives the newest activity and
        // never an older, destroyed one.
        controller = Robolectric.buildActivity(MainActivity::class.java)
        // setup() takes the activity through create, start and resume, so the returned activity
        // already shows its first screen.
        return controller.setup().get()
    }

    /**
     * Advances the main looper's clock by millis and runs every task due by then. The default 0
     * runs only what is already due.
     */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Permissions granted, location and Bluetooth on: the Bluetooth screen moves on at once. */
    fun ready() {
        // All three permissions at once, so the permission button never has a request to make.
        RuntimeEnvironment.getApplication().let { shadowOf(it).grantPermissions(BLUETOOTH, BLUETOOTH_ADMIN, ACCESS_FINE_LOCATION) }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    /** Pairs the devices; the headset profile reports one of them connected. */
    fun pair(devices: List<BluetoothDevice>, connected: BluetoothDevice) {
        devices.forEach {
            // Bonded state on the device itself; the adapter's bonded set is given separately
            // below.
            shadowOf(it).setBondState(BluetoothDevice.BOND_BONDED)
            shadowOf(it).setCreatedBond(true)
        }
        val adapter = shadowOf(BluetoothAdapter.getDefaultAdapter())
        // LinkedHashSet keeps the order of devices, so the paired list shows rows in the order
        // given here.
        adapter.setBondedDevices(devices.toCollection(LinkedHashSet()))
        // The proxy answers equals by identity. Every other call answers with a list holding only
        // connected, which is what getConnectedDevices is read for.
        val headset = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BluetoothProfile::class.java)) { proxy, method, args ->
            if (method.name == "equals") proxy === args[0] else listOf(connected)
        }
        // The app's request for the headset profile is answered with this proxy.
        adapter.setProfileProxy(BluetoothProfile.HEADSET, headset as BluetoothProfile)
    }

    /** Launches the app and lets the start offer's 10 s pass. */
    fun launchPastOffer(): MainActivity = launch().also { idle(10_000) }

    /** A remote device with a name and class; a GATT connection to it reads the given RSSI. */
    fun device(address: String, name: String, deviceClass: Int, rssi: Int = 0): BluetoothDevice =
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).also {
            shadowOf(it).setName(name)
            // BluetoothClass's constructor from the class number is not public, so it is called by
            // reflection.
            shadowOf(it).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass::class.java, ClassParameter.from(Int::class.javaPrimitiveType, deviceClass)))
            // Every GATT connection the app opens to this device reads rssi, 0 unless given.
            shadowOf(it).setGattConnectionInterceptor { gatt -> shadowOf(gatt).setRssi(rssi) }
        }

    /** Lets the coroutines that the app starts on other threads post their work, and runs it. */
    fun settle() = repeat(20) { Thread.sleep(10); idle() }

    /** Discovery reports a nearby device. */
    fun found(device: BluetoothDevice, rssi: Short) {
        // Reaches the receivers the app has registered; idle delivers it before returning.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_RSSI, rssi))
        idle()
    }

    /** The rows a list on the current screen shows. */
    fun rows(activity: MainActivity, id: Int): List<View> {
        // Idle first, so pending adapter changes are laid out before rows are read.
        idle()
        val list = screen(activity).requireView().findViewById<RecyclerView>(id)
        // A row that is not laid out has no view holder and fails the !!, so a list must fit on
        // screen to be read this way.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** The ad SDK's newest listener: the app's current SADManagerImpl. */
    fun adListener(): SAdManagerListener =
        ReflectionHelpers.getStaticField<List<SAdManagerListener>>(SadManager::class.java, "listeners").last()

    /** The purchase SDK's newest observer: the app's current PurchaseManagerImpl. */
    fun purchaseObserver(): MockPurchaseManagerObserver =
        ReflectionHelpers.getField<List<MockPurchaseManagerObserver>>(MockPurchaseManager.getInstance(), "observers").last()

    /** Events the analytics stand-in logged. */
    fun events(): List<String> = ShadowLog.getLogsForTag("Analytic").map { it.msg }

    /** The fragment of the navigation graph's current destination. */
    fun screen(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.fragment)!!.childFragmentManager.fragments.last()

    /** The visible texts of a view tree, in layout order. */
    fun texts(view: View): List<String> = when {
        // A hidden or gone view hides its whole subtree, whatever its children's own visibility.
        view.visibility != View.VISIBLE -> emptyList()
        // Empty texts are dropped, so a blank label adds no line.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
