/*
 * Shows and edits the settings of one zone: its name, area, icon, trim settings and voice-alias
 * info. onCreateView finds the row views and builds the tooltip popup, and onViewCreated checks
 * the arguments and starts observing the view model shared with the activity. Each onResume asks
 * that view model to emit the screen, whose EditZoneLAG attributes are then bound to the views.
 * User actions (trim row, info icon, save, back) are sent as inputs into those attributes, and the
 * view model answers with alerts, tooltip messages or navigation events. The save menu item can
 * exist before or after the screen data arrives, so it is bound in both places.
 */
package com.dradalor.mmw.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.dradalor.crashreportinglib.CrashReportingManager
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.tuningsettings.view.fragment.TrimOverviewFragment
import com.dradalor.mmw.view.kmm.BindableEditTextView
import com.dradalor.mmw.view.kmm.BindableImageView
import com.dradalor.mmw.view.kmm.MenuItemView
import com.dradalor.mmw.view.kmm.RowView
import com.dradalor.mmw.view.kmm.StringView
import com.dradalor.mmw.view.kmm.ZoneIconView
import com.dradalor.mmw.zonesettings.EditZoneUseCaseViewModel
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.readable
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.zonesettings.lag.EditZoneLAG
import java.lang.ref.WeakReference

open class EditZoneFragment : BaseFragment(), OnBackPressListener {

    /**
     * Null until the first EditZoneScreen callback arrives; until then back presses do nothing and
     * the save item stays unbound.
     */
    private var editZoneLAG: EditZoneLAG? = null

    private var viewAdvancedSettingsContainer: RowView? = null
    private var viewTrimAdjustContainer: RowView? = null
    private var viewZoneIconContainer: RowView? = null
    private var viewZoneIcon: ZoneIconView? = null
    private var viewZoneNameContainer: RowView? = null
    private var viewZoneAreaContainer: RowView? = null
    private var voiceAliasInfoMessage: StringView? = null

    /**
     * Assigned in onCreateView, which is why onDestroyView checks isInitialized before dismissing
     * it.
     */
    private lateinit var voiceAliasTooltip: PopupWindow

    private var zoneNameEditTextView: BindableEditTextView? = null
    private var areaNameStringView: StringView? = null
    private var roomStringView: StringView? = null
    private var voiceAliasInfoTitle: StringView? = null
    private var infoIconImageView: BindableImageView? = null
    private var nameStringView: StringView? = null

    private var saveButton: MenuItemView? = null

    /**
     * The view model is scoped to the activity, so the factory runs only when the activity has no
     * instance yet, and its zone_href comes from whichever fragment asks first. The block and
     * unblock callbacks post to the UI thread before showing or hiding the progress dialog.
     */
    private val mViewModel: EditZoneUseCaseViewModel by activityViewModels {
        EditZoneUseCaseViewModel.EditZoneUseCaseViewModelFactory(
            zoneHref = requireArguments().getString("zone_href").toString(),
            hydraHetLetFeatureEnabled = FeatureEngine.hydraHetLet().isEnabled,
            hydraEditZoneNameClassicViewEnabled = SharedIOManager.getInstance().system.features.hydraEditZoneNameClassicView.satisfied(),
            blockInput = { message ->
                WeakReference(baseActivity).get()?.let { context ->
                    context.runOnUiThread {
                        context.showProgressDialog(message)
                    }
                }
            },
            unblockInput = {
                WeakReference(baseActivity).get()?.let { context ->
                    context.runOnUiThread {
                        context.hideProgressDialog()
                    }
                }
            }
        )
    }

