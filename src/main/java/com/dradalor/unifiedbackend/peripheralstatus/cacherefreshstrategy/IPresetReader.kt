package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.leapdatasource.IStatusSyncLeapDataSource
import com.dradalor.leap.common.url.ProgrammingModelHref

/**
 * A Reader reads Preset information (for example: the Preset Assignments associated with the Presets).
 * It is up to the implementation whether or not to persist this read information.
 */
interface IPresetReader {
  /**
   * Reads the Preset information associated with the given [programmingModelHref].
   */
  suspend fun readPresets(programmingModelHref: ProgrammingModelHref, leapDataSource: IStatusSyncLeapDataSource)
}
