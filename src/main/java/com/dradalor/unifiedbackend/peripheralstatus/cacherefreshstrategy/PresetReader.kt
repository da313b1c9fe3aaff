/*
 * Reads a programming model and, when it names a Preset, reads its five assignment kinds; no
 * result is used here.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.leapdatasource.IStatusSyncLeapDataSource
import com.dradalor.leap.common.url.ProgrammingModelHref

/**
 * An implementation of [IPresetReader] that reads Preset information.
 */
object PresetReader : IPresetReader {
  override suspend fun readPresets(
    programmingModelHref: ProgrammingModelHref,
    leapDataSource: IStatusSyncLeapDataSource
  ) {
    // A failed read, missing body or missing Preset ends the method without further reads.
    leapDataSource.read(programmingModelHref).getOrNull()?.let { responseDefinition ->
      val programmingModelDefinition = responseDefinition.body ?: return@let
      val presetResource = programmingModelDefinition.value?.Preset ?: return@let

      val presetHref = presetResource.href

      // These reads run in sequence and none checks a result, so one failure does not stop the
      // rest.
      leapDataSource.read(presetHref.presetassignment)
      leapDataSource.read(presetHref.fanspeedassignment)
      leapDataSource.read(presetHref.shadelevelwithtiltassignment)
      leapDataSource.read(presetHref.shadelevelwithtiltwhenclosedassignment)
      leapDataSource.read(presetHref.tiltassignment)
    }
  }
}
