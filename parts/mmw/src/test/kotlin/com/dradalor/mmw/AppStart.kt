package com.dradalor.mmw

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.dradalor.roomdb.MemoryKeyStore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as a phone's launcher does (the application, then the manifest's MAIN/LAUNCHER activity) and opens
 * each screen the app itself starts. The tests that use it load their application lazily, so that the key store is
 * in place before BaseApplication.onCreate.
 */
object AppStart {
    fun launch(): Activity {
        MemoryKeyStore.install()
        val app = ApplicationProvider.getApplicationContext<Application>()
        return open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    /** The screen that [from] started, opened; null when it started none. */
    fun next(from: Activity): Activity? = shadowOf(from).nextStartedActivity?.let(::open)
}