    private fun observeDataCallback(zoneHref: String) {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; each
        // EditZoneScreen emission rebinds every view to the new EditZoneLAG.
        mViewModel.dataCallback.observe(viewLifecycleOwner) { callback ->
            when (callback) {
                is EditZoneUseCaseViewModel.DataCallback.EditZoneScreen -> {
                    editZoneLAG = callback.editZoneLAG
                    editZoneLAG?.apply {
                        // The advanced settings row is shown only while the trim attribute's mode
                        // includes read access.
                        viewAdvancedSettingsContainer?.bindTo(exploreTrimSettings) { live ->
                            setVisibility(
                                if (live.mode.contains(AccessMode.R)) View.VISIBLE else View.GONE
                            )
                        }
                        viewTrimAdjustContainer?.bindTo(exploreTrimSettings)
                        saveButton?.bindTo(save)
                        // The click only sends input; the view model replies through
                        // navigationCallback with TrimOverviewScreen, which opens the trim screen.
                        viewTrimAdjustContainer?.setOnClickListener { exploreTrimSettings.input(Unit) }

                        // With the icon customization feature off, the icon views are left
                        // unbound.
                        if (FeatureEngine.hydraLightsFansZoneIconCustomization().isEnabled) {
                            viewZoneIconContainer?.bindTo(this.icon)
                            viewZoneIcon?.bindTo(this.icon)
                        }
                        viewZoneNameContainer?.bindTo(this.name)
                        nameStringView?.bindTo(name, true)
                        zoneNameEditTextView?.bindTo(name)
                        viewZoneAreaContainer?.bindTo(parentAreaName)
                        // The header text is set once here; the binding below only toggles its
                        // visibility by read access.
                        roomStringView?.text = L10n.headerAddArea()
                        roomStringView?.bindToUpdate(parentAreaName) { stringView, live ->
                            stringView.setVisibility(
                                if (live.mode.contains(AccessMode.R)) View.VISIBLE else View.GONE
                            )
                        }
                        areaNameStringView?.bindTo(parentAreaName)
                        voiceAliasInfoTitle?.bindToBasic(voiceInfo) { roomVoiceInfoData -> roomVoiceInfoData.readable()?.value }
                        // When voiceInfo is readable, the icon gets the tinted info drawable;
                        // otherwise it is hidden.
                        infoIconImageView?.bindToWithUpdate(voiceInfo) { bindableImageView, live ->
                            if (live.mode.contains(AccessMode.R)) {
                                setIconForInfoImage(bindableImageView)
                            }
                            else{
                                bindableImageView.visibility = View.GONE
                            }
                        }

                        // When the view model emits VoiceAliasAlert in answer, it is handled above
                        // by showing the tooltip.
                        infoIconImageView?.setOnClickListener { editZoneLAG?.voiceInfoSelected?.input(Unit) }
                    }

                    // Set outside the feature check, so the icon row opens icon selection even
                    // when icon binding is skipped.
                    viewZoneIconContainer?.setOnClickListener {
                        baseActivity.replaceFragment(IconSelectionFragment.newInstance(zoneHref))
                    }
                }

                is EditZoneUseCaseViewModel.DataCallback.Alert -> baseActivity.showAlertDialog(
                    callback.alert
                )

                is EditZoneUseCaseViewModel.DataCallback.VoiceAliasAlert -> showVoiceAliasTooltip(
                    callback.message
                )

                else -> LutLog.d(LOGGER_TAG, "Got unsupported data callback")
            }
        }
    }

    private fun observeNavigationCallback(zoneHref: String) {
        // Navigation events come through a separate stream from screen data. TrimOverviewScreen
        // replaces this fragment, while Finish closes the whole activity.
        mViewModel.navigationCallback.observeEvent(viewLifecycleOwner) {
            when(it){
                is EditZoneUseCaseViewModel.DataCallback.TrimOverviewScreen -> {
                    LutLog.i(LOGGER_TAG, "Trim Setting Row clicked")
                    baseActivity.replaceFragment(TrimOverviewFragment.newInstance(zoneHref))
                }
                is EditZoneUseCaseViewModel.DataCallback.Finish -> {
                    baseActivity.finish()
                    LutLog.d(LOGGER_TAG, "Finishing activity")
                }
                else -> LutLog.d(LOGGER_TAG, "Got unsupported action")
            }
        }
    }

