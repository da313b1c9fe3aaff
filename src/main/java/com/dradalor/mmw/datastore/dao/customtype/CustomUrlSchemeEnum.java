package com.dradalor.mmw.datastore.dao.customtype;

/**
 * URL scheme
 */
public enum CustomUrlSchemeEnum {
    /** Transport Layer Security, the successor to Secure Socket Layer (SSL) */
    TLS(0),
    /** Unrecognized type */
    UNKNOWN(-1);

    /**
     * Each id is fixed per constant, so reordering the constants keeps the ids. UNKNOWN is -1.
     */
    private final int mId;

    CustomUrlSchemeEnum(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }
}
