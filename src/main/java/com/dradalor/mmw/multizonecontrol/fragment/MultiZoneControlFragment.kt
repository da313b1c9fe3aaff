/*
 * Hosts the multi-zone control composable in a ComposeView. Its input comes from
 * MultiZoneControlUseCaseViewModel, scoped to the activity, so it shares that instance with every
 * other fragment of the same activity that asks for it.
 */
package com.dradalor.mmw.multizonecontrol.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.multizonecontrol.usecase.MultiZoneControlUseCaseViewModel
import com.dradalor.mmw.multizonecontrol.view.MultiZoneControl
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme

/** The multi-zone control graph's second page: one intensity (and colour or CCT) for all the zones picked. */
class MultiZoneControlFragment : BaseFragment() {

    private val viewModel: MultiZoneControlUseCaseViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // Until multiZoneControl holds a value, observeAsState gives null and nothing is
                // drawn; each new value recomposes MultiZoneControl with it.
                viewModel.multiZoneControl.observeAsState().value?.let { DradalorTheme { MultiZoneControl(it) } }
            }
        }
    }
}
