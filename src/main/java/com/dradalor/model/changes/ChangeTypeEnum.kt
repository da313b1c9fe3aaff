/*
 * Operation kinds a change declares; NoOpChange always reports NOOP here.
 */
package com.dradalor.model.changes

enum class ChangeTypeEnum {
    CREATE,
    UPDATE,
    DELETE,
    NOOP
}
