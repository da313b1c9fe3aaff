/*
 * Serializer for DatabaseHrefCommandprocessor, handing LeapUrlSerializer the type's constructor
 * reference.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object DatabaseHrefCommandprocessorSerializer :
  LeapUrlSerializer<DatabaseHrefCommandprocessor>(::DatabaseHrefCommandprocessor)
