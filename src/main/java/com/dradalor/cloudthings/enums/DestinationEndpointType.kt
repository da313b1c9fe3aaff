/*
 * Lists two endpoint types; the constants are lowercase, so name() returns them exactly as
 * written.
 */
package com.dradalor.cloudthings.enums

enum class DestinationEndpointType {
    android_firebase_dev,
    android_firebase_prod
}
