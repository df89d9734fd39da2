/*
 * Acts as the view side of the Bluetooth permission screen. The presenter and binding are built in
 * onCreate, so onCreateView only returns the ready root. Once the view exists, clicks, view
 * creation and permission results go to the presenter. The presenter drives the screen back
 * through setText, hideButton, requestPermission and goToNextFragment.
 */
package com.dorlera.myheadphonesdetector.presentation.bluetooth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.dorlera.myheadphonesdetector.databinding.FragmentBluetoothBinding

class BluetoothFragment : Fragment(), BluetoothFragmentContract.Fragment {
    private lateinit var binding: FragmentBluetoothBinding
    private lateinit var navController: NavController
    private lateinit var presenter: BluetoothFragmentContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = BluetoothFragmentPresenter()
        presenter.attachFragment(this)
        binding = FragmentBluetoothBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // navController is set before presenter.viewCreated runs, so the presenter may call
        // goToNextFragment from there; calling it before onViewCreated would hit an uninitialised
        // lateinit.
        navController = findNavController()

        binding.bluetoothPermissionButton.setOnClickListener {
            presenter.buttonClicked(requireContext(), requireActivity())
        }

        // The same entry point as the button click, so the presenter can decide the initial text
        // and button state as soon as the view appears.
        presenter.viewCreated(requireContext(), requireActivity())
    }


    override fun requestPermission(permission: String) {
        // Request code should be an int constant relevant to your app-specific context.
        val requestCodeSpecificToThisRequest = 1

        // Request the permission.
        // The callback method gets the result of the request.
        requestPermissions(
            arrayOf(permission),
            requestCodeSpecificToThisRequest
        )
    }

    /**
     * The request code, permissions and grant results are not passed on; the presenter gets only
     * the context and activity for every permission result.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onRequestResult(requireContext(), requireActivity())
    }


    override fun setText(text: String) {
        binding.bluetoothInfo.text = text
    }

    /**
     * true gives GONE, so the button also frees its layout space; false restores VISIBLE.
     */
    override fun hideButton(hide: Boolean) {
        if (hide) {
            binding.bluetoothPermissionButton.visibility = View.GONE
        } else {
            binding.bluetoothPermissionButton.visibility = View.VISIBLE
        }

    }

    override fun goToNextFragment() {
        navController.navigate(BluetoothFragmentDirections.actionBluetoothFragmentToDevicesListFragment())
    }


}
