/*
 * Gives LeapUrlSerializer a lambda that builds PresetHrefDimmedlevelassignment from a string
 * through its String constructor.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object PresetHrefDimmedlevelassignmentSerializer: LeapUrlSerializer<PresetHrefDimmedlevelassignment>(
    { PresetHrefDimmedlevelassignment(it) }
)
