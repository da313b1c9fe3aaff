/*
 * Two discovery info values, marking CCA link address success or error.
 */
package com.dradalor.unifiedbackend.activation.discovery

enum class DiscoveryInfoEnum {
    CCA_LINK_ADDRESS_SUCCESS,
    CCA_LINK_ADDRESS_ERROR,
}
