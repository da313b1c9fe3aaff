/*
 * Maps ShadeLevelActionTypeEnum to and from Int codes 0–5 for greenDAO. Writing is exhaustive over
 * the enum, while reading returns null for null or for any number outside 0–5.
 */
package com.dradalor.mmw.datastore.dao.converter

import androidx.annotation.VisibleForTesting
import com.dradalor.leaplib.leapenum.ShadeLevelActionTypeEnum
import org.greenrobot.greendao.converter.PropertyConverter

class ShadeLevelActionTypeConverter
    : PropertyConverter<ShadeLevelActionTypeEnum, Int> {

    override fun convertToEntityProperty(databaseValue: Int?): ShadeLevelActionTypeEnum? {
        return when (databaseValue) {
            RAISE -> ShadeLevelActionTypeEnum.Raise
            LOWER -> ShadeLevelActionTypeEnum.Lower
            STOP -> ShadeLevelActionTypeEnum.Stop
            LIFT_RAISE -> ShadeLevelActionTypeEnum.LiftRaise
            LIFT_LOWER -> ShadeLevelActionTypeEnum.LiftLower
            SCENE -> ShadeLevelActionTypeEnum.Scene
            else -> null
        }
    }

    override fun convertToDatabaseValue(entityProperty: ShadeLevelActionTypeEnum): Int {
        // The when has no else, so adding an action to the enum breaks compilation here until it
        // is given a new code.
        return when (entityProperty) {
            ShadeLevelActionTypeEnum.Raise -> RAISE
            ShadeLevelActionTypeEnum.Lower -> LOWER
            ShadeLevelActionTypeEnum.Stop -> STOP
            ShadeLevelActionTypeEnum.LiftRaise -> LIFT_RAISE
            ShadeLevelActionTypeEnum.LiftLower -> LIFT_LOWER
            ShadeLevelActionTypeEnum.Scene -> SCENE
        }
    }

    companion object {
        /**
         * Codes 0–4 match ShadeLevelWithTiltActionTypeConverter, but SCENE is 5 here and 7 there,
         * so a stored 5 reads as Scene here and as TiltRaise in that converter.
         */
        @VisibleForTesting
        internal val RAISE: Int = 0
        @VisibleForTesting
        internal val LOWER: Int = 1
        @VisibleForTesting
        internal val STOP: Int = 2
        @VisibleForTesting
        internal val LIFT_RAISE: Int = 3
        @VisibleForTesting
        internal val LIFT_LOWER: Int = 4
        @VisibleForTesting
        internal val SCENE: Int = 5
    }
}
