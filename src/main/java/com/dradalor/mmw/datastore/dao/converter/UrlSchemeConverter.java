/*
 * Stores a URL scheme as 0 for TLS or 1 for WSS; any other scheme is written as -1, which reads
 * back as UNKNOWN, as does any other unrecognized code.
 */
package com.dradalor.mmw.datastore.dao.converter;

import com.dradalor.model.enums.UrlSchemeEnum;

import org.greenrobot.greendao.converter.PropertyConverter;

public class UrlSchemeConverter implements PropertyConverter<UrlSchemeEnum, Integer> {
    @Override
    public Integer convertToDatabaseValue(UrlSchemeEnum urlSchemeEnum) {
        switch (urlSchemeEnum) {
            case TLS:
                return 0;
            case WSS:
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public UrlSchemeEnum convertToEntityProperty(Integer databaseValue) {
        // Unboxing needs a non-null value; a null Integer throws NullPointerException.
        int storedValue = databaseValue;
        switch (storedValue) {
            case 0:
                return UrlSchemeEnum.TLS;
            case 1:
                return UrlSchemeEnum.WSS;
            default:
                return UrlSchemeEnum.UNKNOWN;
        }
    }
}
