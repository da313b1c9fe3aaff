/*
 * Shows the load-controller list in a Compose view and ties the activity-scoped view model's flows
 * to alerts, navigation and a progress dialog. The UI reads loadControllersLAG from the shared
 * view model and finishes the fragment if it is null. onViewCreated sets the action-bar title and
 * sends back presses to the LAG. It then collects three flows while the view lifecycle is started.
 */
package com.dradalor.mmw.tuningsettings.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.launchWithRepeatOnStarted
import com.dradalor.mmw.fragment.AlertDialogFragment
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.tuningsettings.TrimSettingViewModel
import com.dradalor.mmw.tuningsettings.TuningPresenter
import com.dradalor.mmw.tuningsettings.customview.LoadControllerListView
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.unifiedbackend.liveattribute.readable

class LoadControllerListFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so other fragments in the same activity share this LAG and
     * these flows.
     */
    private val trimSettingViewModel: TrimSettingViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                DradalorTheme {
                    val loadControllersLAG = trimSettingViewModel.loadControllersLAG
                    // With no LAG there is nothing to list, so the fragment finishes instead of
                    // drawing; the check repeats on each recomposition.
                    if (loadControllersLAG == null) {
                        LutLog.i(
                            LOGGER_TAG,
                            "Finishing fragment as load controllers lag is null."
                        )
                        finish()
                    } else {
                        LoadControllerListView(requireActivity(), loadControllersLAG)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        baseActivity.supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            // The title changes only when every step of this chain is non-null; otherwise the
            // action bar keeps its current title.
            trimSettingViewModel.loadControllersLAG?.tuningTypeTitle?.data?.readable()?.value?.let { title ->
                it.title = title
            }
        }

        // Tied to viewLifecycleOwner, so the callback goes away with the view; a back press
        // becomes an input to the LAG and does nothing if the LAG is null.
        baseActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            trimSettingViewModel.loadControllersLAG?.back?.input(Unit)
        }

        viewLifecycleOwner.launchWithRepeatOnStarted {
            trimSettingViewModel.dataCallback.collect {
                when (it) {
                    is TuningPresenter.DataCallback.Alert -> {
                        val alertDialog = AlertDialogFragment.newInstance(it.alert)
                        alertDialog.show(baseActivity.supportFragmentManager, null)
                    }

                    is TuningPresenter.DataCallback.Finish -> {
                        finish()
                    }

                    else -> {
                        LutLog.d(LOGGER_TAG, "Got unsupported data callback")
                    }
                }
            }
        }

        viewLifecycleOwner.launchWithRepeatOnStarted {
            trimSettingViewModel.navigateToTrimTuning.collect {
                // The emitted value is ignored; each emission replaces this fragment with a new
                // TrimTuningFragment.
                baseActivity.replaceFragment(TrimTuningFragment.newInstance())
            }
        }

        viewLifecycleOwner.launchWithRepeatOnStarted {
            trimSettingViewModel.showProgressDialog.collect {
                // first chooses show or hide; second is passed to the dialog only when showing.
                if (it.first) {
                    baseActivity.showProgressDialog(it.second)
                } else {
                    baseActivity.hideProgressDialog()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): LoadControllerListFragment {
            return LoadControllerListFragment()
        }
    }
}
