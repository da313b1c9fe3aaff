package com.dradalor.roomdb.model

/**
 * The session types that UserModeEnumConverter stores as integers.
 */
enum class UserModeEnum {
    UNDEFINED,
    INSTALLER,
    REMOTE_TROUBLESHOOTER,
    LOCAL_DEMO,
    CUSTOMER,
    PRO_INSTALLER
}
