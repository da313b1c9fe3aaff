/*
 * Reads and stores a system's theme preference, which lives on the DradalorSystem user preference
 * entity.
 */
package com.dradalor.mmw.helper

import com.dradalor.cloudthings.DeviceTypeValidator
import com.dradalor.mmw.appmanager.system.DradalorSystem
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.ThemeEnum
import com.dradalor.model.interfaces.IConnectable

class SystemThemeHelper {
    companion object {
        /**
         * A system that is not a DradalorSystem, or one with no stored theme, falls back to
         * AutoTheme when the auto theme feature is enabled and to WhiteTheme otherwise. The
         * fallback is returned but not saved.
         */
        @JvmStatic
        fun getTheme(system: IConnectable? = null): ThemeEnum {
            var theme = (system as? DradalorSystem)?.userPreferenceEntity?.theme
            if (theme == null) {
                theme = if (FeatureEngine.autoThemeSupport().isEnabled) ThemeEnum.AutoTheme else ThemeEnum.WhiteTheme
            }
            return theme
        }

        /**
         * When the checks pass, the given value is written and the entity is persisted with
         * insert, and a null themeEnum is stored as null.
         */
        @JvmStatic
        fun saveThemeIfNotExists(system: IConnectable, themeEnum: ThemeEnum?) {
            // This applies only to non-Athena DradalorSystems, and an existing theme is never
            // overwritten.
            if (!DeviceTypeValidator.isAthenaDevice(system.type) && system is DradalorSystem) {
                val userPreferenceEntity = system.userPreferenceEntity
                if (userPreferenceEntity.theme == null) {
                    userPreferenceEntity.apply {
                        theme = themeEnum
                        insert()
                    }
                }
            }
        }
    }
}
