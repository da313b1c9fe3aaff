/*
 * Stores UIModeEnum as an integer for greenDAO: CLASSIC is 1, SENSE_OF_CALM is 2, and anything
 * else, including null and UNKNOWN, is 0.
 */
package com.dradalor.mmw.datastore.dao.converter

import com.dradalor.mmw.common.enums.UIModeEnum
import org.greenrobot.greendao.converter.PropertyConverter

class UIModeConverter: PropertyConverter<UIModeEnum, Int> {

    private var unknown = 0
    private val classic = 1
    private val senseOfCalm = 2

    override fun convertToDatabaseValue(entityProperty: UIModeEnum?): Int {
        return when (entityProperty) {
            UIModeEnum.CLASSIC -> classic
            UIModeEnum.SENSE_OF_CALM -> senseOfCalm
            else -> unknown
        }
    }

    override fun convertToEntityProperty(databaseValue: Int?): UIModeEnum {
        // This never returns null: 0, null or an unmapped value such as 5 all read back as
        // UNKNOWN.
        return when (databaseValue) {
            classic -> UIModeEnum.CLASSIC
            senseOfCalm -> UIModeEnum.SENSE_OF_CALM
            else -> UIModeEnum.UNKNOWN
        }
    }
}
