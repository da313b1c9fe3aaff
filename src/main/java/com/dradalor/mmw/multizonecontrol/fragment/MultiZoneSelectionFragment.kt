/*
 * Draws the peripheral tree and the current selection from the activity-scoped view model, and
 * adds a Next action bar item while the view exists. The view model is started only when it has no
 * tree and is refreshed on each resume. Next only executes the selection's next command; the move
 * to the control fragment happens when the view model raises navigateToControlScreen.
 */
package com.dradalor.mmw.multizonecontrol.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.dradalor.mmw.R
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.multizonecontrol.usecase.MultiZoneControlUseCaseViewModel
import com.dradalor.mmw.multizonecontrol.view.MultiZoneSelectionContentView
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.sharedutils.extension.observeEvent

/**
 * The multi-zone control graph's first page: the zones to pick, and Next, which the selection allows once a zone is
 * picked, to the control page.
 */
class MultiZoneSelectionFragment : BaseFragment() {

    private val viewModel: MultiZoneControlUseCaseViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // peripheralTree holds a pair, destructured into the tree and the selection;
                // nothing is drawn while it is null.
                viewModel.peripheralTree.observeAsState().value?.let { (tree, selection) ->
                    DradalorTheme { MultiZoneSelectionContentView(tree, selection) }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Start is skipped when the shared view model already has a tree, such as when this view
        // is recreated in the same activity.
        if (viewModel.peripheralTree.value == null) viewModel.start()
        viewModel.navigateToControlScreen.observeEvent(viewLifecycleOwner) {
            findNavController().navigate(R.id.action_multiZoneSelectionFragment_to_multiZoneControlFragment)
        }
        // Tied to viewLifecycleOwner, so the item goes away when this view is destroyed and is not
        // added a second time when the view is recreated.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.add(Menu.NONE, R.id.menu_next, Menu.NONE, R.string.btn_title_next).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId != R.id.menu_next) return false
                // If there is no tree or no next command, the press is still consumed.
                viewModel.peripheralTree.value?.second?.next?.execute()
                return true
            }
        }, viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
        viewModel.refresh()
    }
}
