/*
 * Shows a hot-or-cold search screen for one device. In onCreate it reads a DeviceEntity from the
 * arguments and passes it to a presenter. From then on the presenter drives the screen through the
 * show, animation and navigation callbacks declared here. The binding is created in onCreate, so
 * the presenter can call those callbacks before the view is created. navController is assigned
 * only in onViewCreated, so the navigation callbacks need that step to have run first.
 */
package com.dorlera.myheadphonesdetector.presentation.hot_and_cold

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.dorlera.myheadphonesdetector.Ecosystem
import com.dorlera.myheadphonesdetector.R
import com.dorlera.myheadphonesdetector.databinding.FragmentHotNColdBinding
import com.dorlera.myheadphonesdetector.domain.DeviceEntity
import com.renbetra.ecosystem.data.logEvent

class HotNColdFragment : Fragment(), HotNColdFragmentContract.Fragment {

	// Variables
	private val deviceKey = "Device"
	/**
	 * Inflated in onCreate rather than onCreateView, so it already exists when presenter.getDevice
	 * runs. Each onCreateView returns this same root.
	 */
	private lateinit var binding: FragmentHotNColdBinding
	private lateinit var presenter: HotNColdFragmentContract.Presenter
	/**
	 * Stays null when no arguments are passed; the name and distance texts then fall back to
	 * defaults.
	 */
	private var device: DeviceEntity? = null
	/**
	 * Assigned only in onViewCreated; calling goToPreviousFragment or goToNextFragment before then
	 * throws UninitializedPropertyAccessException.
	 */
	private lateinit var navController: NavController


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding = FragmentHotNColdBinding.inflate(layoutInflater)
		presenter = HotNColdPresenter()
		// Must come before getDevice so the presenter already holds this fragment when it calls
		// back.
		presenter.attachFragment(this)

		arguments?.let {
			// The key must match deviceKey and the "Device" key written by
			// HotNColdFragmentArgs.toBundle; with no arguments device stays null.
			device = it.getParcelable(deviceKey)
		}

		// Receives the device even when it is null, and runs before any view exists.
		presenter.getDevice(device, requireActivity())

		// Back button pressed
		requireActivity().onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
			override fun handleOnBackPressed() {
				presenter.onDestroy()
				// Manually navigate to the previous fragment
				goToPreviousFragment()
			}
		})
	}


	/**
	 * The four circles start 0, 500, 1000 and 1500 ms apart, which staggers the pulses.
	 */
	override fun startAnimation() {
		addAnimation(binding.circle1, 0)
		addAnimation(binding.circle2, 1)
		addAnimation(binding.circle3, 2)
		addAnimation(binding.circle4, 3)
	}


	/**
	 * Each circle loads its own Animation instance, so each listener only changes its own circle.
	 * The circle is visible only while its animation runs. On end it is hidden and its animation
	 * is cleared.
	 */
	private fun addAnimation(circle: ImageView, positionInStartOrder: Int) {
		val anim = AnimationUtils.loadAnimation(requireContext(), R.anim.circle_scalling_and_fading)

		anim.setAnimationListener(object: Animation.AnimationListener {
			override fun onAnimationStart(animation: Animation?) {
				circle.visibility = View.VISIBLE
			}

			override fun onAnimationEnd(animation: Animation?) {
				circle.visibility = View.INVISIBLE
				circle.clearAnimation()
			}

			override fun onAnimationRepeat(animation: Animation?) {}

		})

		// The delay is positionInStartOrder * 500 ms; for example, position 2 starts after 1000 ms
		// on the main thread.
		Handler(Looper.getMainLooper()).postDelayed(object: Runnable {
			override fun run() {
				circle.startAnimation(anim)
			}

		}, (positionInStartOrder * 500L))
	}


	/**
	 * Switches the text, its colour, the visible divider pair, the advice text and all four circle
	 * drawables to the hot set; showCold switches the same views to the cold set.
	 */
	override fun showHot() {
		binding.hotOrColdText.text = getString(R.string.hot_text)
		binding.hotOrColdText.setTextColor(ContextCompat.getColor(requireContext(), R.color.hot_text_color))
		binding.dividerHotLeft.visibility = View.VISIBLE
		binding.dividerHotRight.visibility = View.VISIBLE
		binding.dividerColdLeft.visibility = View.GONE
		binding.dividerColdRight.visibility = View.GONE
		binding.advice.text = getString(R.string.hot_message_text)

		binding.circle1.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_hot_circle))
		binding.circle2.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_hot_circle))
		binding.circle3.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_hot_circle))
		binding.circle4.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_hot_circle))
	}


	override fun showCold() {
		binding.hotOrColdText.text = getString(R.string.cold_text)
		binding.hotOrColdText.setTextColor(ContextCompat.getColor(requireContext(), R.color.cold_text_color))
		binding.dividerHotLeft.visibility = View.GONE
		binding.dividerHotRight.visibility = View.GONE
		binding.dividerColdLeft.visibility = View.VISIBLE
		binding.dividerColdRight.visibility = View.VISIBLE
		binding.advice.text = getString(R.string.cold_message_text)

		binding.circle1.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_cold_circle))
		binding.circle2.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_cold_circle))
		binding.circle3.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_cold_circle))
		binding.circle4.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_cold_circle))
	}


	/**
	 * After a system back press, presenter.onDestroy has already run once in the back callback, so
	 * it runs a second time here.
	 */
	override fun onDestroy() {
		super.onDestroy()
		presenter.onDestroy()
	}


	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Set the toolbar back button
		binding.toolbar.setNavigationIcon(R.drawable.ic_back)

		// Unlike the system back button, this does not pop the back stack directly; the presenter
		// decides what happens.
		binding.toolbar.setNavigationOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				presenter.onToolbarBackButtonClicked()
			}
		})

		return binding.root
	}


	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		Ecosystem.setOfferPlace("cycle")

		logEvent("go_to_screen", "Name", "search")

		navController = findNavController()

		binding.catchButton.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				presenter.onCatchButtonClicked()
			}
		})

		// Shows unknown_name when there is no device.
		binding.deviceName.text = device?.name ?: getString(R.string.unknown_name)
		// -100.0 is the distance shown when there is no device.
		binding.distance.text = String.format(getString(R.string.distance_format), device?.signalDistance ?: -100.0)

		// Runs after navController is set at 157, so presenter callbacks from here on may
		// navigate.
		presenter.onViewCreated(requireContext(), requireActivity())
	}


	/**
	 * Replaces the advice message from showHot or showCold with the raw number.
	 */
	override fun showType(signalTypeOfStrength: Int) {
		binding.advice.text = signalTypeOfStrength.toString()
	}


	override fun goToPreviousFragment() {
		navController.popBackStack()
	}


	override fun showDistance(signalDistance: Double) {
		binding.distance.text = String.format(getString(R.string.distance_format), signalDistance)
	}


	override fun goToNextFragment() {
		navController.navigate(R.id.action_hotNColdFragment_to_congratulationsFragment)
	}

}
