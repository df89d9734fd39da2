package com.dorlera.myheadphonesdetector

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (README): runs the app as Android would and prints each screen it reaches
 * with the text on it. Surefire leaves it out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val activity = AppHost.launch()
        show(activity)
        // The start offer holds for 10 s; the second print shows the screen that comes after it.
        AppHost.idle(10_000)
        show(activity)
    }

    private fun show(activity: com.dorlera.myheadphonesdetector.presentation.activity.MainActivity) {
        val screen = AppHost.screen(activity)
        println("Screen: ${screen.javaClass.simpleName}")
        AppHost.texts(screen.requireView()).forEach { println("  Text: $it") }
    }
}
