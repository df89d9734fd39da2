/*
 * Shows the main layout from its view binding and initialises the shared Ecosystem. It then starts
 * the purchase manager once the device reports internet access.
 */
package com.dorlera.myheadphonesdetector.presentation.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.dorlera.myheadphonesdetector.Ecosystem
import com.dorlera.myheadphonesdetector.databinding.ActivityMainBinding
import com.brimetor.ecosystem.utils.isInternetAvailable

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This must run before checkInternet, because initPurchaseManager does nothing while the
        // repository is still null.
        Ecosystem.initEcosystem(this)

        checkInternet()
    }

    // Retries every second until a connection is available, then starts the purchase manager
    private fun checkInternet(){
        if (isInternetAvailable(this)) {
            Ecosystem.initPurchaseManager(this)
        } else {
            // The retry goes through the main looper's message queue rather than the call stack,
            // so waiting any number of seconds does not deepen the stack.
            Handler(Looper.getMainLooper()).postDelayed({
                checkInternet()

            }, 1000)
        }
    }
}
