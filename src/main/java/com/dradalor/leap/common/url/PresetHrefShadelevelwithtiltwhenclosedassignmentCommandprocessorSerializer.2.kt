package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

/**
 * Serializer used by kotlinx serialization to turn the REST API URL that
 * LEAP uses into one of the URL data classes.
 * The lambda passed to [LeapUrlSerializer] tells the serializer how to construct objects.
 */
object PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessorSerializer : LeapUrlSerializer<PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor>(
    { PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor(it) }
) {

}
