/*
 * Lets the user set the NLO start and end times, acting as the view for an NLOSettingsPresenter.
 * onCreate sets up the multi-time editor and builds the presenter from the "nlo_href" extra.
 * onStart starts the presenter and onStop stops it. While running, the presenter sends editor
 * models through displayEditors. The Done menu item turns the setting on and then saves it. If the
 * href is missing, an error dialog appears and its button returns to the landing page.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.helper.EventHelper
import com.dradalor.mmw.interfaces.viewpresentercontract.NLOSettingsContract
import com.dradalor.mmw.presenter.NLOSettingsPresenter
import com.dradalor.mmw.timeScratchSpace.DefaultTimeStringStrategy
import com.dradalor.uicomponents.viewmodels.TimeEditorModel
import com.dradalor.uicomponents.views.MultipleTimeEditorView

class NloTimeSetupScreenActivity : BaseConnectedActivity(), NLOSettingsContract.View {
    private lateinit var timeEditor: MultipleTimeEditorView
    /**
     * The tag is the fully qualified class name, used for LutLog messages.
     */
    private val LOGGER_TAG = NloTimeSetupScreenActivity::class.java.name

    override fun goToBlindsAndTiltSettings() {
        // Not used on this screen
    }

    override fun exitScreen() {
        gotoLandingPageWithClearStack(null)
    }

    override fun displayNumberOfDevices(numDevices: Int) {
        // No display necessary for num devices
    }

    override fun onBackMenuItemClicked(): Boolean {
        // The up arrow acts like the back key and reports the event as handled.
        onBackPressed()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nlo_time_setup_screen)
        // The editor is assigned and configured in onCreate. onCreate runs before onStart starts
        // the presenter, so displayEditors always finds the lateinit field set.
        timeEditor = findViewById(R.id.multi_time_picker)
        timeEditor.setTimeStringStrategy(DefaultTimeStringStrategy(this))
        timeEditor.setMaxAstronomicOffsetHour(EventHelper.getMaxAstronomicHourOffset())

        supportActionBar?.show()
        supportActionBar?.title = resources.getString(R.string.lbl_nlo_set_start_end_time)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val nloHref = intent.getStringExtra("nlo_href")
        if(nloHref != null) {
            // The presenter gets the application context, not this activity. The activity is
            // passed in later through start(this).
            nloSettingsPresenter = NLOSettingsPresenter(nloHref, applicationContext)
        } else {
            LutLog.e(LOGGER_TAG, " nlo href is null")
            // The presenter stays null in this case, so the safe calls in onStart, onStop and
            // onDoneMenuItemClicked do nothing.
            this.showErrorAndExit(R.string.err_request_timeout)
        }
    }

    override fun showDialog(title: String, msg: String) {
        this.showAlertDialog(title, msg)
    }

    override fun showProgressDialog(messageResId: Int) {
        this.showProgressDialog(getString(messageResId))
    }

    override fun showErrorAndExit(resId: Int) {
        // The dialog's button listener ignores its dialog and button arguments and calls
        // exitScreen, which clears the stack to the landing page.
        this.showAlertDialog(({ _: DialogInterface?, _: Int -> exitScreen() }), getString(resId))
    }

    override fun onStart() {
        super.onStart()
        nloSettingsPresenter?.start(this)
    }

    override fun onStop() {
        super.onStop()
        nloSettingsPresenter?.stop()
    }

    override fun displayEditors(editorModels: List<TimeEditorModel>) {
        timeEditor.setTimeEditors(editorModels)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.done_menu, menu)
        return true
    }

    override fun onDoneMenuItemClicked(): Boolean {
        // Done sets the enabled flag first and saves after it. The screen stays open after the
        // save.
        nloSettingsPresenter?.setEnabled(true)
        nloSettingsPresenter?.save()
        return true
    }

    /**
     * The presenter is null until onCreate finds an "nlo_href" extra.
     */
    private var nloSettingsPresenter: NLOSettingsContract.Presenter? = null

    companion object {
        @JvmStatic
        fun newIntent(context: Context, nloHref: String): Intent {
            val intent = Intent(context, NloTimeSetupScreenActivity::class.java)
            intent.putExtra("nlo_href", nloHref)
            return intent
        }
    }
}
