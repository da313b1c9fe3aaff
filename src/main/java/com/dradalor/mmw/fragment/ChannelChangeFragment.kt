/*
 * Shows a channel-change screen built with Compose and driven by a ChannelChangeViewModel, which
 * is created from a link href stored in the fragment arguments. Once the view exists, the fragment
 * sets the action bar title and subscribes to the view model's screen, back-navigation and alert
 * streams before calling startDirector. Each screen value replaces the ComposeView content. Both
 * the Done menu item and a navigateBack event call finish.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.dradalor.mmw.R
import com.dradalor.mmw.activation.cca.ChannelChangeViewModel
import com.dradalor.mmw.setup.view.composables.channelchange.ChannelChangeFramework
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationTheme
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.unifiedbackend.utility.L10n
import kotlin.jvm.JvmStatic

class ChannelChangeFragment: BaseFragment() {

    /**
     * The factory lambda runs on first access of the view model, so the arguments must already
     * hold the href; a fragment built without newInstance throws IllegalArgumentException here.
     */
    private val channelChangeViewModel: ChannelChangeViewModel by viewModels {
        val arguments = requireArguments()
        val linkHref = arguments.getString(EXTRA_LINK_HREF) ?: throw IllegalArgumentException(
            "Make sure to instantiate this fragment using `newInstance(String)` function!"
        )

        ChannelChangeViewModel.ViewModelFactory(requireActivity(), linkHref)
    }

    /**
     * A single lazily created ComposeView is returned from onCreateView, so the content set by the
     * observer goes into the view that is on screen.
     */
    private val channelChangeComposeView by lazy {
        ComposeView(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the Done item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.done_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return channelChangeComposeView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_done) {
            finish()
        }
        // After Done calls finish, the result still comes from super, so this method does not
        // report the item as handled itself.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        baseActivity.supportActionBar?.title = L10n.btnTitleChannelChange()

        // The observers are registered before startDirector, so they are already attached when the
        // director starts.
        observeViewModel()
        channelChangeViewModel.startDirector()
    }

    private fun observeViewModel() {
        // Every emitted value rebuilds the whole Compose tree, with ChannelChangeFramework wrapped
        // in ActivationTheme.
        channelChangeViewModel.showChannelChangeScreen.observe(viewLifecycleOwner) { lag ->
            channelChangeComposeView.setContent {
                ActivationTheme {
                    ChannelChangeFramework(lag)
                }
            }
        }

        channelChangeViewModel.navigateBack.observeEvent(viewLifecycleOwner) {
            finish()
        }

        channelChangeViewModel.showAlert.observeEvent(viewLifecycleOwner) {
            // The view model does not show dialogs; each alert value is passed to the host
            // activity to display.
            baseActivity.showAlertDialog(it)
        }
    }

    companion object {

        private const val EXTRA_LINK_HREF = "link-href"

        /**
         * Use this method to instantiate [ChannelChangeFragment].
         */
        @JvmStatic
        fun newInstance(
            linkHref: String
        ): ChannelChangeFragment {
            // The href is stored under EXTRA_LINK_HREF, the key the view model factory reads back.
            return ChannelChangeFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_LINK_HREF, linkHref)
                }
            }
        }
    }
}
