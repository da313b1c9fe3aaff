/*
 * Drives the load-shedding settings screen by reading and writing the system load-shedding state
 * through tasks run on the given executor. start must run first, because it stores the view that
 * setEnabled and both callbacks use. Each request wraps a callable in TaskComposer, and the
 * callback gets the result list and a timeout flag.
 */
package com.dradalor.mmw.presenter

import android.content.Context

import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.mmw.R
import com.dradalor.mmw.business.callables.SystemLoadSheddingStatusReadCallable
import com.dradalor.mmw.business.callables.SystemLoadSheddingStatusUpdateCallable
import com.dradalor.mmw.interfaces.viewpresentercontract.LoadSheddingSettingsContract
import com.dradalor.taskframework.TaskComposer

import java.util.concurrent.Executor

class LoadShedSettingsPresenter(
    val context: Context,
    val executor: Executor,
) : LoadSheddingSettingsContract.Presenter {

    /**
     * This is assigned only in start, so calling setEnabled before start throws because the
     * lateinit is still unset.
     */
    lateinit var view: LoadSheddingSettingsContract.View

    override fun setEnabled(enabled: EnableStateEnum) {
        // Loading is cleared in the callback whether or not the update timed out.
        view.setIsLoading(true)
        TaskComposer(
            SystemLoadSheddingStatusUpdateCallable(
                context,
                enabled
            )
        ).execute({ result: List<Any?>?, timedOut: Boolean ->
            view.setIsLoading(false)
            // Only a timeout counts as failure here, and the result list is never inspected.
            if (timedOut) {
                view.showErrorDialog(
                    context.getString(R.string.alert_title_error),
                    context.getString(R.string.err_request_timeout),
                    false
                )
                // Put the switch back to the state it had before the failed update
                view.setLoadShedEnableState(
                    if ((enabled == EnableStateEnum.Enabled)) EnableStateEnum.Disabled else EnableStateEnum.Enabled
                )
            }
        }, executor)
    }

    override fun start(view: LoadSheddingSettingsContract.View) {
        this.view = view
        TaskComposer(
            SystemLoadSheddingStatusReadCallable(
                context
            )
        ).execute({ result: List<Any?>?, timedOut: Boolean ->
            if (timedOut || result!!.firstOrNull() !is EnableStateEnum) {
                view.showErrorDialog(
                    context.getString(R.string.alert_title_error),
                    context.getString(R.string.err_request_timeout),
                    true
                )
                // Returning skips both the state update and the loading reset below.
                return@execute
            }
            // This cast cannot fail, because the check above already confirmed the first element's
            // type.
            view.setLoadShedEnableState(result.firstOrNull() as EnableStateEnum)
            view.setIsLoading(false)
        }, executor)
    }
}
