package com.dradalor.mmw.datastore.dao.customtype;

/**
 * Type of cloud broker
 */
public enum CustomBrokerTypeEnum {
    /** Amazon Web Services (AWS) */
    AWS(0),
    /** Xively */
    XIVELY(1),
    /** Unrecognized type */
    UNKNOWN(-1);

    /**
     * Each id is set explicitly rather than taken from declaration order. UNKNOWN uses -1.
     */
    private final int mId;

    CustomBrokerTypeEnum(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }
}
