/*
 * Persists LedStateEnum as an Int for greenDAO, mapping four known states to 0–3 and anything else
 * to -1.
 */
package com.dradalor.mmw.datastore.dao.converter

import com.dradalor.mmw.common.enums.LedStateEnum
import org.greenrobot.greendao.converter.PropertyConverter

class LedStatePropertyConverter: PropertyConverter<LedStateEnum, Int> {
    override fun convertToEntityProperty(databaseValue: Int?): LedStateEnum {
        // Null, -1 or any number outside 0–3 reads as Unknown, so a row never yields a null state.
        return when(databaseValue) {
            STATE_OFF -> LedStateEnum.Off
            STATE_ON -> LedStateEnum.On
            STATE_NORMAL_FLASH -> LedStateEnum.NormalFlash
            STATE_RAPID_FLASH -> LedStateEnum.RapidFlash
            else -> LedStateEnum.Unknown
        }
    }

    override fun convertToDatabaseValue(entityProperty: LedStateEnum?): Int {
        // Unknown and null are both written as -1, which the read side turns back into Unknown
        // through its else branch.
        return when(entityProperty) {
            LedStateEnum.Off -> STATE_OFF
            LedStateEnum.On -> STATE_ON
            LedStateEnum.NormalFlash -> STATE_NORMAL_FLASH
            LedStateEnum.RapidFlash -> STATE_RAPID_FLASH
            else -> STATE_UNKNOWN
        }
    }

    companion object {
        const val STATE_UNKNOWN = -1
        const val STATE_OFF = 0
        const val STATE_ON = 1
        const val STATE_NORMAL_FLASH = 2
        const val STATE_RAPID_FLASH = 3
    }
}
