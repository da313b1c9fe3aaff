/*
 * Contract for models exposing an optional href string, possibly null.
 */
package com.dradalor.unifiedbackend.leap.common

interface LeapHrefModel {
    val href : String?
}
