/*
 * Lists passcode kinds; each constant's name is used exactly as written.
 */
package com.dradalor.unifiedbackend.activation.procactivation.enums

enum class PasscodeTypeEnum {
    one_time, permanent, unknown
}
