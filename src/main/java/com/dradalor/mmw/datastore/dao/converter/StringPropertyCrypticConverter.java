package com.dradalor.mmw.datastore.dao.converter;

import com.dradalor.logginglib.LutLog;
import com.dradalor.sharedutils.encryptionUtils.AndroidKeyStoreCrypter;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Encrypts strings with the Android keystore crypter before storing.
 */
public class StringPropertyCrypticConverter implements PropertyConverter<String, byte[]> {

    private static final String LOGGER_TAG = "StringPropertyCrypticConverter";

    @Override
    public byte[] convertToDatabaseValue(String entityProperty) {
        try {
            AndroidKeyStoreCrypter androidKeyStoreCrypter = AndroidKeyStoreCrypter.getInstance();
            // getBytes and new String both use the platform default charset, so the two directions
            // must stay matched. Any failure is logged and rethrown so that nothing replaces the
            // stored value.
            return androidKeyStoreCrypter.encrypt(entityProperty.getBytes());
        } catch (Exception e) {
            LutLog.e(LOGGER_TAG, "Failed to encrypt database value", e);
            throw new IllegalStateException("Failed to encrypt database value", e);
        }
    }

    @Override
    public String convertToEntityProperty(byte[] databaseValue) {
        try {
            AndroidKeyStoreCrypter androidKeyStoreCrypter = AndroidKeyStoreCrypter.getInstance();
            return new String(androidKeyStoreCrypter.decrypt(databaseValue));
        } catch (Exception e) {
            LutLog.e(LOGGER_TAG, "Failed to decrypt database value", e);
            // Rethrown like an encryption failure, so no empty value is later saved over the stored
            // one.
            throw new IllegalStateException("Failed to decrypt database value", e);
        }
    }
}
