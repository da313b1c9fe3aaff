/*
 * Wraps the generated ZoneUpdateModel serializer in SafeSerializer for use inside this module.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.SafeSerializer

internal object ZoneUpdateSafeSerializer: SafeSerializer<ZoneUpdateModel>(ZoneUpdateModel.serializer())
