/*
 * Hosts a flow of screens in one fragment container, driven by navigation events from
 * DaugoViewModel. onCreate shows a loading fragment, observes viewModel.navigation, and starts the
 * view model inside the permission callback. handleNavigation then turns each event into
 * finishing, launching another activity, or pushing and popping fragments. Every screen fragment
 * is tagged with its NavigationScreen name, and back stack entries use the same string, so pushes,
 * pops and the duplicate check all match on that one name. Back presses go first to the alert
 * state and the top fragment, while pause and resume are forwarded to the view model.
 */
package com.dradalor.mmw.daugo

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.AboutActivity
import com.dradalor.mmw.activity.BaseBleActivity
import com.dradalor.mmw.activity.FileImportExportActivity
import com.dradalor.mmw.arearenaming.view.EditableAreaHierarchyActivity
import com.dradalor.mmw.daugo.fragment.ActivationFragment
import com.dradalor.mmw.daugo.fragment.DaugoAddDeviceFragment
import com.dradalor.mmw.daugo.fragment.DaugoDeactivationFragment
import com.dradalor.mmw.daugo.fragment.DaugoFragmentBase
import com.dradalor.mmw.daugo.fragment.DaugoLoadingFragment
import com.dradalor.mmw.daugo.fragment.DaugoPrerequisitesFragment
import com.dradalor.mmw.daugo.fragment.DaugoProductCatalogueFragment
import com.dradalor.mmw.daugo.fragment.DaugoSystemOverviewFragment

class DaugoActivity : BaseBleActivity() {

    /**
     * Built lazily on first access. The factory gets the string array stored under BLEAP_DATA_KEY
     * as a list, or null when the intent has no such extra.
     */
    val viewModel: DaugoViewModel by viewModels {
        val bleapData = intent.extras?.getStringArray(BLEAP_DATA_KEY)?.toList()
        DaugoViewModel.Factory(bleapData, application)
    }

