/*
 * Persists a private key in encrypted form. The key becomes a Base64 string, which
 * StringPropertyCrypticConverter encrypts into bytes. Loading decrypts the bytes and rebuilds an
 * RSA private key. A decryption failure propagates as IllegalStateException, while a string that
 * cannot be parsed into a key is logged and returns null.
 */
package com.dradalor.mmw.datastore.dao.converter;

import com.dradalor.logginglib.LutLog;
import com.dradalor.sharedutils.SecurityUtils;

import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;

import org.greenrobot.greendao.converter.PropertyConverter;

public class PrivateKeyCrypticConverter implements PropertyConverter<PrivateKey, byte[]> {

    private static final String LOGGER_TAG = "PrivateKeyCrypticConverter";

    @Override
    public byte[] convertToDatabaseValue(PrivateKey privateKey) {
        String privateKeyAsString = SecurityUtils.keyToBase64EncodedString(privateKey);
        // A new converter per call is enough, because StringPropertyCrypticConverter keeps no
        // instance fields.
        StringPropertyCrypticConverter stringPropertyCrypticConverter = new StringPropertyCrypticConverter();
        return stringPropertyCrypticConverter.convertToDatabaseValue(privateKeyAsString);
    }

    @Override
    public PrivateKey convertToEntityProperty(byte[] privateKeyBytes) {
        StringPropertyCrypticConverter stringPropertyCrypticConverter = new StringPropertyCrypticConverter();
        String privateKeyAsString = stringPropertyCrypticConverter.convertToEntityProperty(privateKeyBytes);

        try {
            // The stored string is always parsed as an RSA key. Any of the three caught exceptions
            // is logged and turned into a null key, so callers must cope with a missing key.
            return SecurityUtils.base64EncodedRSAToPrivateKey(privateKeyAsString);
        } catch (InvalidKeySpecException | NoSuchAlgorithmException | IllegalArgumentException e) {
            LutLog.e(LOGGER_TAG, "failed to fetch key from db", e);
            return null;
        }
    }
}
