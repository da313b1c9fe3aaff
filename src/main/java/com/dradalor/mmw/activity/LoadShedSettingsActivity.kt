/*
 * Shows one switch that turns load shedding on or off, backed by a presenter that reports through
 * this view contract. onCreate builds the presenter with the UI-thread executor, starts it, then
 * looks up the switch and progress bar. The switch stays hidden until the presenter delivers a
 * state through setLoadShedEnableState, and user toggles go back to the presenter as Enabled or
 * Disabled. setIsLoading and showErrorDialog cover the in-progress and failure cases.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Switch
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.mmw.R
import com.dradalor.mmw.interfaces.viewpresentercontract.LoadSheddingSettingsContract
import com.dradalor.mmw.presenter.LoadShedSettingsPresenter
import com.dradalor.taskframework.TaskComposer

class LoadShedSettingsActivity : BaseConnectedActivity(), LoadSheddingSettingsContract.View {

    private lateinit var presenter : LoadSheddingSettingsContract.Presenter
    private lateinit var switch : Switch
    private lateinit var progressBar : ProgressBar
    /**
     * Set and cleared only around the isChecked write in setLoadShedEnableState.
     */
    private var showingState = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_load_shed_settings)

        val executor = TaskComposer.UI_THREAD_EXECUTOR
        presenter = LoadShedSettingsPresenter(this, executor)
        presenter.start(this)

        switch = findViewById(R.id.load_shed_switch)
        progressBar = findViewById(R.id.load_shed_progress_bar)
        // INVISIBLE rather than GONE, so the switch keeps its place in the layout until the first
        // state makes it visible.
        switch.visibility = View.INVISIBLE
        // Setting isChecked in code also fires this listener when the value changes; those calls
        // are ignored while showingState is set.
        switch.setOnCheckedChangeListener { _, checked ->
            if (showingState) return@setOnCheckedChangeListener
            // Example: a tap that checks the switch sends Enabled, and unchecking it sends
            // Disabled.
            presenter.setEnabled(if(checked) EnableStateEnum.Enabled else EnableStateEnum.Disabled)
        }
    }

    public override fun setIsLoading(loading: Boolean) {
        // While loading, taps on the switch are blocked and the progress bar shows; when loading
        // ends the bar is removed from the layout.
        switch.isEnabled = !loading
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    public override fun setLoadShedEnableState(state: EnableStateEnum) {
        // Receiving a state also undoes the loading look from setIsLoading(true).
        switch.visibility = View.VISIBLE
        switch.isEnabled = true
        progressBar.visibility = View.GONE
        showingState = true
        // The finally clears the flag even if the write throws, so later user taps are not
        // silently dropped.
        try {
            switch.isChecked = (state == EnableStateEnum.Enabled)
        } finally {
            showingState = false
        }
    }

    public override fun showErrorDialog(title: String, msg: String, killActivityAfterDismiss: Boolean) {
        showAlertDialog(getString(R.string.btn_title_ok), { _, _ ->
            if (killActivityAfterDismiss) {
                finish()
            }
        }, title, msg)
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, LoadShedSettingsActivity::class.java)
        }
    }
}
