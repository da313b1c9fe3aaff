/*
 * Bundles a place id, a system cluster id, an access token and two base URLs as immutable strings,
 * with no checks on format or emptiness.
 */
package com.dradalor.unifiedbackend.activation.procactivation.models

data class ProcActivationParamInfo(val placeId: String,
                                   val systemClusterId: String,
                                   val accessToken: String,
                                   val digitalTwinBaseUrl: String,
                                   val iotBaseUrl: String)
