/*
 * Serializer for PresetHrefReceptaclelevelassignment, built from its constructor reference.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object PresetHrefReceptaclelevelassignmentSerializer : LeapUrlSerializer<PresetHrefReceptaclelevelassignment>(::PresetHrefReceptaclelevelassignment)
