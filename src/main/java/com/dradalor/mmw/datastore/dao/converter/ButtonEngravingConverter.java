/*
 * Stores a button engraving as its text alone and rebuilds the model from that text on load, so
 * nothing else in the model survives the round trip.
 */
package com.dradalor.mmw.datastore.dao.converter;

import androidx.annotation.NonNull;

import com.dradalor.mmw.business.model.ButtonEngravingModel;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ButtonEngravingConverter implements PropertyConverter<ButtonEngravingModel, String> {
    @Override
    public String convertToDatabaseValue(@NonNull ButtonEngravingModel entityProperty) {
        return entityProperty.getText();
    }

    @Override
    public ButtonEngravingModel convertToEntityProperty(@NonNull String databaseValue) {
        return new ButtonEngravingModel(databaseValue);
    }
}
