/*
 * Stores a CCO zone level as an integer column by handing both directions to the static
 * ZoneLevelConverter helpers. This class adds no mapping of its own, so the two directions stay
 * consistent only through those helpers.
 */
package com.dradalor.mmw.datastore.dao.converter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapenum.CCOZoneLevelEnum;

import org.greenrobot.greendao.converter.PropertyConverter;

public class CCOLevelConverter implements PropertyConverter<CCOZoneLevelEnum, Integer> {

    private static final int UNKNOWN = -1;

    @NonNull
    @Override
    public Integer convertToDatabaseValue(@NonNull CCOZoneLevelEnum entityProperty) {
        return ZoneLevelConverter.toIntLevel(entityProperty);
    }

    @Nullable
    @Override
    public CCOZoneLevelEnum convertToEntityProperty(@NonNull Integer databaseValue) {
        return ZoneLevelConverter.toCCOLevel(databaseValue);

    }
}
