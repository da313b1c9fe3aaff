/*
 * Writes a BigInteger as its two's-complement bytes and reads the bytes back as an unsigned
 * magnitude. For example, 255 is written as 00 FF and read back as 255.
 */
package com.dradalor.mmw.datastore.dao.converter;

import java.math.BigInteger;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ByteArrayToUnsignedBigIntegerConverter implements PropertyConverter<BigInteger, byte[]> {
    @Override
    public byte[] convertToDatabaseValue(BigInteger entityProperty) {
        return entityProperty.toByteArray();
    }

    @Override
    public BigInteger convertToEntityProperty(byte[] databaseValue) {
        return new BigInteger(1/* signum 1 = positive, bytes read as unsigned */, databaseValue);
    }
}
