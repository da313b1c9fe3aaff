/*
 * Runs the Sonos audio setup flow inside one fragment container. When the sonosV2Integration
 * feature is on, the activity observes the SonosV2ViewModel navigation stream before calling
 * start(), and handleNavigation turns each event into finishing the activity, pushing a screen's
 * fragment, or popping back to a named screen. When the feature is off, it shows
 * AddSonosAudioFragment directly through replaceFragment and the view model is never started.
 */
package com.dradalor.mmw.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.FragmentManager
import com.dradalor.mmw.R
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.fragment.AddSonosAudioFragment
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.sonosV2.fragment.SonosLoginFragment
import com.dradalor.mmw.sonosV2.fragment.SonosLoginInfoFragment
import com.dradalor.mmw.sonosV2.fragment.SonosMissingFavoriteHouseholdErrorFragment
import com.dradalor.mmw.sonosV2.fragment.SonosNoControllableHouseholdsErrorFragment
import com.dradalor.mmw.sonosV2.viewModel.SonosV2ViewModel

class AddSonosAudioActivity : BaseConnectedActivity() {

    private val viewModel: SonosV2ViewModel by viewModels()

    /**
     * Each call builds a new fragment, so a pushed screen never reuses the state of an earlier
     * instance; the when has no else branch, so a new screen value needs its own branch here.
     */
    private fun getFragment(screen: SonosV2ViewModel.NavigationScreen): BaseFragment =
        when (screen) {
            SonosV2ViewModel.NavigationScreen.LOGIN_INFO -> SonosLoginInfoFragment()
            SonosV2ViewModel.NavigationScreen.LOGIN -> SonosLoginFragment()
            SonosV2ViewModel.NavigationScreen.SONOS_ROOMS -> AddSonosAudioFragment()
            SonosV2ViewModel.NavigationScreen.MISSING_FAVORITE_ERROR -> SonosMissingFavoriteHouseholdErrorFragment()
            SonosV2ViewModel.NavigationScreen.NO_HOUSEHOLDS_ERROR -> SonosNoControllableHouseholdsErrorFragment()
        }

    private fun handleNavigation(event: SonosV2ViewModel.NavigationEvent) {
        // When the caller is already on the main thread, runOnUiThread runs the block at once
        // rather than queueing it.
        runOnUiThread {
            if (event is SonosV2ViewModel.Exit) {
                finish()
                return@runOnUiThread
            }
            // Navigation events that are neither Exit nor screen events are ignored.
            if (event !is SonosV2ViewModel.ScreenNavigationEvent) return@runOnUiThread
            // A Pop with POP_BACK_STACK_INCLUSIVE removes the back-stack entry named after the
            // screen and every entry above it; if no entry has that name, nothing is popped.
            when (val action = event.action) {
                is SonosV2ViewModel.NavigationAction.Push -> {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.setCustomAnimations(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right
                    )
                    // The screen name is used as both the fragment tag and the back-stack name,
                    // which is what lets a later Pop find this entry.
                    transaction.replace(
                        R.id.fragment_container,
                        getFragment(event.screen),
                        event.screen.name
                    )

                    // A push without a back-stack entry cannot be undone by the back button or by
                    // a Pop naming this screen.
                    if (action.addToBackStack) {
                        transaction.addToBackStack(event.screen.name)
                    }
                    transaction.commit()
                }
                is SonosV2ViewModel.NavigationAction.Pop ->
                    supportFragmentManager.popBackStack(
                        event.screen.name,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container_activity)
        supportActionBar?.hide()

        // Only the enabled path creates the observer, so with the feature off no navigation events
        // reach handleNavigation.
        if (FeatureEngine.sonosV2Integration().isEnabled) {
            viewModel.navigation.observe(this) { event -> handleNavigation(event) }
            viewModel.start()
        } else {
            replaceFragment(AddSonosAudioFragment())
        }
    }

    /**
     * Registers the activity as the fragment's change listener, then hands the fragment to
     * addFragment, tagged with its toString() value.
     */
    override fun replaceFragment(fragment: BaseFragment) {
        fragment.setOnFragmentChangeListener(this)
        addFragment(fragment, R.id.fragment_container, fragment.toString())
    }
}
