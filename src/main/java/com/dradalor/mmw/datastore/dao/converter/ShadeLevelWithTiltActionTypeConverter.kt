/*
 * Maps ShadeLevelWithTiltActionTypeEnum to and from Int codes 0–7 for greenDAO, adding the two
 * tilt actions to the plain shade actions. Reading returns null for null or any number outside
 * 0–7, while writing accepts only non-null values.
 */
package com.dradalor.mmw.datastore.dao.converter

import androidx.annotation.VisibleForTesting
import com.dradalor.leaplib.leapenum.ShadeLevelWithTiltActionTypeEnum
import org.greenrobot.greendao.converter.PropertyConverter

class ShadeLevelWithTiltActionTypeConverter
    : PropertyConverter<ShadeLevelWithTiltActionTypeEnum, Int> {

    override fun convertToEntityProperty(databaseValue: Int?): ShadeLevelWithTiltActionTypeEnum? {
        // A stored 5 reads as TiltRaise and a stored 7 as Scene; other numbers such as 8 or -1
        // yield null.
        return when (databaseValue) {
            RAISE -> ShadeLevelWithTiltActionTypeEnum.Raise
            LOWER -> ShadeLevelWithTiltActionTypeEnum.Lower
            STOP -> ShadeLevelWithTiltActionTypeEnum.Stop
            LIFT_RAISE -> ShadeLevelWithTiltActionTypeEnum.LiftRaise
            LIFT_LOWER -> ShadeLevelWithTiltActionTypeEnum.LiftLower
            TILT_RAISE -> ShadeLevelWithTiltActionTypeEnum.TiltRaise
            TILT_LOWER -> ShadeLevelWithTiltActionTypeEnum.TiltLower
            SCENE -> ShadeLevelWithTiltActionTypeEnum.Scene
            else -> null
        }
    }

    override fun convertToDatabaseValue(entityProperty: ShadeLevelWithTiltActionTypeEnum): Int {
        // Without an else, every enum case must be listed, so a new action fails to compile until
        // it gets a code.
        return when (entityProperty) {
            ShadeLevelWithTiltActionTypeEnum.Raise -> RAISE
            ShadeLevelWithTiltActionTypeEnum.Lower -> LOWER
            ShadeLevelWithTiltActionTypeEnum.Stop -> STOP
            ShadeLevelWithTiltActionTypeEnum.LiftRaise -> LIFT_RAISE
            ShadeLevelWithTiltActionTypeEnum.LiftLower -> LIFT_LOWER
            ShadeLevelWithTiltActionTypeEnum.TiltRaise -> TILT_RAISE
            ShadeLevelWithTiltActionTypeEnum.TiltLower -> TILT_LOWER
            ShadeLevelWithTiltActionTypeEnum.Scene -> SCENE
        }
    }

    companion object {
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
        /**
         * The tilt codes sit between LIFT_LOWER and SCENE, which moves SCENE from 5, its value in
         * ShadeLevelActionTypeConverter, to 7; changing any value would make rows already stored
         * read as a different action.
         */
        @VisibleForTesting
        internal val TILT_RAISE: Int = 5
        @VisibleForTesting
        internal val TILT_LOWER: Int = 6
        @VisibleForTesting
        internal val SCENE: Int = 7
    }
}
