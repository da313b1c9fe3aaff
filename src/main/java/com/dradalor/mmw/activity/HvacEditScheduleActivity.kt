/*
 * Hosts the HVAC schedule editing screen in one fragment container and turns a shared view model's
 * loading flag into a progress dialog. onCreate sets the container layout, adds the schedule list
 * fragment, then observes showProgressDialog for as long as the activity lives. Each fragment
 * added or replaced through these overrides gets this activity as its change listener and is
 * tagged with its simple class name.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.dradalor.mmw.R
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.fragment.HvacScheduleListFragment
import com.dradalor.mmw.hvac.usecase.presenter.HvacEditScheduleViewModel

class HvacEditScheduleActivity : BaseConnectedActivity() {

    /**
     * The viewModels() delegate scopes this instance to the activity, so any fragment that asks
     * for the activity's instance of this type gets the same object and can drive the dialog.
     */
    private val hvacScheduleListViewModel: HvacEditScheduleViewModel by viewModels()

    override fun addFragment(fragment: BaseFragment) {
        fragment.setOnFragmentChangeListener(this)
        addFragment(fragment, R.id.fragment_container, fragment.javaClass.simpleName)
    }

    override fun onFragmentCreated(fragment: BaseFragment) {}

    override fun replaceFragment(fragment: BaseFragment) {
        fragment.setOnFragmentChangeListener(this)
        replaceFragment(fragment, R.id.fragment_container, fragment.javaClass.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container_activity)
        addFragment(HvacScheduleListFragment.newInstance())
        hvacScheduleListViewModel.showProgressDialog.observe(this) {
            // The !! throws if null is ever posted; true shows the loading dialog and false hides
            // it.
            if (it!!) showProgressDialog(getString(R.string.progress_message_loading))
            else hideProgressDialog()
        }
    }

    companion object {
        @JvmStatic
        fun getIntent(context: Context): Intent {
            return Intent(context, HvacEditScheduleActivity::class.java)
        }
    }
}
