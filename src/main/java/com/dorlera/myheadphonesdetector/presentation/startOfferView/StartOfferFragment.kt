/*
 * Shows a start offer screen and then moves on to the Bluetooth screen. Premium users go straight
 * on. Other users wait for an offer to open and close, with a ten-second timer as a fallback. The
 * flags isMoveReady and isOfferShowed are shared by the timer and the ad callback, and they decide
 * which of the two may lead to navigation.
 */
package com.dorlera.myheadphonesdetector.presentation.startOfferView

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.dorlera.myheadphonesdetector.Ecosystem
import com.dorlera.myheadphonesdetector.databinding.FragmentStartOfferBinding
import com.renbetra.ecosystem.data.logEvent
import com.renbetra.ecosystem.data.sad.SADManagerImpl

class StartOfferFragment : Fragment() {
    private var _binding: FragmentStartOfferBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; anywhere else the !! throws because the
     * field has been cleared.
     */
    private val binding get() = _binding!!
    private lateinit var navController: NavController
    private val navigationDelay = 10000L
    /**
     * Stays true unless the timer fires first; once the timer has fired, a later offerClose no
     * longer navigates.
     */
    private var isOfferShowed = true
    /**
     * Set by either the timer or offerOpen; once it is true, the timer's run() does nothing.
     */
    private var isMoveReady = false
    private val handler = Handler(Looper.getMainLooper())
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentStartOfferBinding.inflate(layoutInflater)
        navController = findNavController()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only an exact true skips the offer flow; any other result waits for the offer or the
        // timer.
        if (Ecosystem.isPremiumActivated() == true) {
            nextScreen()
        } else {
            // Fallback when no offer opens within navigationDelay. It is removed with the view.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    if (!isMoveReady) {
                        isMoveReady = true
                        isOfferShowed = false
                        Log.d("===", "delay passed, open next screen")
                        nextScreen()
                    }
                }
            }, navigationDelay)
            Ecosystem.setCallback(object: SADManagerImpl.AdsCallback {
                // Setting isMoveReady here stops the fallback timer from navigating, so the screen
                // stays until offerClose.
                override fun offerOpen(type :String) {
                    Log.d("===", "event splash: event = offer.Show, valueSource = $type, valuePlace = start")
                    logEvent("offer.Show", valueSource = type, valuePlace = "start")
                    isMoveReady = true
                }

                override fun offerClose(type :String) {
                    Log.d("===", "event splash: event = offer.Close, valueSource = $type, valuePlace = start")
                    logEvent("offer.Close", valueSource = type, valuePlace = "start")
                    if (isOfferShowed) {
                        Log.d("===", "offer closed, open next screen")
                        nextScreen()
                    }
                }
            })
        }
    }

    private fun nextScreen() {
        // The ads callback is reset before navigating, so the callback installed in onViewCreated
        // is replaced when this screen is left.
        Ecosystem.setDefaultAdsCallback()
        navController.navigate(StartOfferFragmentDirections.actionStartOfferFragmentToBluetoothFragment())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Passing null removes every pending callback and message on this handler, not only the
        // fallback.
        handler.removeCallbacksAndMessages(null)
        _binding = null
    }
}
