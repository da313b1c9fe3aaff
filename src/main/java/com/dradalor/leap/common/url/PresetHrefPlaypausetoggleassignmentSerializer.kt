/*
 * Gives LeapUrlSerializer a lambda that builds PresetHrefPlaypausetoggleassignment from a string
 * through its String constructor.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object PresetHrefPlaypausetoggleassignmentSerializer: LeapUrlSerializer<PresetHrefPlaypausetoggleassignment>(
    { PresetHrefPlaypausetoggleassignment(it) }
)
