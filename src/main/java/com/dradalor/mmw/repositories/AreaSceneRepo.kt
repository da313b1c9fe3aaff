package com.dradalor.mmw.repositories

import android.content.Context
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.callables.ActivatePresetCallable
import com.dradalor.mmw.business.callables.AreaSceneAssignmentReadCallable
import com.dradalor.mmw.business.callables.AreaSceneReadCallable
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.AreaScene
import com.dradalor.mmw.datastore.dao.generated.AreaSceneAssignment
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.taskframework.callSuspending

/**
 * A repository class to provide access to the area scenes on the [Area] provided
 *
 */
class AreaSceneRepo(private val appContext: Context) {

    /**
     * Returns without activating when the area scene or its preset cannot be loaded; otherwise
     * suspends until the preset activation call completes.
     */
    suspend fun activateAreaScene(areaSceneHref: String) {
        val areaScene = AreaScene.load(areaSceneHref)
        if (areaScene == null) {
            LutLog.i(LOGGER_TAG, "Testing call on null area scene")
            return
        }

        val preset = Preset.load(areaScene.presetHref)
        if (preset == null) {
            LutLog.i(LOGGER_TAG, "Testing call on null preset")
            return
        }

        LutLog.i(LOGGER_TAG, "Testing preset ${preset.href} for area scene $areaSceneHref")
        val trigger = ActivatePresetCallable(preset)
        trigger.callSuspending()

        if (preset == null) {
            LutLog.i(LOGGER_TAG, "Testing call on null preset")
        }
    }

    /**
     * Loads the list of [AreaScene] for [areaHref], replaced by the list read from the
     * [AreaSceneReadCallable] when that is not null.
     */
    suspend fun getAllAreaScenesFor(areaHref: String): List<AreaScene> {
        // The locally loaded scenes are kept only when the read callable returns null; any
        // non-null result, even an empty list, replaces them.
        var result = AreaScene.loadAllForArea(areaHref)

        AreaSceneReadCallable(appContext, areaHref).callSuspending()?.let {
            result = it
            LutLog.i(LOGGER_TAG, "returning ${it.size} area scenes")
        } ?: LutLog.i(LOGGER_TAG, "read null area scene list from callable")

        return result
    }

    /**
     * Loads a list of [AreaSceneAssignment] for the given preset and area if found, else empty list.
     */
    suspend fun loadSelectedAreaSceneAssignment( presetHref : String , areaHref : String ):  List<AreaSceneAssignment> {
        val result : List<AreaSceneAssignment> = emptyList()
        val preset = Preset.load(presetHref)
        val area = Area.load(areaHref)
        // requireNotNull throws IllegalArgumentException when either href loads nothing, so the
        // empty list is returned only when the callable yields null.
        AreaSceneAssignmentReadCallable(appContext, requireNotNull(preset), requireNotNull(area)).callSuspending()?.let {
            return it
        }
        LutLog.i(LOGGER_TAG, "read null area scene assignment list from callable")
        return result
    }
}