    /**
     * Registered during construction, since the result API must be registered before the activity
     * starts. Whatever result comes back, area names are reloaded.
     */
    val editAreaLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        viewModel.refreshAreaNames()
    }

    /**
     * Creates a new fragment instance for every push. The when has no else branch, so a new
     * NavigationScreen value needs a branch here.
     */
    private fun getFragment(
        screen: DaugoViewModel.NavigationScreen
    ): Fragment {
        return when (screen) {
            DaugoViewModel.NavigationScreen.PREREQUISITES -> DaugoPrerequisitesFragment()
            DaugoViewModel.NavigationScreen.SYSTEM_OVERVIEW -> DaugoSystemOverviewFragment()
            DaugoViewModel.NavigationScreen.ACTIVATION -> ActivationFragment()
            DaugoViewModel.NavigationScreen.DEACTIVATION -> DaugoDeactivationFragment()
            DaugoViewModel.NavigationScreen.ADD_DEVICE -> DaugoAddDeviceFragment()
            DaugoViewModel.NavigationScreen.PRODUCT_CATALOGUE -> DaugoProductCatalogueFragment()
        }
    }

    /**
     * Runs inside runOnUiThread, so fragment transactions and activity starts happen on the main
     * thread whichever thread delivers the event.
     */
    private fun handleNavigation(event: DaugoViewModel.NavigationEvent) = runOnUiThread {
        when (event) {
            DaugoViewModel.Exit -> {
                finish()
            }

            is DaugoViewModel.ExitBleap -> {
                // Export data is optional. When present, the file export activity is started with
                // it as an array; either way this activity then finishes.
                event.exportData?.let { exportData ->
                    startActivity(
                        FileImportExportActivity.newIntent(
                            this,
                            exportData.toTypedArray()
                        )
                    )
                }
                finish()
            }

            is DaugoViewModel.RenameAreas -> {
                // Launched through editAreaLauncher so that returning from the editor refreshes
                // area names.
                val intent = EditableAreaHierarchyActivity.newIntent(this)
                    .putExtra("ACTIVATION", true)
                editAreaLauncher.launch(intent)
            }

            is DaugoViewModel.Help -> {
                startActivity(Intent(this, AboutActivity::class.java))
            }

            is DaugoViewModel.ScreenNavigationEvent -> {
                when (event.action) {
                    is DaugoViewModel.NavigationAction.Pop -> {
                        // Dialog screens were shown with their screen name as tag, so a
                        // DialogFragment found by that tag is dismissed. Otherwise, including when
                        // nothing is found, the back stack is popped by that name.
                        val fragment =
                            supportFragmentManager.findFragmentByTag(event.screen.name)
                        (fragment as? DialogFragment)?.apply {
                            dismiss()
                        } ?: run {
                            // Pop the back stack up to and including this screen
                            supportFragmentManager.popBackStack(
                                event.screen.name,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )
                        }
                    }

                    is DaugoViewModel.NavigationAction.Push -> {
                        val fragment = getFragment(event.screen)
                        when (fragment) {
                            is DialogFragment -> {
                                // Show the fragment as a dialog
                                fragment.show(supportFragmentManager, event.screen.name)
                            }

                            else -> {
                                // Skips the push when the fragment already in the container
                                // carries this screen's tag. For example, two Push events for
                                // SYSTEM_OVERVIEW in a row perform only one replace.
                                val topFragmentTag =
                                    supportFragmentManager.findFragmentById(R.id.fragment_container)?.tag
                                if (topFragmentTag != event.screen.name) {
                                    // Show the fragment as a regular fragment
                                    val transaction =
                                        supportFragmentManager.beginTransaction()
                                    // The first pair animates this replace forward; the second
                                    // pair is used when the back stack reverses it.
                                    transaction.setCustomAnimations(
                                        R.anim.enter_from_right,
                                        R.anim.exit_to_left,
                                        R.anim.enter_from_left,
                                        R.anim.exit_to_right
                                    )
                                    transaction.replace(
                                        R.id.fragment_container,
                                        fragment,
                                        event.screen.name
                                    )

                                    // Only entries added here can later be popped by name with
                                    // POP_BACK_STACK_INCLUSIVE. A screen pushed without this is
                                    // replaced but leaves no entry to pop.
                                    if (event.action.addToBackStack) {
                                        transaction.addToBackStack(event.screen.name)
                                    }

                                    transaction.commit()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // While the view model holds an alert, back presses are swallowed entirely.
        if (viewModel.alert.value != null) {
            // Showing error alert
            return
        }
        // Takes the most recently added fragment. A DaugoFragmentBase consumes the press by
        // returning true; otherwise default back handling runs.
        val fragment = supportFragmentManager.fragments.last()
        if (fragment is DaugoFragmentBase) {
            if (fragment.onBackButtonPressed()) {
                return
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container_activity)
        // Show initial fragment
        val transaction = supportFragmentManager.beginTransaction()
        // The tag "Loading" matches no NavigationScreen name, so the duplicate check never skips
        // the first non-dialog push, which replaces this fragment. It is also not on the back
        // stack.
        transaction.replace(
            R.id.fragment_container, DaugoLoadingFragment(), "Loading"
        )
        transaction.commit()
        // Collect navigation events
        viewModel.navigation.observe(this) { event ->
            handleNavigation(event)
        }
        // Request permissions and start
        askForPermissionIfNotGranted {
            viewModel.start()
        }
        supportActionBar?.hide()
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // This keep-screen-on flag is cleared again in onDestroy.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.statusBarColor = resources.getColor(R.color.nv16)
        window.navigationBarColor = resources.getColor(R.color.nv8)
    }

    override fun onDestroy() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    companion object {
        /**
         * The intent extra key whose string array is handed to DaugoViewModel.Factory.
         */
        val BLEAP_DATA_KEY = "BLEAP_DATA"
    }
}
