/*
 * Shows two device lists, paired and available, and sends button taps, row taps and lifecycle
 * events to a presenter. The presenter calls back through the contract methods to fill the lists,
 * to switch the paired list between opening a device and picking devices to delete, to show the
 * delete toolbar, and to read and write a search count and a date in preferences. The binding,
 * presenter and adapters are built in onCreate. onCreateView sets up the lists and preferences,
 * and onViewCreated gets the navigation controller before telling the presenter the screen is
 * ready. Resume and pause are passed on to the presenter.
 */
package com.dorlera.myheadphonesdetector.presentation.devicesList

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorlera.myheadphonesdetector.Ecosystem
import com.dorlera.myheadphonesdetector.R
import com.dorlera.myheadphonesdetector.databinding.FragmentDevicesListBinding
import com.dorlera.myheadphonesdetector.domain.DeviceEntity
import com.renbetra.ecosystem.data.logEvent

class DevicesListFragment : Fragment(), DevicesListFragmentContract.Fragment {

    /**
     * Inflated once in onCreate, so each onCreateView returns the root of this same binding.
     */
    private lateinit var binding: FragmentDevicesListBinding
    /**
     * Assigned in onCreateView, so the four preference methods below work only after the view has
     * been created.
     */
    private lateinit var preferences: SharedPreferences
    /**
     * The paired adapter's tap and long-press callbacks are replaced when the screen moves between
     * normal mode and delete-selection mode.
     */
    private lateinit var pairedDevicesAdapter: MyDeviceRecyclerViewAdapter
    private lateinit var availableDevicesAdapter: MyDeviceRecyclerViewAdapter
    private lateinit var pairedDevices: RecyclerView
    private lateinit var availableDevices: RecyclerView
    private lateinit var navController: NavController
    private lateinit var presenter: DevicesListFragmentContract.Presenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        binding = FragmentDevicesListBinding.inflate(layoutInflater)
        presenter = DevicesListPresenter()
        // The presenter is attached before any listener can fire, because every listener below
        // calls it.
        presenter.attachFragment(this)




        // The two RecyclerView fields are read when the button is tapped, not here, because they
        // are only assigned later in onCreateView.
        binding.refreshButton.setOnClickListener {
            presenter.refresh(requireActivity(), requireContext(), pairedDevices, availableDevices)
        }
        binding.privacyButton.setOnClickListener {
            presenter.privacyButtonClicked(requireContext())
        }


        pairedDevicesAdapter = MyDeviceRecyclerViewAdapter(true)
        availableDevicesAdapter = MyDeviceRecyclerViewAdapter(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {


        // getPreferences gives a private file tied to the hosting activity, so the count and date
        // are shared by everything using that activity.
        preferences = requireActivity().getPreferences(Context.MODE_PRIVATE)
        pairedDevices = binding.pairedDevices
        availableDevices = binding.availableDevices
        pairedDevices.layoutManager = LinearLayoutManager(context)
        availableDevices.layoutManager = LinearLayoutManager(context)

        // Spacing is added only at the bottom and right of each item, using the same dimension in
        // both lists so they look alike. The binding outlives the view, so the spacing is added
        // only the first time.
        if (pairedDevices.itemDecorationCount == 0) pairedDevices.addItemDecoration(
            SpaceItemDecoration(
                0,
                0,
                resources.getDimension(R.dimen.item_decoration).toInt(),
                resources.getDimension(R.dimen.item_decoration).toInt()
            )
        )
        if (availableDevices.itemDecorationCount == 0) availableDevices.addItemDecoration(
            SpaceItemDecoration(
                0,
                0,
                resources.getDimension(R.dimen.item_decoration).toInt(),
                resources.getDimension(R.dimen.item_decoration).toInt()
            )
        )

        // Both toolbar buttons only report to the presenter, which decides how the adapter and
        // toolbar change.
        binding.cancel.setOnClickListener {
            presenter.onCancelDeleting()
        }

        binding.delete.setOnClickListener {
            presenter.onDelete(requireContext())
        }

        binding.privacyButton.setImageDrawable(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_confident))
        binding.premiumButton.setImageDrawable(
            AppCompatResources.getDrawable(requireContext(), R.mipmap.premium)
        )

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // isPremiumActivated returns a nullable Boolean, and only an explicit true hides the
        // button, so null counts as not premium.
        if (Ecosystem.isPremiumActivated() == true) {
            binding.premiumButton.visibility = View.GONE
        } else {
            binding.premiumButton.visibility = View.VISIBLE

            // The click listener is set only while the button is visible, and it is set again on
            // each resume.
            binding.premiumButton.setOnClickListener {
                presenter.premiumButtonClicked(requireContext())
            }

        }

        presenter.onResumed(requireActivity())
    }

    override fun onPause() {
        super.onPause()
        presenter.onPaused(requireActivity(), requireContext())
    }


    /**
     * A null premium state is reported as not purchased.
     */
    override fun isSubscriptionPurchased(): Boolean = Ecosystem.isPremiumActivated() ?: false


    override fun saveSearchesCount(count: Int) {
        // apply writes to disk in the background, but getSearchesCount on the same preferences
        // sees the new value at once.
        val editor = preferences.edit()
        editor.putInt(
            getString(R.string.device_list_preferences_key),
            count
        )
        editor.apply()
    }

    override fun getSearchesCount(): Int {
        // Returns 0 if no count was ever saved.
        return preferences.getInt(
            getString(R.string.device_list_preferences_key),
            0
        )
    }

