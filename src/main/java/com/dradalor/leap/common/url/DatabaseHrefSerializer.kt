/*
 * Serializer for DatabaseHref, built from the DatabaseHref constructor reference.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object DatabaseHrefSerializer : LeapUrlSerializer<DatabaseHref>(::DatabaseHref)
