/*
 * Serializer building shade level assignment urls from strings via their String constructor.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object PresetHrefShadelevelassignmentSerializer: LeapUrlSerializer<PresetHrefShadelevelassignment>({ PresetHrefShadelevelassignment(it) })
