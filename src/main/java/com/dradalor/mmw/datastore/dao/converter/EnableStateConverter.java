/*
 * Stores the enable state as its enum name. Enabled is written as "Enabled", and every other
 * value, including null, is written as "Disabled".
 */
package com.dradalor.mmw.datastore.dao.converter;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.EnableStateEnum;

import org.greenrobot.greendao.converter.PropertyConverter;

@Deprecated
public class EnableStateConverter implements PropertyConverter<EnableStateEnum, String> {
    @NonNull
    @Override
    public String convertToDatabaseValue(@NonNull EnableStateEnum entityProperty) {
        if (entityProperty == EnableStateEnum.Enabled) {
            return EnableStateEnum.Enabled.name();
        }
        return EnableStateEnum.Disabled.name();
    }

    @NonNull
    @Override
    public EnableStateEnum convertToEntityProperty(@NonNull String databaseValue) {
        // equalsIgnoreCase is called on the constant, so "enabled" reads as Enabled, while null
        // and any other text read as Disabled.
        if (EnableStateEnum.Enabled.name().equalsIgnoreCase(databaseValue)) {
            return EnableStateEnum.Enabled;
        }
        return EnableStateEnum.Disabled;
    }
}
