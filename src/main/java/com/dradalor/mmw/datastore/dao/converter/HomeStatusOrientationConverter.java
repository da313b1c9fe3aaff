/*
 * Maps the orientation enum to an integer column, with Vertical stored as 0 and Horizontal as 1.
 * Any unmapped value becomes null in both directions.
 */
package com.dradalor.mmw.datastore.dao.converter;

import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.common.enums.HomeStatusOrientationEnum;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Class used to convert between the in memory persisted data (HomeStatusOrientationEnum) and the DAO representation (int).
 */
public class HomeStatusOrientationConverter implements PropertyConverter<HomeStatusOrientationEnum, Integer> {
    /**
     * These are the codes already written to the database, so changing them would make existing
     * rows read back as the wrong orientation.
     */
    @VisibleForTesting static final int VERTICAL = 0;
    @VisibleForTesting static final int HORIZONTAL = 1;

    @Override
    public Integer convertToDatabaseValue(HomeStatusOrientationEnum orientation) {
        // A null orientation throws NullPointerException in the switch and does not produce a null
        // column.
        switch (orientation) {
            case Horizontal:
                return HORIZONTAL;
            case Vertical:
                return VERTICAL;
            default:
                return null;
        }
    }

    @Override
    public HomeStatusOrientationEnum convertToEntityProperty(Integer orientation) {
        // Unboxing a null column for the switch throws NullPointerException. Integers other than 0
        // and 1 read back as null.
        switch (orientation) {
            case HORIZONTAL:
                return HomeStatusOrientationEnum.Horizontal;
            case VERTICAL:
                return HomeStatusOrientationEnum.Vertical;
            default:
                return null;
        }
    }
}
