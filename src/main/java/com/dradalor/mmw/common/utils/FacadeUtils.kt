/*
 * Finds the first stored facade whose compass angle exactly equals the given angle, or returns
 * null.
 */
package com.dradalor.mmw.common.utils

import com.dradalor.mmw.datastore.dao.generated.Facade

object FacadeUtils {

    @JvmStatic
    fun facadeFromAngle(angle: Float): Facade? {
        val facades: List<Facade> = Facade.loadAll()
        for (facade in facades) {
            if (facade.compassAngle == angle) {
                return facade
            }
        }
        return null
    }
}
