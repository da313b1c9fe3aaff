/*
 * Shows the natural show list as Compose content inside a fragment, driven by a view model scoped
 * to the natural_show_nav_graph, so destinations in that graph share one instance. The composable
 * renders whatever showNaturalShows holds and copies its title into the action bar. onViewCreated
 * starts the view model and routes its signals to navigation, progress and alert dialogs, or to
 * closing the activity, all bound to viewLifecycleOwner so they detach with the view.
 */
package com.dradalor.mmw.naturalshow.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.dradalor.mmw.R
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.naturalshow.view.NaturalShowUseCaseViewModel
import com.dradalor.mmw.naturalshow.view.composables.NaturalShowList
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.unifiedbackend.io.SharedIOManager

class NaturalShowListFragment : BaseFragment() {

    private val naturalShowUseCaseViewModel: NaturalShowUseCaseViewModel by navGraphViewModels(
        R.id.natural_show_nav_graph
    ) {
        // The factory reads the cached system from the SharedIOManager singleton and runs only
        // when no view model exists yet for this graph.
        NaturalShowUseCaseViewModel.NaturalShowUseCaseViewModelFactory(
            SharedIOManager.getInstance().cachedSystem
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                DradalorTheme {
                    // observeAsState yields null until the LiveData emits, so the list and the
                    // title below must handle a null state.
                    val getNaturalShowUseCase = naturalShowUseCaseViewModel.showNaturalShows.observeAsState()
                    val state = getNaturalShowUseCase.value
                    NaturalShowList(state)
                    // Runs on every recomposition, so the action bar title follows each new state.
                    baseActivity.supportActionBar?.apply {
                        title = state?.title
                    }
                }

            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called on every view creation, including when the view is rebuilt after returning from
        // either destination below.
        naturalShowUseCaseViewModel.start()
        naturalShowUseCaseViewModel.navigateToNaturalShow.observeEvent(
            viewLifecycleOwner
        ) {
            findNavController().navigate(
                NaturalShowListFragmentDirections.actionNaturalShowSelected()
            )
        }
        naturalShowUseCaseViewModel.showProgress.observe(viewLifecycleOwner) {
            baseActivity.showProgressDialog(it)
        }

        naturalShowUseCaseViewModel.hideProgress.observe(viewLifecycleOwner) {
            baseActivity.hideProgressDialog()
        }
        naturalShowUseCaseViewModel.showAlert.observeEvent(viewLifecycleOwner) {
            baseActivity.showAlertDialog(it)
        }

        naturalShowUseCaseViewModel.backEventData.observeEvent(viewLifecycleOwner) {
            // Ends the whole host activity rather than popping only this fragment.
            baseActivity.finish()
        }

        naturalShowUseCaseViewModel.goToLearnMore.observeEvent(viewLifecycleOwner) {
            findNavController().navigate(NaturalShowListFragmentDirections.actionNaturalShowLearnMore())
        }
    }
}
