/*
 * Loads the zone assignments of one preset within one area as group view models for an expandable
 * list, and turns a callback-driven TaskComposer chain into a suspend call. The chain begins with
 * a fetch of the area's child data when the area needs a sync, or with an empty composer
 * otherwise. A zone-assignment injection step is added to it, then a conversion to view models.
 * The chain then runs, and the coroutine waits until its listener reports success or error.
 */
package com.dradalor.mmw.repositories

import android.content.Context
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.programminghelper.AreaHelper
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper
import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.interfaces.OnCompleteListener
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class PresetAssignmentRepo(private val appContext: Context) {

    suspend fun loadExistingPresetAssignments(
        presetHref: String,
        areaModel: NestedAreaViewModel,
        executor: Executor = TaskComposer.UI_THREAD_EXECUTOR
    ): MutableList<BaseExpandableRecyclerAdapter.GroupViewModel<*>> {
        val area = areaModel.area
        val presetAssignments = mutableListOf<BaseExpandableRecyclerAdapter.GroupViewModel<*>>()

        // A preset href that does not load ends the call with IllegalArgumentException before any
        // task is built or run.
        val preset = Preset.load(presetHref) ?: throw IllegalArgumentException("Required value was null.")

        val sceneAssociationsTask = if (area.needsSync) {
            AreaHelper.fetchLeafAreaChildDataTask(appContext, areaModel)
        } else TaskComposer()
        SceneProgrammingHelper.injectZoneAssignmentsForPresetTask(appContext, area, preset, null, sceneAssociationsTask)
        // The conversion step is added last, so it receives the scene associations produced by the
        // steps before it.
        sceneAssociationsTask.followWith(false) { sceneAssociations ->
            SceneProgrammingHelper.convertAssignableHrefsToViewModels(
                appContext,
                area,
                presetHref,
                sceneAssociations,
            )
        }

        // Suspends here until onComplete resumes the continuation, and onComplete runs on the
        // given executor, which is the UI thread by default.
        suspendCancellableCoroutine { cont ->
        sceneAssociationsTask.execute(object : OnCompleteListener {
            override fun onComplete(models: MutableList<Any>, errorOccurred: Boolean) {
                if (errorOccurred) {
                    // On error, models[0] holds the Throwable, which is logged and thrown to the caller.
                    LutLog.e(this@PresetAssignmentRepo.LOGGER_TAG, "Error loading zone models", models[0] as Throwable)
                    cont.resumeWithException(IllegalArgumentException("Error loading zone models", models[0] as Throwable))
                    return
                }
                // Every result must be a GroupViewModel or require throws, so the filterIsInstance
                // below only narrows the type.
                require(models.all { it is BaseExpandableRecyclerAdapter.GroupViewModel<*> })
                presetAssignments.addAll(models.filterIsInstance<BaseExpandableRecyclerAdapter.GroupViewModel<*>>())
                LutLog.i(this@PresetAssignmentRepo.LOGGER_TAG, "PresetAssignmentRepo fetched ${presetAssignments.size} preset assignments and put in app cache.")
                cont.resume(Unit)
            }
        }, executor)
        }

        // The list was filled inside the callback before resume, so it holds the results by the
        // time it is returned here.
        return presetAssignments
    }
}
