package com.dorlera.myheadphonesdetector

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorlera.myheadphonesdetector.presentation.activity.MainActivity
import com.renbetra.ecosystem.di.EcosystemDependencyFactory
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Robolectric's part as the app's host: launches the manifest's launcher activity (the manifest's
 * application is created first), runs the main looper's clock and reads what the screen shows.
 */
object AppHost {
    /** Launches the app as a new process would: without the repository an earlier launch built. */
    fun launch(): MainActivity {
        EcosystemDependencyFactory::class.java.getDeclaredField("ecosystemRepository")
            .apply { isAccessible = true }.set(null, null)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The fragment of the navigation graph's current destination. */
    fun screen(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.fragment)!!.childFragmentManager.fragments.last()

    /** The visible texts of a view tree, in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
