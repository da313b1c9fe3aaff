/*
 * Runs three Sonos tasks from AudioRefreshTaskHelpers. Each method builds a new task from the
 * stored context. It passes the caller's listener and TaskComposer.UI_THREAD_EXECUTOR to execute.
 */
package com.dradalor.mmw.repositories

import android.content.Context

import com.dradalor.mmw.business.asynctask.AudioRefreshTaskHelpers
import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.interfaces.OnCompleteListener

/**
 * Repository class for adding Sonos
 *
 */

class AddSonosRepo(private val appContext: Context) {
    fun refreshSpeakerList(onCompleteListener: OnCompleteListener) {
        AudioRefreshTaskHelpers.getSonosRefreshTask(appContext).execute(onCompleteListener, TaskComposer.UI_THREAD_EXECUTOR)
    }

    fun resetSonos(onCompleteListener: OnCompleteListener) {
        // Reset and resync of related entities come as one task, so the listener goes to a single
        // execute call.
        AudioRefreshTaskHelpers.createSonosResetAndRelatedEntityResyncTask(appContext).execute(onCompleteListener, TaskComposer.UI_THREAD_EXECUTOR)
    }

    fun setupSonos(onCompleteListener: OnCompleteListener) {
        AudioRefreshTaskHelpers.getSonosSetupTask(appContext).execute(onCompleteListener, TaskComposer.UI_THREAD_EXECUTOR)
    }
}
