/*
 * Names three app activation statuses: READY, NOT_READY and BOTH.
 */
package com.dradalor.mmw.common.enums.device

enum class AppActivationStatusEnum {
    READY,
    NOT_READY,
    BOTH
}
