/*
 * Hosts a Compose editing screen for a natural show held by a view model shared across
 * natural_show_nav_graph, so other destinations in that graph get the same instance. onCreateView
 * draws the show and mirrors its name into the action bar and its loading attribute into a
 * progress dialog. onViewCreated turns one-shot view model events into navigation, alerts or
 * finishing the activity. Back presses go to the show's cancel command, and the view model then
 * chooses the exit path through backEventData. A save menu item follows the save attribute's
 * access mode.
 */
package com.dradalor.mmw.naturalshow.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.MenuProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.dradalor.mmw.R
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.naturalshow.view.NaturalShowUseCaseViewModel
import com.dradalor.mmw.naturalshow.view.composables.NaturalShowEditView
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.liveattribute.AccessMode

class NaturalShowEditFragment : BaseFragment() {

    private val viewModel: NaturalShowUseCaseViewModel by navGraphViewModels(R.id.natural_show_nav_graph) {
        // The factory runs only when the graph-scoped store has no view model yet.
        NaturalShowUseCaseViewModel.NaturalShowUseCaseViewModelFactory(SharedIOManager.getInstance().cachedSystem)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                DradalorTheme {
                    // Returning early from the theme lambda draws nothing until the LiveData holds
                    // a show.
                    val watchShowNaturalShow = viewModel.showNaturalShow.observeAsState().value ?: return@DradalorTheme
                    NaturalShowEditView(watchShowNaturalShow)
                    // The title is set during composition, so it is set again whenever the
                    // collected name state changes.
                    baseActivity.supportActionBar?.title = UiAttributeData.collectAsState(watchShowNaturalShow.name).value.value
                    watchShowNaturalShow.loading.observe {
                        // The dialog shows the loading value while the mode includes R and hides
                        // once R is absent.
                        if(it.mode.contains(AccessMode.R)) {
                            baseActivity.showProgressDialog(it.value)
                        } else {
                            baseActivity.hideProgressDialog()
                        }
                    }
                }
            }
        }
    }


        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.backEventData.observeEvent(viewLifecycleOwner) {
            // True finishes the hosting activity, while false pops only this destination.
            if (it) {
                baseActivity.finish()
            } else {
                findNavController().navigateUp()
            }
        }

        viewModel.goToLearnMore.observeEvent(viewLifecycleOwner) {
            findNavController().navigate(NaturalShowEditFragmentDirections.actionDayNightLearnMore())
        }

        viewModel.showAlert.observeEvent(viewLifecycleOwner) {
            baseActivity.showAlertDialog(it)
        }

        // Enabled from the start, so back presses never reach the default handler. If no show is
        // loaded, a press does nothing.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.showNaturalShow.value?.cancel?.execute()
            }
        }

        baseActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)

        // Each emission adds a provider tied to viewLifecycleOwner, so it is removed when the view
        // is destroyed.
        viewModel.showNaturalShow.observe(viewLifecycleOwner) { naturalShow ->
            requireActivity().addMenuProvider(object : MenuProvider {

                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.save_menu, menu)
                    naturalShow.save.observe {
                        val menuDone = menu.findItem(R.id.menu_done)
                        // A mode with R but not X shows a disabled item.
                        menuDone.isVisible = it.mode.contains(AccessMode.R)
                        menuDone.isEnabled = it.mode.contains(AccessMode.X)
                    }
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    if (menuItem.itemId == R.id.menu_done) {
                        naturalShow.save.execute()
                        return true
                    }
                    // Returning false leaves other items to other menu handlers.
                    return false
                }
            }, viewLifecycleOwner)
        }
    }
}
