package com.dradalor.model.enums

/**
 * UNKNOWN is a value of its own, so a when over this enum needs a branch for it.
 */
enum class UrlSchemeEnum{
    TLS,
    WSS,
    UNKNOWN
}
