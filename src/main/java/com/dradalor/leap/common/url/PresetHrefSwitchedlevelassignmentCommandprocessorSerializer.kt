/*
 * Serializer that gives LeapUrlSerializer a factory rebuilding this command-processor URL from its
 * string form.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object PresetHrefSwitchedlevelassignmentCommandprocessorSerializer : LeapUrlSerializer<PresetHrefSwitchedlevelassignmentCommandprocessor>(
    { PresetHrefSwitchedlevelassignmentCommandprocessor(it) })
