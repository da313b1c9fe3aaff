/*
 * Hosts a Compose editor for renaming areas, driven by an AreaHierarchyLAG taken from an
 * activity-scoped view model in onCreate, so it is set before onCreateView and the menu callbacks
 * use it. The view, the about menu item and the up button all act on that one LAG, and if it is
 * null the editor gets no content and the about item stays unbound. Info messages from the view
 * model appear as a popup tooltip anchored under the about item. Navigation-back events from the
 * view model end the screen through finish.
 */
package com.dradalor.mmw.arearenaming.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asFlow
import com.dradalor.crashreportinglib.CrashReportingManager
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.arearenaming.view.composables.EditableAreaHierarchy
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationTheme
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.mmw.view.kmm.MenuItemView
import com.dradalor.mmw.view.kmm.StringView
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.unifiedbackend.areasettings.lag.AreaHierarchyLAG
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditableAreaHierarchyFragment : BaseFragment() {
    companion object {
        fun newInstance() = EditableAreaHierarchyFragment()
    }

    private var aboutButton: MenuItemView? = null
    private var areaHierarchyLAG: AreaHierarchyLAG? = null
    /**
     * Main-thread scope used to defer showing the tooltip out of the LiveData callback.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    private lateinit var infoTooltip: PopupWindow
    private var infoMessage: StringView? = null

    /**
     * Scoped to the activity, so this fragment shares one instance with anything else in the same
     * activity.
     */
    internal val viewModel by activityViewModels<EditableAreaHierarchyViewModel>()
    internal var infoMenuButton: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        areaHierarchyLAG = viewModel.currentAreaHierarchyLAG
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.about_menu, menu)
        val aboutButtonItem = menu.findItem(R.id.menu_about)
        aboutButtonItem.isVisible = false
        // The activity is passed through a WeakReference, so MenuItemView does not keep a strong
        // reference to it.
        aboutButton = MenuItemView(WeakReference(activity as BaseActivity), aboutButtonItem)
        areaHierarchyLAG?.let { aboutButton?.bindTo(it.syncInfo) }

        // onCreateOptionsMenu can run again when the menu is rebuilt, so old observers are removed
        // first to avoid showing one message twice.
        viewModel.showInfoLiveData.removeObservers(this)
        viewModel.showInfoLiveData.observeEvent(this) { message ->
            coroutineScope.launch {
                // The anchor is looked up again for each message because the menu's item view can
                // change when the menu is rebuilt.
                infoMenuButton = activity?.findViewById(R.id.menu_about)

                showTooltip(message)
            }
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ComposeView(requireContext())
        areaHierarchyLAG?.let { areaHierachyLag ->
            view.setContent {
                // A missing intent, missing extras or missing key all count as false, which
                // selects DradalorTheme.
                val isActivation = activity?.intent?.extras?.getBoolean("ACTIVATION") == true
                // Both branches build the same editor with the same LAG and view model flows, and
                // only the surrounding theme differs.
                if (isActivation) {
                    ActivationTheme {
                        EditableAreaHierarchy(
                            areaHierachyLag,
                            viewModel.exitAreaRename.asFlow(),
                            viewModel.autoFocusAreaLAG,
                            viewModel.areaNameUpdate.asFlow())
                    }
                } else {
                    DradalorTheme {
                        EditableAreaHierarchy(
                            areaHierachyLag,
                            viewModel.exitAreaRename.asFlow(),
                            viewModel.autoFocusAreaLAG,
                            viewModel.areaNameUpdate.asFlow())
                    }
                }
            }
        }

        val tooltip = inflater.inflate(
            R.layout.custom_tooltip_popup_view,
            null
        )
        // Remove background
        tooltip.setBackgroundColor(0)

        infoMessage = tooltip.findViewById(R.id.tv_message)

        // The popup is built once per view, and showTooltip only swaps its text before each
        // display.
        infoTooltip = PopupWindow(tooltip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        infoTooltip.isOutsideTouchable = true
        infoTooltip.isFocusable = true

        // Called here rather than in onCreate, so the menu callbacks, which read areaHierarchyLAG,
        // come after onCreate has set it.
        setHasOptionsMenu(true)

        return view
    }

    override fun onDestroyView() {
        // infoTooltip is assigned only in onCreateView, so the check avoids an access error if
        // that never ran.
        if (::infoTooltip.isInitialized) infoTooltip.dismiss()
        super.onDestroyView()
    }

    internal fun showTooltip(message: String) {
        try {
            infoMessage?.text = message
            // Zero x and y offsets, with BOTTOM or RIGHT gravity, place the popup directly below
            // the about item and aligned to its right edge.
            infoTooltip.showAsDropDown(infoMenuButton, 0, 0, Gravity.BOTTOM or Gravity.RIGHT)
        } catch (e: RuntimeException) {
            LutLog.e(
                LOGGER_TAG,
                "Failed to show showVoiceAliasTooltip dialog at lifecycle state " +
                        lifecycle.currentState.name, e
            )
            CrashReportingManager.logHandledException(
                Exception(
                    "Failed to show showVoiceAliasTooltip dialog at lifecycle state " +
                            lifecycle.currentState.name + " with following exception" + e.message
                )
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow sends Unit to the LAG's back input instead of popping the fragment
            // directly.
            android.R.id.home -> areaHierarchyLAG?.back?.input(Unit)
            R.id.menu_about -> aboutButton?.onClick()
            else -> return super.onOptionsItemSelected(item)
        }
        // Handled items return false, and only unmatched ids go to the superclass.
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getBaseActivity().supportActionBar?.let{ actionBar ->
            actionBar.setIcon(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.chevron
                )
            )
            actionBar.setDisplayHomeAsUpEnabled(true)
            // A null context throws here, and the message matches the one Kotlin's requireNotNull
            // gives.
            actionBar.title = context?.getString(R.string.lbl_rename_areas)
                ?: throw IllegalArgumentException("Required value was null.")
        }

        viewModel.navigateBackLiveData.observe(viewLifecycleOwner) {
            // finish runs only when getOrNull gives a non-null value, so an empty result leaves
            // the screen open.
            it.getOrNull()?.let {
                finish()
            }
        }
    }
}
