/*
 * Drives the home naming step of setup. start shows the default system's current name. Next checks
 * a changed name for uniqueness and voice validity, then saves it with a HomeNameUpdateCallable
 * run by TaskComposer. When the save completes, the presenter hides the progress dialog and
 * updates the local name only on success. It then routes to the time-and-location screen or the
 * home screen. The public onNextPress runs the callback on the UI thread executor; a test-visible
 * overload accepts any Executor.
 */
package com.dradalor.mmw.presenter

import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.TimeAndLocationActivity
import com.dradalor.mmw.business.callables.HomeNameUpdateCallable
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.helper.MultiHomeHelper
import com.dradalor.mmw.helper.Validator
import com.dradalor.mmw.interfaces.viewpresentercontract.SetHomeNameContract
import com.dradalor.mmw.strategy.uihelper.UIHelperStrategyFactory
import com.dradalor.model.interfaces.IConnectable
import com.dradalor.taskframework.TaskComposer
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers

/**
 * Presenter for Home Name Setup Screen.
 */
class SetHomeNamePresenter @JvmOverloads constructor(private val context: Context) :
    SetHomeNameContract.Presenter(Dispatchers.Main) {
    /**
     * requireNotNull throws at construction if there is no default system.
     */
    private val mSystem: IConnectable = requireNotNull(AppHelper.getDefaultSystem())

    override fun onNextPress(context: Context, homeName: String) {
        onNextPress(context, homeName, TaskComposer.UI_THREAD_EXECUTOR)
    }

    override fun start(view: SetHomeNameContract.View) {
        super.start(view)
        view.showHomeName(this.mSystem.name)
    }

    override fun onBackPress() {
        view?.goToDiscoveryScreen()
    }

    @VisibleForTesting
    fun onNextPress(context: Context, homeName: String, executor: Executor) {
        // An unchanged name skips both checks but is still saved to the cloud. For example,
        // submitting the current name goes straight to the progress dialog.
        if (homeName != mSystem.name) {
            if (!MultiHomeHelper.instance.isNameUnique(homeName, false)) {
                view?.showError(
                    String.format(
                        context.getString(R.string.multiple_devices_same_name_alert),
                        homeName
                    )
                )
                return
            }
            if (!Validator.validateForVoice(homeName)) {
                view?.showError(context.getString(R.string.alert_message_invalid_home_kit_object))
                return
            }
        }
        view?.showProgressDialog(context.getString(R.string.progress_saving_changes))
        saveHomeNameOnCloud(context, homeName, executor)
    }

    private fun saveHomeNameOnCloud(context: Context, homeName: String, executor: Executor) {
        // The save counts as successful only when error is false and the first element of the
        // result equals true. The callback runs on the given executor.
        TaskComposer(HomeNameUpdateCallable(mSystem.id, homeName)).execute({ aBoolean, error ->
            val result = !error && true == aBoolean[0]
            LutLog.d(LOGGER_TAG, "Saving name is successful $result")

            // The local cache takes the name only when it was saved, as the callable does; the
            // flow goes on either way.
            if (result) mSystem.name = homeName // update local cache

            view?.hideProgressDialog()

            // The cached flag is cast to Boolean and must be present. Because && short-circuits,
            // the project strategy is consulted only when the flag is true. The time-and-location
            // screen opens with setup_flow set only when both conditions hold.
            if (ApplicationCache.getInstance()["key_user_pressed_button"] as Boolean
                && UIHelperStrategyFactory.getStrategy(Project.load())
                    .supportsSetTimeAndLocation()
            ) {
                val intent = Intent(context, TimeAndLocationActivity::class.java)
                intent.putExtra("setup_flow", true)
                view?.goToNextScreen(intent)
            } else {
                view?.goToHomeScreen()
            }
        }, executor)
    }
}
