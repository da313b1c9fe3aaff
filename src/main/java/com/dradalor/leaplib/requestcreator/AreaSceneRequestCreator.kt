/*
 * Builds the one read request for the area scenes under a given area href, using the base read
 * builder.
 */
package com.dradalor.leaplib.requestcreator

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import java.io.IOException

object AreaSceneRequestCreator : BaseRequestCreator() {
    @Throws(IOException::class)
    fun getReadRequest(areaHref: String): LeapRequestResponseModel {
        return getBaseReadRequest("$areaHref/areascene")
    }
}
