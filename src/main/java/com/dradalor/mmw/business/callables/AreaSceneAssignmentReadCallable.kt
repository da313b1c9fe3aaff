/*
 * Reads the area scene assignments that match one preset and one area, using a blocking call on
 * CommunicationManager with a timeout of 10000. Both hrefs must be set before the filter request
 * is built. The response goes through an AreaSceneAssignmentCacheCleaner built from the same
 * preset and area. Any result that is not a list starting with an AreaSceneAssignment is logged at
 * debug level and returned as an empty list.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.requestcreator.AreaSceneAssignmentRequestCreator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.cachecleaner.AreaSceneAssignmentCacheCleaner
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.AreaSceneAssignment
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.taskframework.interfaces.TimedCallable

class AreaSceneAssignmentReadCallable(
        private val appContext: Context,
        private val preset: Preset,
        private val area: Area
) : TimedCallable<List<AreaSceneAssignment>> {

    override fun getTimeout() = 10000

    @Throws(Exception::class)
    override fun call(): List<AreaSceneAssignment> {
        val presetHref = preset.href
        val areaHref = area.href
        requireNotNull(presetHref) { "Preset href should not be null." }
        requireNotNull(areaHref) { "Area href should not be null." }

        val request = AreaSceneAssignmentRequestCreator.getFilterReadRequest(presetHref, areaHref)
        val result = CommunicationManager.getInstance().sendCommandBlocking(appContext, request, AreaSceneAssignmentCacheCleaner(preset, area))
        // Only the first element's type is checked. A null or empty result fails that check and
        // yields an empty list, so callers never receive null.
        return (if (result?.firstOrNull() is AreaSceneAssignment) result else {
            LutLog.d(LOGGER_TAG, "Couldn't read the area scenes for the given area href $areaHref.")
            listOf<AreaSceneAssignment>()
        }) as List<AreaSceneAssignment>
    }

    override fun setParams(params: List<Any?>?) {
    }
}
