/*
 * Runs an add-device flow in one fragment container and hands the chosen device back to the caller
 * as an activity result. The view model, built from the "area_href" extra, emits navigation
 * events. The activity collects these events, swapping between the add-device screen and the
 * product catalogue, and finishes on an exit event. onCreate sets the layout, starts the view
 * model's director, then starts collecting. Callers must launch the activity with newIntent so the
 * area href is present.
 */
package com.dradalor.mmw.adddevice.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseConnectedActivity
import com.dradalor.mmw.adddevice.AddDeviceUseCaseViewModel
import com.dradalor.mmw.adddevice.fragment.AddDeviceFragment
import com.dradalor.mmw.adddevice.fragment.ProductCatalogueFragment
import com.dradalor.mmw.extension.LOGGER_TAG
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class AddDeviceActivityV2 : BaseConnectedActivity() {
    /**
     * The factory lambda runs only on first access of viewModel, which is the startDirector call
     * in onCreate, so a missing extra fails there.
     */
    private val viewModel: AddDeviceUseCaseViewModel by viewModels {
        val areaHref = intent.extras?.getString("area_href")
        // Both a null and an empty href reach the throw, since isNullOrEmpty covers both.
        if (areaHref.isNullOrEmpty()) {
            LutLog.e(LOGGER_TAG, "got empty string for area href")
            throw NullPointerException("use newIntent() function to launch AddDeviceActivityV2")
        }
        AddDeviceUseCaseViewModel.ViewModelFactory(application, areaHref)
    }

    private fun observeNavigation() {
        // Collection lives in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            val fragmentManager = supportFragmentManager
            viewModel.navigationCallback.collect { navigation ->
                when (navigation) {
                    is AddDeviceUseCaseViewModel.NavigationCallback.ShowAddDeviceScreen -> {
                        // replace keeps one fragment in the container, and no back-stack entry is
                        // added.
                        fragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, AddDeviceFragment::class.java, null)
                            .commit()
                    }

                    is AddDeviceUseCaseViewModel.NavigationCallback.DeviceListScreen -> {
                        fragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, ProductCatalogueFragment::class.java, null)
                            .commit()
                    }

                    is AddDeviceUseCaseViewModel.NavigationCallback.ExitAddDeviceFlow -> {
                        // Any missing value cancels the result, e.g. a non-empty station href with
                        // an empty device href still gives RESULT_CANCELED.
                        if (navigation.controlStationHref.isNullOrEmpty()
                            || navigation.deviceHref.isNullOrEmpty()
                            || navigation.deviceType == null
                        ) {
                            setResult(Activity.RESULT_CANCELED)
                        } else {
                            val result = Intent().apply {
                                putExtra(
                                    "control_station_href",
                                    navigation.controlStationHref
                                )
                                putExtra(
                                    "device_href",
                                    navigation.deviceHref
                                )
                                putExtra(
                                    "device_type",
                                    navigation.deviceType
                                )
                            }
                            setResult(Activity.RESULT_OK, result)
                        }
                        // Runs after both branches, so every exit event closes the activity.
                        finish()
                    }

                    else -> {
                        // Any other navigation event is only logged and otherwise ignored.
                        LutLog.d(this@launch.LOGGER_TAG, "Got unsupported data callback $navigation")
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_device_activity)
        // The director starts before collection begins, so whether early events reach the
        // collector depends on how navigationCallback delivers them.
        viewModel.startDirector()
        observeNavigation()
    }

    /**
     * Theme updates requested by the base class are ignored here.
     */
    override fun updateTheme() {
        // Do-nothing
    }

    companion object {
        fun newIntent(context: Context, areaHref: String): Intent =
            Intent(context, AddDeviceActivityV2::class.java).apply {
                // The key must match the one the view model factory reads.
                putExtra("area_href", areaHref)
            }
    }
}
