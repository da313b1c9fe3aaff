/*
 * Stores the local broker type as an integer column and reads it back. AWS is written as 0, XIVELY
 * as 1 and any other type as -1. On load, 0 and 1 map back, while -1, any other number and a null
 * column all read as UNKNOWN.
 */
package com.dradalor.mmw.datastore.dao.converter;

import com.dradalor.model.enums.MQTTBrokerTypeEnum;

import org.greenrobot.greendao.converter.PropertyConverter;

public class BrokerTypeConverter implements PropertyConverter<MQTTBrokerTypeEnum, Integer> {

    @Override
    public Integer convertToDatabaseValue(MQTTBrokerTypeEnum brokerType) {
        // Switching on a null enum throws NullPointerException, so a null broker type cannot reach
        // the database through this method.
        switch (brokerType) {
            case AWS:
                return 0;
            case XIVELY:
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public MQTTBrokerTypeEnum convertToEntityProperty(Integer databaseValue) {
        if (databaseValue != null) {
            int integerValue = databaseValue;
            switch (integerValue) {
                case 0: {
                    return MQTTBrokerTypeEnum.AWS;
                }
                case 1: {
                    return MQTTBrokerTypeEnum.XIVELY;
                }
                default:
                    return MQTTBrokerTypeEnum.UNKNOWN;
            }
        }
        return MQTTBrokerTypeEnum.UNKNOWN;
    }
}
