/*
 * Serializer for the commandprocessor URL, which creates values through the constructor reference
 * handed to LeapUrlSerializer.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object PresetHrefReceptaclelevelassignmentCommandprocessorSerializer : LeapUrlSerializer<PresetHrefReceptaclelevelassignmentCommandprocessor>(::PresetHrefReceptaclelevelassignmentCommandprocessor)
