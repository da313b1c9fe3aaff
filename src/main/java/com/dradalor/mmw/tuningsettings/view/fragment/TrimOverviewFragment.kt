/*
 * Shows a Compose trim overview for the zone named by the zone_href argument and reacts to events
 * from a TrimSettingViewModel shared at activity scope. newInstance stores that argument, and the
 * view model factory reads it. The view model's LiveData feeds TrimOverviewScreen. Once the view
 * exists, its flows open alert dialogs, replace this fragment with the tuning or load controller
 * list fragment, and show or hide the activity's progress dialog. loadData is then called to start
 * loading.
 */
package com.dradalor.mmw.tuningsettings.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.launchWithRepeatOnStarted
import com.dradalor.mmw.fragment.AlertDialogFragment
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.tuningsettings.TrimSettingViewModel
import com.dradalor.mmw.tuningsettings.TuningPresenter
import com.dradalor.mmw.tuningsettings.customview.TrimOverviewScreen
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.unifiedbackend.tuningsettings.lag.TrimOverviewLAG
import java.lang.ref.WeakReference

class TrimOverviewFragment : BaseFragment() {
    private var trimOverviewLAG: TrimOverviewLAG? = null

    /**
     * The factory runs only if the activity has no TrimSettingViewModel yet, so a later instance
     * with another zone_href gets the existing view model and its zone.
     */
    private val trimSettingViewModel: TrimSettingViewModel by activityViewModels {
        val zoneHref = requireArguments().getString("zone_href").toString()
        // The callbacks hold the activity only weakly and do nothing once it is gone or destroyed,
        // so the activity-scoped view model does not keep a dead activity reachable.
        val activityRef = WeakReference(baseActivity)
        TrimSettingViewModel.TrimSettingViewModelFactory(
            zoneHref,
            { message ->
                activityRef.get()?.takeUnless { it.isDestroyed }?.apply {
                    runOnUiThread { showProgressDialog(message) }
                }
            },
            {
                activityRef.get()?.takeUnless { it.isDestroyed }?.apply { runOnUiThread { hideProgressDialog() } }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                val trimOverviewState: State<TrimOverviewLAG?> =
                    trimSettingViewModel.trimOverViewLiveData.observeAsState()

                // The LiveData starts with no value, so nothing is drawn until the view model
                // posts the first overview.
                trimOverviewState.value?.let {
                    DradalorTheme {
                        TrimOverviewScreen(it)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val actionBar = baseActivity.supportActionBar
        actionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setTitle(getString(R.string.light_zone_trim_setting))
        }
        viewLifecycleOwner.launchWithRepeatOnStarted {
            trimSettingViewModel.dataCallback.collect {
                // Only Alert callbacks are handled; any other kind is just logged.
                if (it is TuningPresenter.DataCallback.Alert) {
                    AlertDialogFragment.newInstance(it.alert).show(baseActivity.supportFragmentManager, null)
                } else {
                    LutLog.d(LOGGER_TAG, "Got unsupported data callback")
                }
            }
        }
        viewLifecycleOwner.launchWithRepeatOnStarted {
            trimSettingViewModel.navigateToTrimTuning.collect {
                baseActivity.replaceFragment(TrimTuningFragment.newInstance())
            }
        }
        viewLifecycleOwner.launchWithRepeatOnStarted {
            trimSettingViewModel.navigateToLoadControllerList.collect {
                baseActivity.replaceFragment(LoadControllerListFragment.newInstance())
            }
        }
        viewLifecycleOwner.launchWithRepeatOnStarted {
            trimSettingViewModel.showProgressDialog.collect {
                // first says whether to show or hide the dialog, and second is the message shown.
                if (it.first) {
                    baseActivity.showProgressDialog(it.second)
                } else {
                    baseActivity.hideProgressDialog()
                }
            }
        }
        // This runs on every view creation, so coming back to this fragment loads the data again.
        trimSettingViewModel.loadData()
    }

    companion object {
        @JvmStatic
        fun newInstance(zoneHref: String): TrimOverviewFragment {
            return TrimOverviewFragment().apply {
                arguments = bundleOf("zone_href" to zoneHref)
            }
        }
    }
}
