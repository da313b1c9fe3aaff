/*
 * Stores a receptacle level as 100 for On and 0 for Off, and any other level as -1. Reading maps
 * 100 and 0 back to On and Off, and returns null for -1 or any other number.
 */
package com.dradalor.mmw.datastore.dao.converter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapenum.ReceptacleZoneLevelEnum;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ReceptacleLevelConverter implements PropertyConverter<ReceptacleZoneLevelEnum, Integer> {

    /**
     * Marks a stored level that is neither On nor Off; it reads back as null.
     */
    private static final int UNKNOWN = -1;

    @NonNull
    @Override
    public Integer convertToDatabaseValue(@NonNull ReceptacleZoneLevelEnum entityProperty) {
        switch (entityProperty) {
            case On:
                return 100;
            case Off:
                return 0;
            default:
                return UNKNOWN;
        }
    }

    @Nullable
    @Override
    @SuppressWarnings("unboxing-warning")
    public ReceptacleZoneLevelEnum convertToEntityProperty(@NonNull Integer databaseValue) {
        // A null Integer would throw NullPointerException when unboxed for this switch.
        switch (databaseValue) {
            case 100:
                return ReceptacleZoneLevelEnum.On;
            case 0:
                return ReceptacleZoneLevelEnum.Off;
            case UNKNOWN:
            default:
                return null;
        }
    }
}
