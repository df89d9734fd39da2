/*
 * Shows a congratulations screen that plays a confetti scaling animation and returns to the device
 * list. The binding is built in onCreate, the animation and presenter in onCreateView, and the
 * listeners, navController and animation start in onViewCreated. The on-screen back button goes
 * through the presenter, which calls goToNextFragment. System back calls goToNextFragment
 * directly. goToNextFragment stops the confetti and navigates.
 */
package com.dorlera.myheadphonesdetector.presentation.congratulations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.dorlera.myheadphonesdetector.R
import com.dorlera.myheadphonesdetector.databinding.FragmentCongratulationsBinding
import com.renbetra.ecosystem.data.logEvent

class CongratulationsFragment : Fragment(), CongratulationsFragmentContract.Fragment {

    private lateinit var binding: FragmentCongratulationsBinding
    private lateinit var presenter: CongratulationsFragmentContract.Presenter
    private lateinit var animation: Animation
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated once, with the fragment's own inflater and no parent, so every
        // later onCreateView call returns this same root view.
        binding = FragmentCongratulationsBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        animation = AnimationUtils.loadAnimation(requireContext(), R.anim.confetti_scaling)
        // A new presenter is created each time the view is created, and it is attached before any
        // click listener can reach it.
        presenter = CongratulationsPresenter()
        presenter.attachFragment(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logEvent("go_to_screen", "Name", "congrats")
        // Registered against this fragment's lifecycle, so system back navigates to the device list
        // instead of popping this screen, and only while this screen is shown.
        this.requireActivity().onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                goToNextFragment()
            }

        })
        // goToNextFragment reads navController, so it must be set here before the user can press
        // either back path.
        navController = findNavController()

        binding.backButton.setOnClickListener { presenter.buttonClicked() }

        binding.confetti.startAnimation(animation)
    }

    override fun goToNextFragment() {
        // The animation is cleared before navigating, so the confetti does not keep running while
        // the screen is left.
        binding.confetti.clearAnimation()
        navController.navigate(CongratulationsFragmentDirections.actionCongratulationsFragmentToDevicesListFragment())
    }
}
