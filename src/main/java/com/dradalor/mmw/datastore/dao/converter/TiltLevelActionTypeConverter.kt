/*
 * Maps TiltLevelActionTypeEnum to fixed integers for a greenDAO column and back: Stop 0, TiltRaise
 * 1, TiltLower 2, Scene 3.
 */
package com.dradalor.mmw.datastore.dao.converter

import androidx.annotation.VisibleForTesting
import com.dradalor.leaplib.leapenum.TiltLevelActionTypeEnum
import org.greenrobot.greendao.converter.PropertyConverter

class TiltLevelActionTypeConverter: PropertyConverter<TiltLevelActionTypeEnum, Int> {
    /**
     * The when has no else, so a new enum constant fails to compile here until it gets a code.
     * Existing codes must not change, because stored rows are read back through the same
     * constants.
     */
    override fun convertToDatabaseValue(entityProperty: TiltLevelActionTypeEnum): Int {
        return when (entityProperty) {
            TiltLevelActionTypeEnum.Stop -> STOP
            TiltLevelActionTypeEnum.TiltRaise -> TILT_RAISE
            TiltLevelActionTypeEnum.TiltLower -> TILT_LOWER
            TiltLevelActionTypeEnum.Scene -> SCENE
        }
    }

    override fun convertToEntityProperty(databaseValue: Int?): TiltLevelActionTypeEnum? {
        // A null column, or any code outside 0 to 3 such as 7, yields null rather than an
        // exception.
        return when (databaseValue) {
            STOP -> TiltLevelActionTypeEnum.Stop
            TILT_RAISE -> TiltLevelActionTypeEnum.TiltRaise
            TILT_LOWER -> TiltLevelActionTypeEnum.TiltLower
            SCENE -> TiltLevelActionTypeEnum.Scene
            else -> null
        }
    }

    companion object {
        @VisibleForTesting
        internal val STOP = 0

        @VisibleForTesting
        internal val TILT_RAISE = 1

        @VisibleForTesting
        internal val TILT_LOWER = 2

        @VisibleForTesting
        internal val SCENE = 3
    }
}
