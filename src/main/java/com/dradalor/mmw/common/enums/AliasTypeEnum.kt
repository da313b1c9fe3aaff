package com.dradalor.mmw.common.enums

/**
 * Enum to indicate the alias type */
enum class AliasTypeEnum {
    /**
     * An alias has exactly one of these two types; no other kind exists.
     */
    Scene,
    Zone
}
