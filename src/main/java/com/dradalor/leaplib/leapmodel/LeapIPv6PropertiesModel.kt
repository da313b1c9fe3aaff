/*
 * Carries unique local unicast IPv6 addresses as plain strings in a non-null list.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapIPv6PropertiesModel (
    @JsonProperty("UniqueLocalUnicastAddresses") val uniqueLocalUnicastAddresses: List<String>
)
