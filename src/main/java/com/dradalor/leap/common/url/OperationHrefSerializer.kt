/*
 * Ties the shared URL serializer base to OperationHref by handing it the OperationHref
 * constructor.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object OperationHrefSerializer : LeapUrlSerializer<OperationHref>(::OperationHref)
