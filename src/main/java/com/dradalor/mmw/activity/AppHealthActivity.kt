/*
 * Routes app start on the outcome of a health check held in AppHealthViewModel. onCreate sets up
 * the screen, subscribes to the view model's healthProblem events and then starts the check. A
 * later None or Crash event leads either to the splash activity or to an in-place crash help
 * fragment.
 */
package com.dradalor.mmw.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dradalor.mmw.R
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.launch.view.SplashActivity
import com.dradalor.mmw.presenter.AppHealthViewModel
import com.dradalor.mmw.presenter.AppHealthViewModel.AppHealthProblemEvent

/**
 * Chooses the start path from the health check: no problem opens the splash screen in its place, a
 * crash shows the crash help screen.
 */
class AppHealthActivity : AppCompatActivity() {
    private val appHealthViewModel: AppHealthViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView so that the inflated layout picks it up.
        setTheme(R.style.AppThemeSetup_SplashBackground)
        supportActionBar?.hide()

        setContentView(R.layout.activity_app_health)

        // The observer is registered before checkHealth is called, so the outcome of this check
        // reaches it.
        appHealthViewModel.healthProblem.observe(this) { event ->
            when {
                event is AppHealthProblemEvent.None -> startSplash()
                event is AppHealthProblemEvent.Crash -> startCrashHelp()
                event is AppHealthProblemEvent.InProgress -> {
                    // Nothing to do while the health check is still running
                }
            }
        }

        appHealthViewModel.checkHealth()
    }

    private fun startCrashHelp() {
        LoggingManager.i(LOGGER_TAG, "Starting the crash help fragment")
        replaceFragment(CrashHelpFragment(), R.id.fragment_container, "CrashHelpFragment")
    }

    private fun startSplash() {
        val intent = Intent(this, SplashActivity::class.java)
        // this.intent is the activity's launch intent, so any extras it carried are passed on to
        // the splash screen.
        this.intent.extras?.let { intent.putExtras(it) }
        startActivity(intent)
        // Finishing here means Back from the splash screen does not return to this activity.
        finish()
    }

    private fun replaceFragment(fragment: Fragment, @IdRes containerId: Int, tag: String) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // The tag lets the fragment be found later with findFragmentByTag.
        fragmentTransaction.replace(containerId, fragment, tag)
        fragmentTransaction.commit()
    }
}