    override fun onPremiumClick() {
        // The offer place is set before the event is logged. The place is "premium" here, "limits"
        // for a blocked search and "cycle" when the screen opens.
        Ecosystem.setOfferPlace("premium")
        logEvent("present_offer")
    }

    override fun onBlockedSearchClick() {
        Ecosystem.setOfferPlace("limits")
        logEvent("block")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navController = findNavController()
        // Set again each time the view is created, which replaces any place set by an earlier
        // premium or limits click.
        Ecosystem.setOfferPlace("cycle")
        logEvent("go_to_screen", "Name", "main")

        // Runs after navController is assigned, because the presenter may call goToNextFragment.
        presenter.onFragmentCreated(requireActivity(), requireContext())

    }

    override fun goToNextFragment(device: DeviceEntity) {
        // The chosen device goes to the next screen as a navigation argument.
        navController.navigate(
            DevicesListFragmentDirections.actionDevicesListFragmentToHotNColdFragment(
                device
            )
        )
    }


    override fun saveDate(date: String) {
        val editor = preferences.edit()
        editor.putString(
            getString(R.string.date_key),
            date
        )
        editor.apply()
    }

    override fun cancelDeleting() {
        pairedDevicesAdapter.cancelDeleting()
    }

    override fun deleteSelected() {
        pairedDevicesAdapter.deleteSelectedDevices()
    }

    override fun getSavedDate(): String? {
        return preferences.getString(
            getString(R.string.date_key),
            ""
        )
    }


    override fun showDevicesList(list: List<DeviceEntity>) {
        // The adapter is attached before its values are assigned. The cast hands the presenter's
        // list straight to the adapter.
        pairedDevices.adapter = pairedDevicesAdapter
        pairedDevicesAdapter.values = list as MutableList<DeviceEntity>
    }


    override fun showAvailableDevices(list: List<DeviceEntity>) {
        // Tapping an available device goes to the presenter's onItemClicked, which is also the
        // normal-mode tap on paired devices.
        availableDevicesAdapter.onDeviceSelectedCallback = (object :
            ViewHolder.DeviceSelectedCallback {
            override fun onDeviceSelected(device: DeviceEntity) {
                presenter.onItemClicked(device, requireContext())
            }
        })
        availableDevices.adapter = availableDevicesAdapter
        availableDevicesAdapter.values = list as MutableList<DeviceEntity>
    }

    /**
     * The presenter reads this count from the paired adapter, which holds the selection.
     */
    override fun amountOfDeleting(): Int = pairedDevicesAdapter.amountOfDeleting

    override fun showCount(count: Int) {
        // The count is inserted as a string into the delete_format resource, so a count of 3 fills
        // the format's placeholder with "3".
        binding.toolbarDeleting.setTitle(String.format(
            getString(R.string.delete_format),
            count.toString())
        )
    }

    /**
     * Delete-selection mode: a tap goes to checkedItem and a long press to longCheckedItem. Each
     * handler then refreshes the adapter so the list redraws the changed selection.
     */
    override fun changeListenersToDelete() {
        pairedDevicesAdapter.onDeviceSelectedCallback = (object :
            ViewHolder.DeviceSelectedCallback {
            override fun onDeviceSelected(device: DeviceEntity) {

                presenter.checkedItem(device)

                pairedDevicesAdapter.notifyDataSetChanged()
            }
        })
        pairedDevicesAdapter.onDeviceLongSelectedCallback = (object :
            ViewHolder.DeviceLongSelectedCallback {
            override fun onDeviceLongSelected(device: DeviceEntity): Boolean {

                presenter.longCheckedItem(device)
                pairedDevicesAdapter.notifyDataSetChanged()
                // Returning true reports the long press as handled.
                return true
            }
        })
        // Refreshes the list once more right after the callbacks are swapped.
        pairedDevicesAdapter.notifyDataSetChanged()

    }

    override fun changeConnectedDevice(device: DeviceEntity) {
        pairedDevicesAdapter.changeDevice(device)
    }

    /**
     * Normal mode: a tap goes to onItemClicked, and a long press goes to onLongItemClicked, which
     * the presenter can use to start delete-selection mode.
     */
    override fun changeListenersToConnectedDevicesList() {
        pairedDevicesAdapter.onDeviceSelectedCallback = (object :
            ViewHolder.DeviceSelectedCallback {
            override fun onDeviceSelected(device: DeviceEntity) {
                presenter.onItemClicked(device, requireContext())
            }
        })
        pairedDevicesAdapter.onDeviceLongSelectedCallback = (object :
            ViewHolder.DeviceLongSelectedCallback {
            override fun onDeviceLongSelected(device: DeviceEntity): Boolean {
                presenter.onLongItemClicked(device)
                pairedDevicesAdapter.notifyDataSetChanged()
                return true
            }
        })
        pairedDevicesAdapter.notifyDataSetChanged()
    }

    override fun refreshBondedDevicesList() {
        pairedDevicesAdapter.notifyDataSetChanged()
    }

    override fun hideDeleting() {
        // Hiding the layout hides the whole delete toolbar, including its cancel and delete
        // buttons.
        binding.toolbarDeletingLayout.visibility = View.GONE
    }

    override fun showDeleting() {
        binding.toolbarDeletingLayout.visibility = View.VISIBLE
        // The title is reset to the fixed text each time the toolbar is shown, replacing any count
        // set earlier by showCount.
        binding.toolbarDeleting.setTitle(getString(R.string.toolbar_deleting_title_text))
    }
}
