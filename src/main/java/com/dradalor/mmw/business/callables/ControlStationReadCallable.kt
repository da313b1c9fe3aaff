/*
 * Reads the control stations of one area, either all of them or, when filterByHasButton is set,
 * through a filtered create request passed true. The area href is copied into a LeapAreaModel for
 * request building. The request is sent blocking with a cache cleaner built from the area and the
 * same flag, and the result is checked into a typed list.
 */
package com.dradalor.mmw.business.callables

import android.content.Context

import com.dradalor.leaplib.leapmodel.LeapAreaModel
import com.dradalor.leaplib.requestcreator.ControlStationRequestCreator
import com.dradalor.mmw.business.cachecleaner.ControlStationCacheCleaner
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.taskframework.interfaces.TimedCallable

class ControlStationReadCallable @JvmOverloads constructor(
    private val context: Context,
    private val area: Area,
    private val filterByHasButton: Boolean = false
) : TimedCallable<List<ControlStation>> {

    override fun setParams(params: MutableList<Any?>?) {}

    override fun getTimeout(): Int = 30000

    @Throws(Exception::class)
    override fun call(): List<ControlStation> {
        // Empty as well as null hrefs are rejected before any request is built.
        if (CommonUtils.isNullOrEmpty(area.href)) {
            throw java.lang.IllegalArgumentException("Area href cannot be null or empty")
        }
        val leapArea = LeapAreaModel()
        leapArea.href = area.href
        val createRequest = if (filterByHasButton) {
            ControlStationRequestCreator.getFilteredCreateRequest(leapArea, true)
        } else {
            ControlStationRequestCreator.getReadRequest(leapArea.href)
        }

        val result = CommunicationManager.getInstance().sendCommandBlocking(
            context,
            createRequest,
            ControlStationCacheCleaner(area, filterByHasButton)
        )
        // A null result yields an empty list; any element that is not a ControlStation makes
        // require throw IllegalArgumentException.
        return if (result != null) {
            val readList = result.onEach {
                require(it is ControlStation)
            }
            readList.filterIsInstance<ControlStation>()
        } else {
            emptyList()
        }
    }
}
