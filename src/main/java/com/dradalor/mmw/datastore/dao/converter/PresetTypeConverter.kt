/*
 * Converts PresetTypeEnum to and from an Int column for greenDAO, returning null on read when the
 * number matches no preset type.
 */
package com.dradalor.mmw.datastore.dao.converter

import androidx.annotation.VisibleForTesting
import com.dradalor.mmw.common.enums.PresetTypeEnum
import org.greenrobot.greendao.converter.PropertyConverter

class PresetTypeConverter : PropertyConverter<PresetTypeEnum, Int> {
    override fun convertToEntityProperty(databaseValue: Int): PresetTypeEnum? {
        return when (databaseValue) {
            PROGRAMMING_MODEL_PRESET -> PresetTypeEnum.ProgrammingModelPreset
            SHARED_SCENE_PRESET -> PresetTypeEnum.SharedScenePreset
            else -> null
        }
    }

    override fun convertToDatabaseValue(presetTypeEnum: PresetTypeEnum): Int {
        // With no else, the when must cover every case, so a new preset type fails to compile
        // until it gets a code here.
        return when (presetTypeEnum) {
            PresetTypeEnum.ProgrammingModelPreset -> PROGRAMMING_MODEL_PRESET
            PresetTypeEnum.SharedScenePreset -> SHARED_SCENE_PRESET
        }
    }

    companion object {
        /**
         * Codes start at 1, so a stored 0 reads as null.
         */
        @VisibleForTesting
        internal val PROGRAMMING_MODEL_PRESET: Int = 1
        @VisibleForTesting
        internal val SHARED_SCENE_PRESET: Int = 2
    }
}
