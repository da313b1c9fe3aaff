/*
 * After a reconnection, syncs the project, reads its device type and hands off to the
 * post-reconnection strategy for that type. The sync runs through TaskComposer, and its callback
 * runs on the UI thread executor. Failures go to ProblemTracker as NoProjectFoundProblem for a
 * LEAP NotFound status, or as GenericConnectionProblem otherwise. The handoff happens only when a
 * Project arrives and its device type is non-empty.
 */
package com.dradalor.mmw.strategy.systemrefresh

import android.content.Context

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.common.utils.CloudUtils
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.mmw.communication.syncFramework.common.SyncTaskEnum
import com.dradalor.mmw.communication.syncFramework.syncCallables.SyncCallablesFactory
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.helper.support.ProblemTracker
import com.dradalor.mmw.helper.support.problems.GenericConnectionProblem
import com.dradalor.mmw.helper.support.problems.NoProjectFoundProblem
import com.dradalor.networkclient.clients.constants.StatusCode
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.taskframework.TaskComposer

class DefaultPostReconnectionStrategy : ISystemPostReconnectionStrategy {

    override fun performPostConnectionTask(context: Context) {

        LutLog.d(LOGGER_TAG, "default post reconnection strategy called")

        // This is read before the task starts, so a missing default system throws
        // NullPointerException here rather than inside the callback; the callback later writes the
        // resolved type onto this object.
        val defaultSystem = AppHelper.getDefaultSystem()!!

        val task = SyncCallablesFactory().getTask(context, SyncTaskEnum.SyncProject)
        TaskComposer(task).execute({ results, exceptions ->

            if (exceptions || results[0] !is Project) {

                // A LEAP error model with NotFound status gets its own problem, and any other
                // error falls through to the generic problem below.
                if ((results[0] is LeapExceptionModel)) {

                    val exceptionModel = results[0] as LeapExceptionModel

                    if (exceptionModel.statusCode == StatusCode.NotFound.status) {

                        LutLog.d(LOGGER_TAG, "Project Not found")

                        ProblemTracker.getInstance().trackProblem(
                            NoProjectFoundProblem()
                        )
                        // Returning here keeps the generic connection problem from also being
                        // tracked.
                        return@execute
                    }
                }
                LutLog.d(
                    LOGGER_TAG,
                    "got error while reading project: $results, exceptions: $exceptions"
                )
                ProblemTracker.getInstance().trackProblem(
                    GenericConnectionProblem(false)
                )
                return@execute
            }
            val project = results[0] as Project
            LutLog.d(LOGGER_TAG, "got project: $project")

            val deviceType = CloudUtils.getDeviceType(project)

            // A null or empty device type cannot select a follow-up strategy, so it is reported as
            // a generic connection problem instead.
            if (CommonUtils.isNotNullOrEmpty(deviceType)) {

                LutLog.d(LOGGER_TAG, "got default type of system: $deviceType")
                // The type is recorded on the default system before delegating to the
                // type-specific strategy.
                defaultSystem.type = deviceType

                // The type-specific strategy runs inside this same callback with the same context.
                SystemPostReconnectionStrategyFactory.getStrategy(deviceType)
                    .performPostConnectionTask(context)
            } else {
                LutLog.d(LOGGER_TAG, "got null default type of system")
                ProblemTracker.getInstance().trackProblem(
                    GenericConnectionProblem(false)
                )
            }
        }, TaskComposer.UI_THREAD_EXECUTOR)
    }
}