    internal fun setIconForInfoImage(imageView: BindableImageView) {
        // The drawable is tinted with the theme's textColorPrimary so it follows the current
        // theme; getDrawable may return null, in which case no tint is applied.
        val infoIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_info)
        val infoIconColor =
            ViewUtils.getColorFromAttributes(requireActivity(), android.R.attr.textColorPrimary)
        infoIcon?.setTint(infoIconColor)
        // Needed because an earlier binding may have set the icon to GONE.
        imageView.visibility = View.VISIBLE  // Make sure icon is shown
        imageView.setImageDrawable(infoIcon)
    }

    private fun showVoiceAliasTooltip(message: String?) {
        // A failure to show the popup is logged with the current lifecycle state and reported as a
        // handled exception, not rethrown.
        try {
            voiceAliasInfoMessage?.text = message

            // The tooltip drops down below the info icon with no offset.
            voiceAliasTooltip.showAsDropDown(
                infoIconImageView,
                0, 0, Gravity.BOTTOM or Gravity.RIGHT
            )
        } catch (e: Exception) {
            LutLog.e(
                LOGGER_TAG,
                "Failed to show showVoiceAliasTooltip dialog at lifecycle state ${lifecycle.currentState.name}",
                e
            )
            CrashReportingManager.logHandledException(
                Exception(
                    "Failed to show showVoiceAliasTooltip dialog at lifecycle state " +
                            "${lifecycle.currentState.name} with following exception" +
                            e.message
                )
            )
        }
    }

    /**
     * Always returns true, so the host treats back as consumed; leaving the screen is up to the
     * view model, which emits Finish when it should close.
     */
    override fun onBackPressed(): Boolean {
        editZoneLAG?.back?.input(Unit)
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_menu, menu)
        // The MenuItemView holds the activity only through a WeakReference.
        saveButton = MenuItemView(
            activity = WeakReference(baseActivity),
            menuItem = menu.findItem(R.id.menu_done)
        )
        // The save item is bound here if the screen data has already arrived. Otherwise it is
        // bound when the screen data arrives.
        editZoneLAG?.apply {
            // Covers the case where screen data arrived before the menu was created; otherwise
            // binding happens in the data callback.
            saveButton?.bindTo(save)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_edit_zone, container, false)

        viewAdvancedSettingsContainer =
            view.findViewById(R.id.view_advanced_settings_container)
        viewTrimAdjustContainer =
            view.findViewById(R.id.view_trim_adjust_container)
        // Only the trim row shows a chevron, marking it as opening another screen.
        viewTrimAdjustContainer?.setChevronIconVisibility(View.VISIBLE)
        viewZoneIconContainer =
            view.findViewById(R.id.zone_icon_container)
        viewZoneIcon =
            view.findViewById(R.id.zone_icon_view)
        viewZoneNameContainer =
            view.findViewById(R.id.zone_name_container)

        viewZoneAreaContainer =
            view.findViewById(R.id.zone_room_container)

        voiceAliasInfoTitle = view.findViewById(R.id.voice_alias_info)

        zoneNameEditTextView = view.findViewById(R.id.et_edit_device_name)
        areaNameStringView = view.findViewById(R.id.tv_room_name)
        infoIconImageView = view.findViewById(R.id.edit_device_voice_alias_info_icon)
        nameStringView = view.findViewById(R.id.tv_edit_device_name)
        roomStringView = view.findViewById(R.id.tv_room_title)

        // Inflated without a parent because the PopupWindow, not the layout, hosts it; the
        // transparent background leaves the tooltip layout's own shape visible.
        val popupView = inflater.inflate(R.layout.custom_tooltip_popup_view, null)
        popupView.setBackgroundColor(Color.TRANSPARENT)
        voiceAliasInfoMessage = popupView.findViewById(R.id.tv_message)
        voiceAliasTooltip = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // Outside touches and focus let a tap elsewhere or a back press close the tooltip.
            isOutsideTouchable = true
            isFocusable = true
        }
        // Casting assumes the host activity is an AppCompatActivity; the action bar is shown with
        // this screen's title and an up arrow.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.show()
        actionBar?.title = resources.getString(R.string.header_edit_device)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // Without this, onCreateOptionsMenu would not be called and no save item would exist.
        setHasOptionsMenu(true)
        return view
    }

    override fun onDestroyView() {
        // Dismissing here keeps the popup window from outliving the fragment's view.
        if (::voiceAliasTooltip.isInitialized) voiceAliasTooltip.dismiss()
        super.onDestroyView()
    }

    /**
     * For the save item, onClick runs the bound save attribute, then the keyboard is hidden and
     * the name field loses focus.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_done) { // Handle option selection
            saveButton?.onClick()
            baseActivity.hideKeyBoard()
            zoneNameEditTextView?.clearFocus()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from the trim and icon screens, so changes made
        // there show up on this screen.
        mViewModel.showEditZoneScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both arguments must be present to observe; zoneControlType is only checked here. If
        // either is missing, an alert is shown and dismissing it finishes the activity.
        val zoneHref = requireArguments().getString("zone_href")
        val zoneControlType = requireArguments().getString("zone_control_type")
        if (zoneHref != null && zoneControlType != null) {
            observeNavigationCallback(zoneHref)
            observeDataCallback(zoneHref)
        } else {
            baseActivity.showAlertDialog(
                { _, _ ->
                    baseActivity.finish()
                },
                getString(R.string.timeout_default_message)
            )
        }
    }

    companion object {
        /**
         * The bundle keys must match those read in onViewCreated and in the view model factory.
         */
        fun newInstance(zoneHref: String, zoneControlType: String): EditZoneFragment {

            val bundle = Bundle()
            bundle.putString("zone_href", zoneHref)
            bundle.putString("zone_control_type", zoneControlType)

            val editZoneFragment = EditZoneFragment()
            editZoneFragment.arguments = bundle

            return editZoneFragment

        }
    }
}
