/*
 * Maps numeric device error codes 1 to 12 to constants. valueOf(int) scans values() for a matching
 * code and returns null for any other number, such as 0 or 13, so callers must check for null.
 */
package com.dradalor.mmw.common.enums.device;

public enum DeviceErrorCodeEnum {
    Busy(1),
    Timeout(2),
    DeviceNotInDatabase(3),
    DeviceExistsWIthConflict(4),
    CannotReaddressDevice(5),
    DeviceAddressingInProgress(6),
    DeviceAlreadyAssigned(7),
    DeviceFailedToAck(8),
    MaxRepeaters(9),
    NoRemainingLinkAddresses(10),
    Failed(11),
    UnsupportedDevice(12);

    private int mErrorCode;

    DeviceErrorCodeEnum(int errorCode){
        mErrorCode = errorCode;
    }

    public int getValue(){
        return mErrorCode;
    }

    public static DeviceErrorCodeEnum valueOf(int code) {
        for(DeviceErrorCodeEnum enumTemp: values()){
            if (enumTemp.getValue() == code){
                return enumTemp;
            }
        }
        return null;
    }
}
