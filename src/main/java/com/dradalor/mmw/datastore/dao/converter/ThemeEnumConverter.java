/*
 * Converts the app theme to an integer column and back, with codes 0, 1 and 2 for white, black and
 * auto. Values outside these cases fall back according to the auto-theme feature flag, which is
 * checked on every call, so the same unknown value can convert differently once that flag changes.
 */
package com.dradalor.mmw.datastore.dao.converter;

import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.enums.ThemeEnum;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ThemeEnumConverter implements PropertyConverter<ThemeEnum, Integer> {
    /**
     * These codes are what stored rows hold, so renumbering them would change how saved themes
     * read back.
     */
    @VisibleForTesting static final int THEME_WHITE = 0;
    @VisibleForTesting static final int THEME_BLACK = 1;
    static final int THEME_AUTO = 2;

    @Override
    public Integer convertToDatabaseValue(ThemeEnum themeEnum) {
        switch (themeEnum) {
            case WhiteTheme:
                return THEME_WHITE;

            case BlackTheme:
                return THEME_BLACK;

            case AutoTheme:
                return THEME_AUTO;
        }

        // Fallback for any other theme value: auto theme when supported; otherwise white theme.
        if (FeatureEngine.INSTANCE.autoThemeSupport().isEnabled()) {
            return THEME_AUTO;
        } else {
            return THEME_WHITE;
        }
    }

    @Override
    public ThemeEnum convertToEntityProperty(Integer storedValue) {
        // Unboxing requires a non-null stored value; a null Integer throws NullPointerException
        // before the switch.
        int storedTheme = storedValue;
        switch (storedTheme) {
            case THEME_WHITE:
                return ThemeEnum.WhiteTheme;

            case THEME_BLACK:
                return ThemeEnum.BlackTheme;

            case THEME_AUTO:
                return ThemeEnum.AutoTheme;

            default:
                // Unknown stored values fall back to auto theme when supported; otherwise white theme.
                if (FeatureEngine.INSTANCE.autoThemeSupport().isEnabled()) {
                    return ThemeEnum.AutoTheme;
                } else {
                    return ThemeEnum.WhiteTheme;
                }
        }
    }
}
