package com.dradalor.mmw.common.enums

/**
 * enum to indicate support file type */
enum class SupportFileEnum {
    /**
     * Bridge is the only support file type, so values() has one entry.
     */
    Bridge,
}
