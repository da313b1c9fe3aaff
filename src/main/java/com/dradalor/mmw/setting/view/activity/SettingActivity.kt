/*
 * Hosts the settings screen by placing a SettingFragment in a container layout. It shares one
 * activity-scoped SettingViewModel with that fragment and turns the view model's one-shot events
 * into alert dialogs, a progress dialog and connectivity actions. Observers are registered in
 * onCreate before the fragment is added. The view model's CompositeDisposable is shared: a session
 * switch is added to it, and onStop clears it.
 */
package com.dradalor.mmw.setting.view.activity

import android.os.Bundle
import android.view.Menu
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseConnectedActivity
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.setting.usecase.presenter.SettingViewModel
import com.dradalor.mmw.setting.view.fragment.SettingFragment
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.unifiedbackend.io.UserRole
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SettingActivity : BaseConnectedActivity() {

    /**
     * Assigned in onCreate, before any observer or onStop can read it.
     */
    private lateinit var settingViewModel: SettingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container_activity)

        mActionBar.setTitle(R.string.btn_title_settings)
        mActionBar.setDisplayHomeAsUpEnabled(false)

        // Scoping to this activity makes the fragment's activityViewModels() delegate return this
        // same instance.
        settingViewModel = ViewModelProvider(this).get(SettingViewModel::class.java)

        settingViewModel.alertDialogEvent.observeEvent(this) { (title, message) ->
            showAlertDialog(title, message)
        }
        // The pair holds a show/hide flag and a string resource id that is resolved only when
        // showing.
        settingViewModel.progressDialogEvent.observeEvent(this) { (isShow, titleResId) ->
            if (isShow) showProgressDialog(getString(titleResId)) else hideProgressDialog()
        }
        settingViewModel.connectivityEvent.observeEvent(this) { event ->
            when (event) {
                SettingViewModel.ConnectivityEvent.DISCONNECT -> connectivityViewModel.disconnectDevice()
                SettingViewModel.ConnectivityEvent.LOGOUT -> connectivityViewModel.logout()
                // Passes the view model's disposable so the switch is cancelled whenever that
                // container is cleared.
                SettingViewModel.ConnectivityEvent.SWITCH_TO_NO_SPECIFIC_SYSTEM -> switchNoSpecificSystem(settingViewModel.disposable)
                else -> Unit
            }
        }

        LoggingManager.i(LOGGER_TAG,"Starting the settings fragment")
        replaceFragment(SettingFragment())
    }

    private fun replaceFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment's canonical class name is used as its tag.
        transaction.replace(R.id.fragment_container, fragment, fragment.javaClass.canonicalName)
        transaction.commit()
    }

    /**
     * Runs switchSessions on the IO scheduler and handles the result on the main thread. On
     * success it calls switchSystem(null). On failure it only logs the error.
     */
    private fun switchNoSpecificSystem(disposable: CompositeDisposable) {
        disposable.add(
            connectivityViewModel.switchSessions(UserRole.PRO_CONTRACTOR)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    switchSystem(null)
                }, {
                    LutLog.e(LOGGER_TAG, "Could not switch sessions", it)
                })
        )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.done_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDoneMenuItemClicked(): Boolean {
        finish()
        return false
    }

    override fun onStop() {
        super.onStop()
        // clear() disposes the pending subscriptions but keeps the container usable for later
        // additions. A session switch still in flight when the activity stops is dropped.
        settingViewModel.disposable.clear()
    }
}
