/*
 * Shows a single-choice list of schedule groups and hands item clicks, menu actions and back
 * presses to a ScheduleGroupsPresenter, which drives the screen back through the
 * ScheduleGroupsContract.View methods. The boolean extra "is_in_edit_mode" sets the mode. In edit
 * mode the screen shows a save menu and a tinted cancel icon, and the presenter handles back.
 * Otherwise it shows a next menu and back closes normally. The presenter is created in onCreate
 * before the list adapter reads its scheduleGroups, and it is started only from
 * onCreateOptionsMenu, once the menu items exist.
 */
package com.dradalor.mmw.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.AbsListView
import android.widget.ListView
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.ScheduleGroupsAdapter
import com.dradalor.mmw.fragment.DiscardChangesDialogFragment
import com.dradalor.mmw.interfaces.viewpresentercontract.ScheduleGroupsContract
import com.dradalor.mmw.presenter.ScheduleGroupsPresenter
import com.dradalor.uicomponents.utils.ViewUtils

class ScheduleGroupsActivity : BaseConnectedActivity(),ScheduleGroupsContract.View {

    /**
     * Looked up only when the next menu is inflated, so it stays null in edit mode and
     * setNextButtonEnabled then does nothing.
     */
    private var btnNext: MenuItem? = null
    private lateinit var scheduleGroupsListView:ListView

    private lateinit var presenter: ScheduleGroupsContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.schedule_group_activity)

        mActionBar!!.title = getString(R.string.lbl_groups)
        mActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Written by getIntent in the companion; a missing extra counts as not editing.
        val isScheduleInEdit=intent.getBooleanExtra("is_in_edit_mode", false)
        presenter = ScheduleGroupsPresenter(this,isScheduleInEdit)
        scheduleGroupsListView =findViewById(R.id.schedule_group_listview)

        // The adapter reads the presenter's list, so the presenter has to be built first.
        val scheduleGroupAdapter = ScheduleGroupsAdapter(presenter.scheduleGroups)

        scheduleGroupsListView.run {
            adapter = scheduleGroupAdapter
            // Single choice means setItemChecked in setSelectedScheduleGroupPosition replaces any
            // earlier checked row instead of adding to it.
            choiceMode = AbsListView.CHOICE_MODE_SINGLE
            setFooterDividersEnabled(false)
            setHeaderDividersEnabled(false)
            setOnItemClickListener { _, _, position, _ ->
                presenter.onItemSelected(position)
            }
        }

        // In edit mode the up arrow becomes a cancel icon tinted with the theme's colorPrimary.
        // Tapping it goes through onBackMenuItemClicked to the presenter.
        if (presenter.inEdit()) {
            mActionBar!!.setHomeAsUpIndicator(ViewUtils.multiplyWithColorAttribute(this,
                ContextCompat.getDrawable(this,R.drawable.ic_menu_cancel),R.attr.colorPrimary))
        }

    }



    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (presenter.inEdit())
            menuInflater.inflate(R.menu.save_menu, menu)
        else {
            menuInflater.inflate(R.menu.next_menu, menu)
            btnNext = menu.findItem(R.id.menu_next)
        }
        // Started after btnNext is assigned, so a setNextButtonEnabled call made during start can
        // reach the item. This runs again whenever the options menu is recreated.
        presenter.start(this)
        return super.onCreateOptionsMenu(menu)
    }

    override fun setNextButtonEnabled(enabled: Boolean) {
        btnNext?.run {
            isEnabled = enabled
        }
    }
    override fun setSelectedScheduleGroupPosition(position:Int)
    {
        scheduleGroupsListView.setItemChecked(position,true)
    }

    override fun showDiscardChangesDialog() {
        // The first listener only dismisses the dialog, and the second asks the presenter to drop
        // the edits.
        DiscardChangesDialogFragment.newInstance({dialog,_->dialog?.dismiss()}, { _, _ ->
            presenter.discardChanges()
            }).show(supportFragmentManager, null)
    }

    override fun close() {
        finish()
    }

    override fun showProgressDialog(msg: String) {
        super.showProgressDialog(msg)
    }

    override fun hideProgressDialog() {
        super.hideProgressDialog()
    }

    override fun showAlertDialog(msg: String) {
        super.showAlertDialog(msg)
    }

    override fun showExceptionDialog() {
        // Closing the alert finishes the screen.
        showAlertDialog({_,_->finish()}, getString(R.string.err_request_timeout))
    }

    override fun moveToScreen() {
        val intent = Intent(this@ScheduleGroupsActivity, SceneDetailsActivity::class.java)
        intent.putExtra("is_scheduled", true)
        startActivity(intent)
    }

    /**
     * Returns RESULT_OK with an empty Intent, so the caller gets no extra data.
     */
    override fun setResultAndFinish() {
        Intent().run {
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }


    override fun onNextMenuItemClicked(): Boolean {
        presenter.onNextPressed()
        return true
    }

    override fun onDoneMenuItemClicked(): Boolean {
        presenter.onDonePressed()
        return true
    }


    /**
     * In edit mode the activity does not finish itself here and leaves the outcome to the
     * presenter.
     */
    override fun onBackPressed() {
        if(presenter.inEdit())
        {
            presenter.onBackPressed()
        }
        else
        {
            super.onBackPressed()
        }

    }

    override fun onBackMenuItemClicked(): Boolean {

        onBackPressed()
        return true
    }
    companion object {
        /**
         * putExtra returns the same Intent, so run yields the configured Intent.
         */
        fun getIntent(context: Context, isEdit:Boolean) = Intent(context, ScheduleGroupsActivity::class.java).run {
            putExtra("is_in_edit_mode", isEdit)
        }
    }
}
