/*
 * Declares the view and presenter roles for the device list screen. The fragment side stores a
 * saved date string and a searches count, and shows bonded and available device lists. It also
 * handles a deletion mode (show, hide, count, delete selected, cancel) and the premium hooks. The
 * presenter side receives lifecycle events with the activity and context, plus item clicks and
 * long clicks.
 */
package com.dorlera.myheadphonesdetector.presentation.devicesList

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorlera.myheadphonesdetector.domain.DeviceEntity

interface DevicesListFragmentContract {

    interface Fragment {
        fun isSubscriptionPurchased(): Boolean
        fun changeConnectedDevice(device: DeviceEntity)
        fun goToNextFragment(device: DeviceEntity)
        /**
         * The return type is nullable, so an implementation can report that no date has been
         * stored yet by returning null.
         */
        fun getSavedDate(): String?
        fun getSearchesCount(): Int
        fun saveSearchesCount(count: Int)
        fun saveDate(date: String)
        fun showDevicesList(list: List<DeviceEntity>)
        fun showAvailableDevices(list: List<DeviceEntity>)
        fun refreshBondedDevicesList()
        fun changeListenersToConnectedDevicesList()
        fun changeListenersToDelete()
        fun amountOfDeleting(): Int
        fun onBlockedSearchClick()
        fun onPremiumClick()
        fun showCount(count:Int)
        fun showDeleting()
        fun hideDeleting()
        fun deleteSelected()
        fun cancelDeleting()
    }

    interface Presenter{
        fun premiumButtonClicked(context: Context)
        /**
         * Because recycler is a vararg, callers may pass any number of lists, including none.
         */
        fun refresh(fragmentActivity: FragmentActivity, context: Context, vararg recycler: RecyclerView)
        fun privacyButtonClicked(context: Context)
        fun attachFragment(view: Fragment)
        fun onResumed(fragmentActivity: FragmentActivity)
        fun onPaused(fragmentActivity: FragmentActivity, context: Context)
        fun onFragmentCreated(fragmentActivity: FragmentActivity, context: Context)
        fun onItemClicked(device: DeviceEntity, context: Context)
        /**
         * Long-click handlers return a Boolean, as Android long-click listeners do, to report
         * whether the event was handled.
         */
        fun onLongItemClicked(device: DeviceEntity) : Boolean
        fun checkedItem(device: DeviceEntity)
        fun longCheckedItem(device: DeviceEntity) : Boolean
        fun onCancelDeleting()
        fun onDelete(context: Context)
    }
}
