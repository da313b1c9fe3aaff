/*
 * Holds a single role constant, administrator, the only value this enum has.
 */
package com.dradalor.unifiedbackend.activation.procactivation.enums

enum class RoleNameEnum {
    administrator
}
