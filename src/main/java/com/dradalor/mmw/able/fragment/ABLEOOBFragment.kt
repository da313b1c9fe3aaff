/*
 * Shows the ABLE OOB Compose screen inside a fragment. It starts the activity-scoped view model as
 * soon as the view is created. It draws ABLEOOBScreen with the latest showDeviceScreen value once
 * that LiveData holds one.
 */
package com.dradalor.mmw.able.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.dradalor.mmw.able.ABLEOOBViewModel
import com.dradalor.mmw.able.view.ABLEOOBScreen
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme

class ABLEOOBFragment : BaseFragment() {

    /**
     * activityViewModels shares this instance with the host activity and its other fragments, so
     * state survives this fragment's recreation.
     */
    val viewModel: ABLEOOBViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        viewModel.start()

        return ComposeView(requireContext()).apply {
            setContent {
                DesignSystemTheme {
                    // Nothing is drawn until showDeviceScreen emits a non-null value.
                    viewModel.showDeviceScreen.observeAsState().value?.let {
                        ABLEOOBScreen(it)
                    }

                }

            }
        }

    }
}
