/*
 * Runs a settings screen with a time editor, a device-count row and an info button, and hands all
 * data work to an NLOSettingsPresenter built from the "nlo_href" argument. The presenter is
 * started in onStart with this fragment as its view and stopped in onStop. While started, it calls
 * the contract methods below to show progress, alerts, the device count and the editor models. The
 * done menu item and the home button lead to the presenter's save and to back navigation. Label
 * texts follow the nloGenericDescription feature flag, and Hydra projects get no done item and
 * locked time tabs.
 */
package com.dradalor.mmw.fragment

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.DeviceSelectionActivity
import com.dradalor.mmw.activity.NLOInfoActivity
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.EventHelper
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.interfaces.viewpresentercontract.NLOSettingsContract
import com.dradalor.mmw.presenter.NLOSettingsPresenter
import com.dradalor.mmw.strategy.deviceselectionstrategy.DeviceSelectionStrategyFactory
import com.dradalor.mmw.timeScratchSpace.DefaultTimeStringStrategy
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.viewmodels.TimeEditorModel
import com.dradalor.uicomponents.views.MultipleTimeEditorView

class NLOSettingFragment : BaseFragment(), NLOSettingsContract.View {
    /**
     * Stays null when the href argument is missing; every use goes through a safe call, so taps
     * and lifecycle calls then do nothing.
     */
    private var nloSettingsPresenter: NLOSettingsPresenter? = null
    private lateinit var lytDeviceCount: RelativeLayout
    private lateinit var txtDeviceCount: TextView
    private lateinit var timeEditor: MultipleTimeEditorView
    private lateinit var settingsText: TextView
    /**
     * Assigned only when the menu is inflated, which skips Hydra projects, so it is never set for
     * them.
     */
    private lateinit var nextDoneItem: MenuItem

    private val deviceRowClickListener =
            View.OnClickListener { nloSettingsPresenter?.configureDevices() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.nlo_setting_fragment, container, false)
        timeEditor = rootView.findViewById(R.id.multi_time_picker)
        timeEditor.setTimeStringStrategy(DefaultTimeStringStrategy(requireContext()))
        timeEditor.setMaxAstronomicOffsetHour(EventHelper.getMaxAstronomicHourOffset())
        lytDeviceCount = rootView.findViewById(R.id.lyt_no_devices)
        txtDeviceCount = rootView.findViewById(R.id.txt_device_count)
        settingsText = rootView.findViewById(R.id.blind_fade_tilt)

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, and the done item never appears.
        setHasOptionsMenu(true)

        // The cast is unchecked, so a host that is not an AppCompatActivity throws a
        // ClassCastException here.
        val actionBar: ActionBar? = (activity as AppCompatActivity).supportActionBar
        actionBar?.show()
        actionBar?.setTitle(resources.getString(R.string.lbl_nlo))
        actionBar?.setDisplayHomeAsUpEnabled(true)

        lytDeviceCount.setOnClickListener(deviceRowClickListener)

        /* Set Info Button Tinting */
        val infoButton = rootView.findViewById<Button>(R.id.nlo_info_button)
        // Tints the help icon with the theme's colorPrimary before it is set as the button
        // background.
        val color = ViewUtils.getColorFromAttributes(requireActivity(), R.attr.colorPrimary)
        val drawable: Drawable? = ViewUtils.sourceInWithColor(
            ContextCompat.getDrawable(
                requireContext(),
                (R.drawable.settings_help_icon)
            ), color
        )
        infoButton.background = drawable

        rootView.findViewById<Button>(R.id.nlo_info_button).setOnClickListener {
            val intent = Intent(requireContext(), NLOInfoActivity::class.java)
            startActivity(intent)
        }

        // Without an href no presenter is created; the view is still returned, and the error
        // dialog's button finishes the activity through exitScreen.
        val nloHref: String? = arguments?.getString("nlo_href")
        if (nloHref != null) {
            nloSettingsPresenter =
                NLOSettingsPresenter(nloHref, requireContext().applicationContext)
        } else {
            LutLog.e(LOGGER_TAG, " nlo href is null")
            showErrorAndExit(R.string.err_request_timeout)
        }

        // Both this label and the device-count text in displayNumberOfDevices switch on the same
        // flag, so they stay consistent.
        if (FeatureEngine.nloGenericDescription().isEnabled)
            settingsText.text = resources.getText(R.string.btn_title_settings)
        else
            settingsText.text = resources.getText(R.string.lbl_blinds_and_fade_fighter_tilt)

        return rootView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Hydra projects get no menu at all, so saving cannot be triggered from the action bar for
        // them.
        if (!ProductHelper.isHydra(Project.load())) {
            inflater.inflate(R.menu.next_menu, menu)
            nextDoneItem = menu.findItem(R.id.menu_next)
            // The shared next_menu item is relabelled as Done on this screen.
            nextDoneItem.title = getString(R.string.menu_title_done)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                requireActivity().onBackPressed()
                true
            }
            R.id.menu_next -> {
                // Saving goes through the presenter; if no presenter was created, the tap is still
                // consumed and nothing happens.
                nloSettingsPresenter?.save()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        // The presenter is attached on each start and released on each stop, so its view callbacks
        // arrive only between these two calls.
        nloSettingsPresenter?.start(this)
    }

    override fun onStop() {
        super.onStop()
        nloSettingsPresenter?.stop()
    }

    override fun showProgressDialog(messageResId: Int) {
        baseActivity.showProgressDialog(getString(messageResId))
    }

    override fun hideProgressDialog() {
        baseActivity.hideProgressDialog()
    }

    override fun showDialog(title: String, msg: String) {
        baseActivity.showAlertDialog(title, msg)
    }

    /**
     * Pressing the dialog's button closes the whole host activity, not just this fragment.
     */
    override fun showErrorAndExit(resId: Int) {
        baseActivity.showAlertDialog(
                DialogInterface.OnClickListener { _, _ -> exitScreen() }, getString(resId)
        )
    }

    override fun goToBlindsAndTiltSettings() {
        startActivity(
                DeviceSelectionActivity.newIntent(
                        requireContext(),
                        DeviceSelectionStrategyFactory.DeviceSelectionStrategy.NLO_STRATEGY, false
                )
        )
    }

    override fun exitScreen() {
        requireActivity().finish()
    }

    /**
     * The count is passed as a string format argument, for example 3 becomes "3" in the chosen
     * resource text.
     */
    override fun displayNumberOfDevices(numberOfDevices: Int) {
        if (FeatureEngine.nloGenericDescription().isEnabled)
            txtDeviceCount.text = getString(R.string.lbl_shade_count, numberOfDevices.toString())
        else
            txtDeviceCount.text = getString(R.string.nlo_no_blinds, numberOfDevices.toString())
    }

    override fun displayEditors(editorModels: List<TimeEditorModel>) {
        timeEditor.setTimeEditors(editorModels)

        // Tab locking is applied after the editors are set, so it acts on the editors just loaded.
        if (ProductHelper.isHydra(Project.load())) {
            timeEditor.disableTimeTabSelection()
        }
    }
}
