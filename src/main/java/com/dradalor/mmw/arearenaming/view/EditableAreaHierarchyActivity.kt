/*
 * Hosts the area-name editor in a single fragment container and turns the view model's events into
 * screen changes. onCreate sets the layout and then wires four observers: one swaps in the
 * hierarchy fragment, one shows or hides the progress dialog, one shows alerts and one finishes
 * the activity. The theme is picked from a boolean extra.
 */
package com.dradalor.mmw.arearenaming.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseConnectedActivity
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.AlertDialogFragment
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.sharedutils.extension.observeEvent

/**
 * Area hierarchy editor that lets users edit the area names only
 */
class EditableAreaHierarchyActivity : BaseConnectedActivity() {
    private val viewModel: EditableAreaHierarchyViewModel by viewModels()

    companion object {
        // Extra key read by updateTheme; true selects the activation theme.
        const val FROM_ACTIVATION = "ACTIVATION"
        fun newIntent(context: Context): Intent {
            return Intent(context, EditableAreaHierarchyActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container_activity)
        // display a list of areas and their nested subareas
        lifecycleScope.launchWhenStarted {
            viewModel.showAreaHierarchy.observe(this@EditableAreaHierarchyActivity) { consumable ->
                consumable.getOrNull()?.let { replaceFragment(EditableAreaHierarchyFragment.newInstance()) }

            }
        }
        viewModel.showProgressLiveData.observe(this) {
            // a null message hides the progress dialog
            val message = it?.getOrNull()
            if (message == null) {
                hideProgressDialog()
            } else {
                showProgressDialog(message)
            }
        }

        // display the alert populated with the provided params
        viewModel.showAlertLiveData.observeEvent(this) {
            AlertDialogFragment.newInstance(it.alert).show(supportFragmentManager, null)
        }
        viewModel.exitAreaRename.observeEvent(this) {
            finish()
        }
    }

    override fun replaceFragment(fragment: BaseFragment) {
        // The fragment's LOGGER_TAG is used as its fragment tag.
        replaceFragment(fragment, R.id.fragment_container, fragment.LOGGER_TAG)
    }

    override fun updateTheme() {
        // Missing extras or a missing key both read as false, so the default theme is used.
        if (intent.extras?.getBoolean(FROM_ACTIVATION) == true) {
            setTheme(R.style.BleActivationTheme)
        } else {
            super.updateTheme()
        }
    }
}
