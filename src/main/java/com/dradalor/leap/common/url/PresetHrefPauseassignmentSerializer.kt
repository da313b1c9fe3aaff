/*
 * Gives LeapUrlSerializer a lambda that builds PresetHrefPauseassignment from a string.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object PresetHrefPauseassignmentSerializer: LeapUrlSerializer<PresetHrefPauseassignment>(
    { PresetHrefPauseassignment(it) }
)
