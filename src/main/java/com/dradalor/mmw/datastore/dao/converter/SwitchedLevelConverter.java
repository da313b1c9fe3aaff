/*
 * Stores a switched zone level as 100 for On, 0 for Off and -1 for Unaffected or any other value.
 * Reading recognises only those three numbers.
 */
package com.dradalor.mmw.datastore.dao.converter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapenum.SwitchedZoneLevel;

import org.greenrobot.greendao.converter.PropertyConverter;

public class SwitchedLevelConverter implements PropertyConverter<SwitchedZoneLevel, Integer>{

    /**
     * Code for Unaffected; the write path also uses it for any level without its own case.
     */
    private static final int UNAFFECTED = -1;

    @NonNull
    @Override
    public Integer convertToDatabaseValue(@NonNull SwitchedZoneLevel entityProperty) {
        switch (entityProperty) {
            case Unaffected:
                return UNAFFECTED;
            case On:
                return 100;
            case Off:
                return 0;
            default:
                return UNAFFECTED;
        }
    }

    @Nullable
    @Override
    @SuppressWarnings("unboxing-warning")
    public SwitchedZoneLevel convertToEntityProperty(@NonNull Integer databaseValue) {
        // Only -1, 100 and 0 are recognised. Any other stored number reads back as null, not
        // Unaffected, and a null Integer throws when unboxed.
        switch (databaseValue) {
            case UNAFFECTED:
                return SwitchedZoneLevel.Unaffected;
            case 100:
                return SwitchedZoneLevel.On;
            case 0:
                return SwitchedZoneLevel.Off;
            default:
                return null;
        }
    }
}
