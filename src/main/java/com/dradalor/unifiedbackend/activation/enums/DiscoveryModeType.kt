/*
 * Lists three discovery mode choices: AUTO, PRESS and SEARCH.
 */
package com.dradalor.unifiedbackend.activation.enums

enum class DiscoveryModeType {
    AUTO,
    PRESS,
    SEARCH,
}
