/*
 * Status values a change publishes; property changes start out PENDING.
 */
package com.dradalor.model.changes

enum class ChangeStatusEnum {
    PENDING,
    COMPLETE,
    ERROR
}
