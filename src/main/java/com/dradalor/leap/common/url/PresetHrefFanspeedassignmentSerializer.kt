/*
 * Gives LeapUrlSerializer a lambda that builds PresetHrefFanspeedassignment from a string through
 * its String constructor.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object PresetHrefFanspeedassignmentSerializer: LeapUrlSerializer<PresetHrefFanspeedassignment>(
    { PresetHrefFanspeedassignment(it) }
)
