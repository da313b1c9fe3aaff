/*
 * Ties the shared URL serializer base to the dimmedlevelassignment commandprocessor URL type by
 * passing its constructor.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object PresetHrefDimmedlevelassignmentCommandprocessorSerializer :
    LeapUrlSerializer<PresetHrefDimmedlevelassignmentCommandprocessor>(::PresetHrefDimmedlevelassignmentCommandprocessor)
